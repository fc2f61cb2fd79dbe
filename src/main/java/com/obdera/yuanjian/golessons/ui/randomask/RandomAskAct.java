/*
 * Lets a teacher pick a random student by tapping the ask button or shaking the phone. Both
 * triggers call startShakeAnim, which plays a rotate animation and a sound, and the animation's
 * start callback calls startRandomAsk, which clears canAsk and sends a GET request. The response
 * is parsed on a background thread and posted on the event bus to onReponseEventBus, which shows
 * the student card or a toast. resetAfterResult then cancels the animation, closes the wait dialog
 * and, one second later, sets canAsk and isResultReady back to true. canAsk is the shared guard
 * that keeps a second request from starting while one is pending.
 */
package com.obdera.yuanjian.golessons.ui.randomask;

import android.content.Intent;
import android.os.Handler;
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
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.golessons.entity.gson.GsonShakeOneStudent;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ShakeDetector;
import com.obdera.yuanjian.golessons.util.SoundPoolPlayer;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import com.squareup.picasso.Picasso;

import org.simple.eventbus.Subscriber;

/**
 * 随机提问界面
 */
public class RandomAskAct extends BaseUIActivity {
    public static final String TAG = RandomAskAct.class.getSimpleName();
    private ImageView rosterButton, askButton;
    private LinearLayout studentCard;
    private CircleImageView avatarView;
    private TextView nameText, classText;
    private Animation shakeAnim;
    /**
     * Plays the ask sound; it is released and cleared in onDestroy.
     */
    private SoundPoolPlayer sensor;
    /**
     * Created on the first onResume, unregistered in onPause and registered again on later
     * resumes.
     */
    private ShakeDetector speechHelper;
    // 是否可以提问
    private boolean canAsk = true;
    // 结果是否准备好了判断
    protected boolean isResultReady = true;

    /**
     * get 请求，随机得到学生
     */
    private void requestRandomStudent(String uid, String prepareId) {
        // With no uid or root path no request is sent, and canAsk is restored so a later tap can
        // try again.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(ModelApplication.rootPath)) {
            canAsk = true;
            return;
        }
        LessonRequestBuilder builder = new LessonRequestBuilder();
        // The root path is stripped of everything but digits before it goes into the URL.
        String url = builder.getRandomAskUrl(uid, ExamHelper.stripNonDigits(ModelApplication.rootPath));
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // JSON parsing runs off the callback thread, and the result reaches
                // onReponseEventBus through the event bus.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //解析gson,然后通过EventBus发送
                        GsonShakeOneStudent gsonOneStudent = new JsonUtils().fromJson(response, GsonShakeOneStudent.class);
                        EventBusUtil.postEvent(gsonOneStudent);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // canAsk is reset here, so asking is possible again after a failed request.
                canAsk = true;
                Logger2.log(TAG, "onErrorResponse: ");
            }
        });
    }


    private void showStudent(GsonShakeOneStudent student) {
        // The avatar is loaded only for a non-empty URL, with the default photo shown while
        // loading and on error.
        if (!TextUtils.isEmpty(student.getIconurl())) {
            Picasso.with(activity).load(student.getIconurl()).fit().centerCrop().placeholder(R.drawable.default_student_photo).error(R.drawable.default_student_photo).into(avatarView);
        }
        // Only an empty full name falls back to the username.
        if (!"".equals(student.getFullname())) {
            nameText.setText(student.getFullname());
        } else {
            nameText.setText(student.getUsername());
        }
        classText.setText(student.getClassName());
        studentCard.setVisibility(View.VISIBLE);
        Logger2.log(TAG, "initOneStudentView: VISIBLE");
    }

    private void showTitle() {
        titleBar.getTitleView().setText("随机提问");
    }


    @Subscriber
    private void onReponseEventBus(GsonShakeOneStudent gsonOneStudent) {
        // Both outcomes call resetAfterResult, so a failed lookup unlocks asking the same way a
        // success does.
        if (ActivityStateUtil.isStateOneAlt(gsonOneStudent.getCode())) {
            Logger2.log(TAG, "onReponseEventBus: " + gsonOneStudent.getUsername());
            resetAfterResult();
            showStudent(gsonOneStudent);
        } else {
            // The flags are reset on a failure code as well.
            resetAfterResult();
            Toast.makeText(activity, "获取失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        rosterButton = (ImageView) findViewById(R.id.btn_roster);
        askButton = (ImageView) findViewById(R.id.btn_random_setting);
        studentCard = (LinearLayout) findViewById(R.id.lv_student_card);
        avatarView = (CircleImageView) findViewById(R.id.student_avatar);
        nameText = (TextView) findViewById(R.id.student_name);
        classText = (TextView) findViewById(R.id.student_class);
    }

    @Override
    protected void initListeners() {
        showTitle();
    }

    @Override
    protected void initViews() {
        sensor = new SoundPoolPlayer(getApplicationContext());
    }

    @Override
    protected void initOthers() {
        rosterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RandomAskAct.this, RosterStudentListAct.class));
            }
        });
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startShakeAnim();
            }
        });
    }


    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_random_ask, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    /**
     * 开始播放动画
     */
    protected void startShakeAnim() {
        // The animation and its listener are created on the first call and reused afterwards.
        if (shakeAnim == null) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
            shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    // startRandomAsk calls startShakeAnim again, but by then canAsk is false, so
                    // that inner call neither restarts the animation nor replays the sound.
                    startRandomAsk();
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    if (!isResultReady) {
                        showWaitDialog("正在获取数据...");
                        sensor.stopAll();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // While a request is pending, or during the one-second delay after a result, taps and
        // shakes are ignored.
        if (canAsk) {
            askButton.startAnimation(shakeAnim);
            sensor.play(0);
        }
    }

    /**
     * 开始执行随机提问，触发动画，发送请求
     */
    protected void startRandomAsk() {
        // Clearing canAsk first makes this the only path that sends a request until
        // resetAfterResult restores it.
        if (canAsk) {
            canAsk = false;
            startShakeAnim();
            requestRandomStudent(PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
        }
    }

    /**
     * 收到服务器返回之后的操作
     */
    protected void resetAfterResult() {
        // 1秒后重置结果和提问状态，之后才能再次提问
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isResultReady = true;
                canAsk = true;
            }
        }, 1000);
        // The animation is cancelled and the dialog dismissed at once, while asking stays locked
        // until the delayed reset runs.
        if (null != shakeAnim) {
            shakeAnim.cancel();
        }
        dismissWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the detector here means it is not re-registered by anything after the activity
        // is destroyed.
        speechHelper = null;
        if (sensor != null) {
            sensor.release();
        }
        sensor = null;
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        // Stops listening for shakes while the screen is in the background.
        if (speechHelper != null) {
            speechHelper.unregisterSensor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化一次
        if (speechHelper == null) {
            Log.v(TAG, "new");
            // The listener routes a shake into the same path as tapping the ask button.
            speechHelper = new ShakeDetector(this);
            // 摇一摇抽点
            speechHelper.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    startShakeAnim();
                }
            });
        } else {
            Log.v(TAG, "start");
            // Re-registers the sensor that onPause unregistered.
            speechHelper.registerSensor();
        }
    }
}
