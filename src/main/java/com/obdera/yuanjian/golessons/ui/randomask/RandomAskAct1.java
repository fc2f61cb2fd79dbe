/*
 * Runs the random-question screen: a shake of the device or a tap on the image asks the server for
 * one random student and shows that student. The teacher can then send a reward of one to five
 * coins through CoinRewardRequest. Both entry points end in showLoadingState, which clears
 * readyToShake and calls fetchRandomStudent. The parsed reply is posted on the event bus and
 * handled by onReponseEventBus, which shows the student or the empty view and, through resetShake,
 * sets readyToShake again after one second. The title bar's right button opens
 * RosterStudentListAct, whose list stores the picked student in
 * RandomAskStudentListFragment.selectedStudent, and onResume shows that student.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.golessons.entity.gson.GsonShakeOneStudent;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ShakeDetector;
import com.obdera.yuanjian.golessons.util.SoundPoolPlayer;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.widget.ChoiceDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class RandomAskAct1 extends BaseUIActivity {
    public static final String TAG = RandomAskAct1.class.getSimpleName();
    /**
     * Created on the first onResume and then kept. onPause unregisters its sensor, later resumes
     * register it again, and onDestroy drops it.
     */
    private ShakeDetector pollHelper;
    private ImageView shakeImage;
    private LinearLayout singleStudentLayout;
    private LinearLayout emptyLayout;
    private LinearLayout studentLayout;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView classNameView;
    /**
     * Sound player created in initViews and released in onDestroy. startShakeAnimation plays it
     * when a shake starts, with no null check, so it must exist before the first tap or shake.
     */
    private SoundPoolPlayer dataLoader;
    private LinearLayout coinLayout;
    private List<String> coinOptions;
    private ChoiceDialog coinPicker;
    private TextView submitButton;
    /**
     * Reward amount sent with the request, kept as text. It starts at "3" and the picker replaces
     * it with the chosen option, one of "1" to "5".
     */
    private String coinCount = "3";
    /**
     * User ID of the shown student, set by showStudent or by onResume from a roster pick. It is
     * null until one of those runs and is passed as is to CoinRewardRequest.
     */
    private String selectedUserId=null;
    private TextView coinCountText;
    /**
     * True when a new random request may start. showLoadingState clears it before fetching;
     * onFailure, an empty user or root path, and the delayed runnable in resetShake set it back.
     */
    private boolean readyToShake = true;
    private TextView rewardText;

    private Animation shakeAnimation;

    /**
     * When false, the end of the shake animation opens a wait dialog and stops the sounds.
     * resetShake sets it back to true.
     */
    protected boolean skipFetch = true;

    private void fetchRandomStudent(String userID, String currentLessonPrepareID) {

        // With no user or root path there is nothing to ask, so the gate is reopened at once.
        // Without this, readyToShake would stay false and no later shake could fetch.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(ModelApplication.rootPath)) {
            readyToShake = true;
            return;
        }
        String url = new LessonRequestBuilder().getRandomAskUrl(userID, ExamHelper.stripNonDigits(ModelApplication.rootPath));
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String json) {
                // Parsing runs on a fresh thread so the callback's thread does not parse the JSON.
                // The result reaches onReponseEventBus only through the event posted by
                // EventBusUtil, not through a return value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonShakeOneStudent gsonShakeOneStudent  = new JsonUtils().fromJson(json,
                                GsonShakeOneStudent.class);
                        EventBusUtil.postEvent(gsonShakeOneStudent);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // readyToShake is reset here, so a shake can ask again after a failed request.
                readyToShake = true;
                Logger2.log(TAG, "onErrorResponse: ");
            }
        });

    }

    /**
     * Fills the student card from a shake reply. The avatar loads through Picasso only when an
     * icon URL is present, with the default image as placeholder and on error; with no URL the
     * previous avatar stays. The full name is used when not empty, otherwise the username.
     */
    private void showStudent(GsonShakeOneStudent student) {
        selectedUserId= student.getUserID();
        if (!TextUtils.isEmpty(student.getIconurl())) {
            Picasso.with(activity).load(student.getIconurl()).fit().centerCrop().placeholder(R.drawable.default_student).error(
                    R.drawable.default_student).into
                    (avatarView);

        }
        if (!TextUtils.isEmpty(student.getFullname())) {
            nameView.setText(student.getFullname());
        } else {
            nameView.setText(student.getUsername());

        }
        classNameView.setText(student.getClassName());
        singleStudentLayout.setVisibility(View.VISIBLE);
        Logger2.log(TAG, "initOneStudentView: VISIBLE");
    }

    private void initTitle() {
        titleBar.getTitleView().
                setText("随机提问");


    }

    /**
     * The response code decides between the student view and the empty view with a retry toast. On
     * failure resetShake is called as well, so a shake can ask again.
     */
    @Subscriber
    private void onReponseEventBus(GsonShakeOneStudent event) {
        // ActivityStateUtil.isStateOneAlt decides success from the reply code. Both branches call
        // resetShake first, so the gate reopens one second later whatever the outcome.
        if (ActivityStateUtil.isStateOneAlt(event.getCode())) {
            Logger2.log(TAG, "onReponseEventBus: " + event.getUsername());

            resetShake();
            studentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            showStudent(event);
        } else {
            resetShake();
            studentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "获取失败，请重试", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void initData() {
        super.initData();
        shakeImage = (ImageView) findViewById(R.id.shake_image);
        singleStudentLayout = (LinearLayout) findViewById(R.id.one_student_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        studentLayout = (LinearLayout) findViewById(R.id.ll_student_layout);
        avatarView = (CircleImageView) findViewById(R.id.iv_user_icon);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        classNameView = (TextView) findViewById(R.id.tv_user_classname);
        coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        coinCountText = (TextView) findViewById(R.id.tv_coin_count);
        rewardText = (TextView) findViewById(R.id.coin_reward);
        titleBar.getRightButton().setBackgroundResource(R.drawable.rilian_icon);

        coinOptions = new ArrayList<>();

        // Builds the options "1" to "5"; the loop stops before 6.
        for (int i = 1; i < 6; i++) {
            coinOptions.add(String.valueOf(i));

        }
        coinPicker = new ChoiceDialog(this, coinOptions, "请设置奖励金豆数量", new ChoiceDialog
                .OnItemChosenListener() {
            @Override
            public void onSelected(int index) {
                // The picker index is zero-based while the options start at "1", so index + 1
                // equals coinOptions.get(index). Picking the third row (index 2) sets coinCount to
                // "3" and shows "3".
                coinCount = "" + (index + 1);
                coinCountText.setText(coinOptions.get(index));
            }
        });
    }


    @Override
    protected void initListeners() {
        initTitle();
    }

    @Override
    protected void initViews() {
        dataLoader = new SoundPoolPlayer(getApplicationContext());
    }

    @Override
    protected void initOthers() {
        // Tapping the image takes the same path as a shake: the animation's start callback calls
        // showLoadingState, which fetches.
        shakeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShakeAnimation();
            }
        });
        coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinPicker.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is closed in the callback, on both success and failure.
                showWaitDialog("正在上传数据...");
                CoinRewardRequest request = new CoinRewardRequest();
                // Syllabus and course IDs come from the launching Intent extras "SyllabusID" and
                // "CourseID". getStringExtra yields null when an extra is missing.
                String syllabusId = getIntent().getStringExtra("SyllabusID");
                String courseId = getIntent().getStringExtra("CourseID");

                request.submit(coinCount, selectedUserId, syllabusId, courseId, new CoinRewardRequest.CoinRewardCallback() {
                    @Override
                    public void onResult(String result, String errorMsg) {
                        dismissWaitDialog();
                        // On failure the message is shown and the coin controls stay visible, so
                        // the teacher can submit again.
                        if (errorMsg != null) {
                            ToastUtil.show(RandomAskAct1.this, errorMsg);
                            return;
                        }

                        // After a successful reward the picker and button are hidden, and the
                        // reward line shows the amount in a colored span through Html.fromHtml.
                        // With coinCount "4", the font tag wraps 4. The controls reappear on the
                        // next shake through showLoadingState, or when onResume shows a roster
                        // pick.
                        coinLayout.setVisibility(View.INVISIBLE);
                        submitButton.setVisibility(View.INVISIBLE);
                        rewardText.setVisibility(View.VISIBLE);
                        String format = String.format("已奖励<font color= '#32d2dc'>%s</font>个金豆", coinCount);
                        rewardText.setText(Html.fromHtml(format));

                    }
                });
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The roster list stores its pick in RandomAskStudentListFragment.selectedStudent
                // and finishes, and onResume here reads that field.
                startActivity(new Intent(RandomAskAct1.this,RosterStudentListAct.class));
            }
        });
    }


    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_shake_one, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    // =============================================摇一摇==================================================

    // -------------------------------------抽花名------ --------------------------------------------
    protected void startShakeAnimation() {
        // The animation is loaded and its listener attached once, on first use, then reused by
        // every later shake.
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.shake_one_shake);
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    //动画开始时显示获取数据的loading
                    showLoadingState();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (!skipFetch) {
                        showWaitDialog("正在获取数据...");
                        dataLoader.stopAll();

                    }


                }
            });
        }
        // While a request is pending readyToShake is false, so a tap neither restarts the
        // animation nor plays the sound.
        if (readyToShake) {
            shakeImage.startAnimation(shakeAnimation);
            dataLoader.play(0);
        }
    }

    /**
     * Reached from a shake and from the animation's start callback. It resets the coin controls
     * for a new student, then calls startShakeAnimation while readyToShake is still true, so that
     * call passes its check. Only then does it clear the flag and fetch, so a second call during
     * the same request does nothing.
     */
    protected void showLoadingState() {
        if (readyToShake) {
            coinLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            rewardText.setVisibility(View.GONE);
            startShakeAnimation();
            readyToShake = false;
            fetchRandomStudent(PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());

        }
    }

    protected void resetShake() {

        // The gate reopens after a one-second delay, so a shake right after a reply is ignored.
        // The Handler binds to the calling thread's looper, so the runnable runs on that thread.
        // The animation is cancelled and the wait dialog closed at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                skipFetch = true;
                readyToShake = true;
            }
        }, 1000);
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        dismissWaitDialog();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollHelper = null;
        if (dataLoader != null) dataLoader.release();
        dataLoader = null;
        // Clearing the static pick keeps a later instance of this screen from showing a student
        // chosen for this one.
        RandomAskStudentListFragment.selectedStudent=null;
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        // The shake listener is dropped while the screen is paused; onResume registers it again.
        if (pollHelper != null) pollHelper.unregisterSensor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume creates the detector and its listener. Later resumes only re-register
        // the sensor that onPause removed.
        if (pollHelper == null) {
            Log.v(TAG, "new");
            pollHelper = new ShakeDetector(this);
            //实例化一个摇一摇监听器
            pollHelper.setOnShakeListener(new ShakeDetector.OnShakeListener() {

                public void onShake() {
                    showLoadingState();

                }
            });
        } else {
            Log.v(TAG, "start");
            pollHelper.registerSensor();
        }
        // A student picked in RosterStudentListAct arrives through this static field. It is not
        // cleared here, so each later resume shows the same pick again until onDestroy resets it.
        Student selectedStudent = RandomAskStudentListFragment.selectedStudent;
        if(selectedStudent==null){
            return;
        }


        selectedUserId= selectedStudent.getUserID();
        if (!TextUtils.isEmpty(selectedStudent.getIconurl())) {
            Picasso.with(activity).load(selectedStudent.getIconurl()).fit().centerCrop().placeholder(R.drawable.default_student).error(
                    R.drawable.default_student).into
                    (avatarView);

        }
        if (!TextUtils.isEmpty(selectedStudent.getFullname())) {
            nameView.setText(selectedStudent.getFullname());
        } else {
            nameView.setText(selectedStudent.getUsername());

        }
        classNameView.setText(selectedStudent.getClassName());

        studentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Showing a picked student also brings back the coin picker and submit button and hides an
        // earlier reward line, so the pick can be rewarded.
        coinLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        rewardText.setVisibility(View.GONE);
    }

}
