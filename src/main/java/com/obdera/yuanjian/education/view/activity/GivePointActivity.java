/*
 * Shows one submitted piece of work, with its text, image grid, voice content and an attached
 * audio clip, and lets the user enter a score for it. initViews reads the intent extras and
 * creates the presenter, and initData shows a loading dialog and calls presenter.showScoreError
 * with uid. The callbacks showGivePointDetail, showGivePointSaved and showGivePointError each
 * dismiss that dialog. showGivePointDetail stores totalScore, which onClick uses to check the
 * typed score before submitScore runs.
 */
package com.obdera.yuanjian.education.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.GivePointDetailResp;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.presenter.GivePointPresenter;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.List;

public class GivePointActivity extends BaseActivity implements GivePointDetailView {

  private TextView workContentTv;
  private RelativeLayout armLayout;
  private TextView audioTimeTv;
  private MultiImageView imagesView;
  private RichContentHelper audioHelper;
  private ImageView armIv;
  private RelativeLayout scoreLayout;
  private TextView scoreTv;
  private EditText scoreEt;
  private TextView submitTv;

  private TextView titleTv;
  private TextView rightBtnTv;
  private TextView leftBtnTv;
  /**
   * Declared as ScoreSubmitView but created as a GivePointPresenter in initViews, and every call
   * from the activity to the presenter goes through it.
   */
  ScoreSubmitView presenter;
  String workId; // 作业id
  String uid;
  /**
   * Set only in showGivePointDetail from the response, and null until then.
   */
  String totalScore; // 总分数
  /**
   * Read from the intent, and the value "1" hides the score form for every role.
   */
  String scoreType; // 类型
  @Override
  protected void initConfig() {
    setContentView(R.layout.activity_give_point);

  }

  @Override
  protected void initViews() {
    titleTv = (TextView) findViewById(R.id.titlebarTextView);
    rightBtnTv = (TextView) findViewById(R.id.rightButton);
    leftBtnTv = (TextView) findViewById(R.id.leftButton);
    workContentTv = (TextView) findViewById(R.id.work_content_tv);
    audioTimeTv = (TextView) findViewById(R.id.audio_time_tv);
    scoreTv = (TextView) findViewById(R.id.score_tv);
    submitTv = (TextView) findViewById(R.id.submit_tv);
    armIv = (ImageView) findViewById(R.id.armIv);
    imagesView = (MultiImageView) findViewById(R.id.multi_image_view);
    armLayout = (RelativeLayout) findViewById(R.id.arm_layout);
    scoreLayout = (RelativeLayout) findViewById(R.id.give_point_layout);
    scoreEt = (EditText) findViewById(R.id.score_et);
    String name = getIntent().getStringExtra("name");
    // Extra keys are case-sensitive, so the work id must be sent under "workID".
    workId = getIntent().getStringExtra("workID");
    uid = getIntent().getStringExtra("uid");
    scoreType = getIntent().getStringExtra("scoreType");
    titleTv.setText(name);

    audioHelper = new RichContentHelper(activity);
    presenter = new GivePointPresenter(this, activity);
    // onFailed is called right after the presenter is built, before initData starts the first
    // request.
    presenter.onFailed();
  }

