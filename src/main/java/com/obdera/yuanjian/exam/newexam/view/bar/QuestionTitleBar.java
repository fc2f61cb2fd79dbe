/*
 * Top bar of a question screen holding a back button, a submit text and a SupportAntiChronometer.
 * It forwards their clicks, and the timer's tick and completion events, to one
 * QuestionTitleBarCallback. Timer control and time queries go straight to the chronometer. The
 * same chronometer view also serves as a title text, where its text and click listener are
 * replaced.
 */
package com.obdera.yuanjian.exam.newexam.view.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;

public class QuestionTitleBar extends RelativeLayout {

    private ImageView backButton;
    private SupportAntiChronometer timer;
    private TextView submitText;

    /**
     * Tag for the Logger2 entries written when a timer starts.
     */
    private String logTag = "AAA";

    QuestionTitleBarCallback callback;

    /**
     * Created once and registered on the timer in bindClickListeners. It reads callback on each
     * event, so a callback set later still receives ticks, and events with no callback are
     * dropped.
     */
    private SupportAntiChronometer.TimeCompleteListener timeListener = new SupportAntiChronometer.TimeCompleteListener() {
        @Override
        public void onTick(long countdown) {
            if(callback != null){
                callback.onTimeTick(countdown);
            }
        }

        @Override
        public void onComplete() {
            if(callback != null){
                callback.onTimeComplete();
            }
        }
    };

    public QuestionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindClickListeners();
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.gbexam_title_bar, this, true);
        backButton = (ImageView) findViewById(R.id.iv_back);
        timer = (SupportAntiChronometer) findViewById(R.id.tv_timer);
        submitText = (TextView) findViewById(R.id.tv_submit);
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onBackClick();
                }
            }
        });
        submitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onSubmitClick();
                }
            }
        });
        timer.setOnTimeCompleteListener(timeListener);
    }

    /**
     * Calls startCountDown with the given value and then resume, so the countdown runs at once;
     * the unit is whatever SupportAntiChronometer expects.
     */
    public void startPaperTimer(long countdown) {
        Logger2.log(logTag, "startOrResumePaperTime");
        timer.startCountDown(countdown);
        timer.resume();
    }

    /**
     * Unlike startPaperTimer, this calls startFrom and does not call resume.
     */
    public void startTimer(long countdown) {
        Logger2.log(logTag, "startTimer");
        timer.startFrom(countdown);
    }

    public void stopTimer(){
        timer.stop();
    }

    public long getClockNowTime(){
        return timer.getNowTime();
    }

    public long getCountDownRemainTime(){
        return timer.getCountDownRemainTime();
    }

    public long getSpendTime(){
        return timer.getSpendTime();
    }

    public TextView getTv_submit() {
        return submitText;
    }

    public void setClockText(String text) {
        timer.setText(text);
    }

    /**
     * Puts the title into the chronometer view, which also serves as the bar's title text.
     */
    public void setErrorOrStoreTitle(String title) {
        Drawable spiceDrawable = getResources().getDrawable(R.drawable.icon_expand);
        spiceDrawable.setBounds(0, 0, spiceDrawable.getMinimumWidth(), spiceDrawable.getMinimumHeight());
        timer.setText(title);
    }

    /**
     * Sets the listener on the chronometer view itself, the same view that shows the title.
     */
    public void setErrorOrStoreTitleClickListener(OnClickListener listener) {
        timer.setOnClickListener(listener);
    }

    /**
     * Clears all compound drawables before setting the text, so the title shows without any icon.
     */
    public void setErrorOrStoreTitleWithoutDrawable(String title) {
        timer.setCompoundDrawables(null, null, null, null);
        timer.setText(title);
    }

    public void setQuestionTitleBarCallback(QuestionTitleBarCallback callback){
        this.callback = callback;
    }

    /**
     * onTimeTick receives the value the chronometer passes to the listener's onTick, and
     * onTimeComplete follows its completion event.
     */
    public interface QuestionTitleBarCallback{
        void onTimeTick(long time);
        void onSubmitClick();

        void onTimeComplete();
        void onBackClick();
    }
}
