/*
 * Bottom toolbar for a question screen. It inflates six clickable button wrappers plus the collect
 * label and forwards each click to a single ActionBarCallback. Clicks made before a callback is
 * set are ignored. Callers switch between visibility presets and a collected-state toggle. Each
 * show or hide method changes only the wrappers it names, so the final layout depends on the order
 * of calls, and the answer card wrapper is never shown or hidden here.
 */
package com.obdera.yuanjian.exam.newexam.view.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;

/**
 * 新考试的题目底部工具栏
 * 包含收藏、答题卡、上一题、下一题、纠错、清除等按钮
 */
public class QuestionActionBar extends RelativeLayout {

    private LinearLayout wrapperPrevious;
    private LinearLayout wrapperNext;
    private LinearLayout wrapperCollect;
    private LinearLayout wrapperAnswerCard;
    private LinearLayout wrapperReport;
    private LinearLayout wrapperErase;

    private TextView collectText;

    /**
     * Package-visible and may be null; the listeners read it on every click, so it can be set or
     * replaced at any time through setQuestionActionBarCallback.
     */
    ActionBarCallback callback;

    public QuestionActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be found before listeners are attached, or bindClickListeners would
        // dereference null fields.
        initViews(context);
        bindClickListeners();
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true adds the layout under this view, so the ids below are
        // found among its children.
        LayoutInflater.from(context).inflate(R.layout.gbexam_action_bar, this, true);
        wrapperCollect = (LinearLayout) findViewById(R.id.ll_collection);
        wrapperAnswerCard = (LinearLayout) findViewById(R.id.ll_answer_card);
        wrapperPrevious = (LinearLayout) findViewById(R.id.ll_previous);
        wrapperNext = (LinearLayout) findViewById(R.id.ll_next);
        wrapperReport = (LinearLayout) findViewById(R.id.ll_report);
        wrapperErase = (LinearLayout) findViewById(R.id.ll_erase);
        collectText = (TextView) findViewById(R.id.iv_collect_text);
    }

    private void bindClickListeners() {
        wrapperCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCollectClick();
                }
            }
        });
        wrapperAnswerCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAnswerCardClick();
                }
            }
        });
        wrapperPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPreviousClick();
                }
            }
        });
        wrapperNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNextClick();
                }
            }
        });
        wrapperReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReportClick();
                }
            }
        });
        wrapperErase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEraseClick();
                }
            }
        });
    }

    /**
     * Only the previous button changes; next, collect, report and erase keep their current
     * visibility.
     */
    public void hidePrevious() {
        wrapperPrevious.setVisibility(GONE);
    }

    public void showPrevious() {
        wrapperPrevious.setVisibility(VISIBLE);
    }

    public void showPreviousNextCollect() {
        wrapperPrevious.setVisibility(VISIBLE);
        wrapperNext.setVisibility(VISIBLE);
        wrapperCollect.setVisibility(VISIBLE);
    }

    /**
     * Hides collect while keeping previous and next visible; showPreviousNextOnly sets exactly the
     * same three states.
     */
    public void showPreviousNext() {
        wrapperPrevious.setVisibility(VISIBLE);
        wrapperNext.setVisibility(VISIBLE);
        wrapperCollect.setVisibility(GONE);
    }

    public void showPreviousNextOnly() {
        wrapperPrevious.setVisibility(VISIBLE);
        wrapperNext.setVisibility(VISIBLE);
        wrapperCollect.setVisibility(GONE);
    }

    /**
     * Leaves next as the only visible one of the navigation and collect buttons, while report and
     * erase are not touched.
     */
    public void showNextOnly() {
        wrapperNext.setVisibility(VISIBLE);
        wrapperCollect.setVisibility(GONE);
        wrapperPrevious.setVisibility(GONE);
    }

    /**
     * Exposes the wrapper on which setCollected stores a Boolean tag, so callers can read the
     * collected state through getTag().
     */
    public LinearLayout getWrapperCollect() {
        return wrapperCollect;
    }

    /**
     * Shows report and erase along with both navigation buttons while collect keeps its prior
     * state. showAllActions instead shows collect and leaves erase as it was.
     */
    public void showExtendedActions() {
        wrapperReport.setVisibility(VISIBLE);
        wrapperErase.setVisibility(VISIBLE);
        wrapperNext.setVisibility(VISIBLE);
        wrapperPrevious.setVisibility(VISIBLE);
    }

    /**
     * Counterpart to showExtendedActions: hides report, erase and previous, and leaves collect
     * unchanged.
     */
    public void showNextOnlyHidingExtended() {
        wrapperNext.setVisibility(VISIBLE);
        wrapperReport.setVisibility(GONE);
        wrapperErase.setVisibility(GONE);
        wrapperPrevious.setVisibility(GONE);
    }

    public void showCollect() {
        wrapperCollect.setVisibility(VISIBLE);
    }

    /**
     * Same effect as showCollect; it does not hide the other buttons.
     */
    public void showCollectOnly() {
        wrapperCollect.setVisibility(VISIBLE);
    }

    public void showNextAndCollect() {
        wrapperNext.setVisibility(VISIBLE);
        wrapperCollect.setVisibility(VISIBLE);
        wrapperPrevious.setVisibility(GONE);
    }

    public void showAllActions() {
        wrapperReport.setVisibility(VISIBLE);
        wrapperCollect.setVisibility(VISIBLE);
        wrapperNext.setVisibility(VISIBLE);
        wrapperPrevious.setVisibility(VISIBLE);
    }

    /**
     * Hides report and collect as well as previous, but erase keeps its current visibility.
     */
    public void showNextOnlyAlt() {
        wrapperNext.setVisibility(VISIBLE);
        wrapperReport.setVisibility(GONE);
        wrapperCollect.setVisibility(GONE);
        wrapperPrevious.setVisibility(GONE);
    }

    /**
     * Swaps the collect label's left icon and text and records the state as a Boolean tag on the
     * collect wrapper. Both branches update the tag so getWrapperCollect().getTag() stays in step
     * with the label.
     */
    public void setCollected(boolean isCollection) {
        if (isCollection) {
            Drawable collectDrawable = getResources().getDrawable(R.drawable.icon_q_collected);
            collectText.setCompoundDrawablesWithIntrinsicBounds(collectDrawable, null, null, null);
            collectText.setText(R.string.collected);
            wrapperCollect.setTag(true);
        } else {
            Drawable collectDrawable = getResources().getDrawable(R.drawable.icon_q_collect);
            collectText.setCompoundDrawablesWithIntrinsicBounds(collectDrawable, null, null, null);
            collectText.setText(R.string.to_collect);
            wrapperCollect.setTag(false);
        }
    }

    public void setQuestionActionBarCallback(ActionBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Each method matches one toolbar wrapper and is called from that wrapper's click listener on
     * the UI thread.
     */
    public static interface ActionBarCallback {
        void onEraseClick();

        void onPreviousClick();

        void onNextClick();

        void onReportClick();

        void onAnswerCardClick();

        void onCollectClick();
    }
}