  @Override
  protected void initData() {
    // The dialog stays up until one of the view callbacks dismisses it.
    LoadingDialog.showMessage(activity, "请稍候...");
    presenter.showScoreError(uid);
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected void initOthers() {
    rightBtnTv.setOnClickListener(this);
    leftBtnTv.setOnClickListener(this);
    submitTv.setOnClickListener(this);
  }

  @Override
  protected void releaseResources() {

  }

  public void submitScore() {
    LoadingDialog.showMessage(activity, "请稍候...");
    // Sends the trimmed text without checks, because the submit_tv branch of onClick validates it
    // before calling here.
    presenter.showScoreSubmitted(workId, uid,scoreEt.getText().toString().trim());
  }

  @Override
  public void showGivePointSaved(String message) {
    LoadingDialog.dismissWithContext(activity);
    ToastUtil.show(activity, message);
    // The screen closes once the score is saved, but on error it stays open so the user can retry.
    finish();
  }

  @Override
  public void showGivePointError(String message) {
    LoadingDialog.dismissWithContext(activity);
    ToastUtil.show(activity, message);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.rightButton:

        break;
      case R.id.leftButton:
        finish();
        break;
      case R.id.submit_tv:
        // Empty or whitespace-only input stops here, before any parsing.
        if (!StringUtil.isNotEmptyOrNull(scoreEt.getText().toString().trim())) {
          ToastUtil.show(activity, "评分不能为空");
          return;
        }
        try {
          // Both sides go through parseInt, so input like "abc" or "9.5" lands in the catch, and
          // so does a null totalScore because parseInt(null) throws NumberFormatException. With
          // totalScore "100", an input of "120" gets the too-high toast, while "100" passes
          // because the check is strictly greater.
          if (Integer.parseInt(scoreEt.getText().toString().trim()) > Integer.parseInt(totalScore)) {
            ToastUtil.show(activity, "评分不能大于" + totalScore);
            return;
          }
        } catch (NumberFormatException e) {
          ToastUtil.show(activity, "请输入正确的评分");
          return;
        }
        submitScore();
        break;
      default:
        break;
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter is told only after the base class has finished its own teardown.
    presenter.onLoaded();
  }

  @Override
  public void showGivePointDetail(final GivePointDetailResp resp) {
   LoadingDialog.dismissWithContext(activity);
   totalScore = resp.getTotalScore();

    // scoreType 为 1 时不可以评分
    if ("1".equals(scoreType)) {
      scoreLayout.setVisibility(View.GONE);
    } else {
      // A teacher sees the form only while isTeaScore is "0". A student needs both isGroScore and
      // isTeaScore to be "0". Any other value, including null, hides the form.
      if (PageExtra.isTeacher()) {
        // 老师登录
        if ("0".equals(resp.getIsTeaScore())) {
          scoreLayout.setVisibility(View.VISIBLE);
        }else{
          scoreLayout.setVisibility(View.GONE);
        }
      } else {
        // 学生登录，
        if ("0".equals(resp.getIsGroScore())&&"0".equals(resp.getIsTeaScore())) {
          scoreLayout.setVisibility(View.VISIBLE);
        }else{
          scoreLayout.setVisibility(View.GONE);
        }
      }
    }

    //输入满分值
    scoreTv.setText("0-"+totalScore+"分");
    // Image and voice tags in the content go to the helper only when they are present, and the
    // separate images list is handled below.
    String content = resp.getWorkContent();
    // The duration is followed by a prime mark, so 15 shows as 15'.
    audioTimeTv.setText(resp.getAudio_time() + "'");
    if (RichContentHelper.containsImgTag(content)) {
      audioHelper.processWorkImages(resp);
    }
   // Declared final so that the item-click listener can capture it, and a null or empty list hides
   // the grid.
   final  List<String> images = resp.getImags();
    if (images != null && images.size() > 0) {
      imagesView.setVisibility(View.VISIBLE);
      imagesView.setList(images);
      imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          audioHelper.openImagePreview(images, position);
        }
      });
    } else {
      imagesView.setVisibility(View.GONE);
    }
    if (RichContentHelper.containsVoiceTag(content)) {
      audioHelper.extractVoice(resp);
    }
    String armPath = resp.getArmPath();
    // A blank path and the literal string "null" both count as having no audio and hide armLayout.
    if (StringUtil.isBlank(armPath)||"null".equals(armPath)) {
      armLayout.setVisibility(View.GONE);
    } else {
      armLayout.setVisibility(View.VISIBLE);
    }
    workContentTv.setText(resp.getWorkContent());


    // The listener reads getArmPath at click time and gives it to the helper along with armIv and
    // audioTimeTv, which it uses for playback.
    armLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        audioHelper.playVoiceUrl(armIv,resp.getArmPath(),audioTimeTv);
      }
    });
  }
}
