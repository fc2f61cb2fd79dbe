/*
 * Shows one FAQ question passed in the intent as a FaqQuestion: the asker's text, images and
 * audio, and the teacher's reply. For questions about an exercise (faqType "0") it also shows the
 * exercise itself, with its options, correct answer, statistics and analysis. Exercise details are
 * looked up in the local FaqDatabase first; on a miss they are requested from the server, and a
 * parsed result is stored for next time. Every load path reports back through the main-thread
 * handler, which calls showDetail and then updateAskViews. Opening the screen also marks an
 * answered, unread question as read, both locally and on the server.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.adapter.OptionAdapter;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.task.ReadStatusUpdater;
import com.obdera.yuanjian.faq.entity.Answer;
import com.obdera.yuanjian.faq.entity.DetailQuestion;
import com.obdera.yuanjian.faq.entity.DetialQuesOption;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.util.FaqContentHelper;
import com.obdera.yuanjian.faq.util.FaqUrlBuilder;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.faq.widget.MyListView;
import com.obdera.yuanjian.user.session.SessionManager;
import com.statistics.event.ActionTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详细的答疑
 */
public class FaqDetailsActivity extends BaseUIActivity {


  /**
   * Question handed in by the caller under the "question" extra; the ask-side views and the
   * follow-up page both read from it.
   */
  private FaqQuestion question;
  /**
   * Key used for both the cache lookup and the detail request.
   */
  private String questionNo;
  @BindView(R.id.faq_detail_question) RelativeLayout faqDetailQuestion;
  @BindView(R.id.faq_detail_reply) LinearLayout faqDetailReply;
  @BindView(R.id.ask_title) TextView askTitle;
  @BindView(R.id.ask_image_layout) MultiImageView askImageLayout;
  @BindView(R.id.ask_audio) ImageView askAudio;
  @BindView(R.id.ask_audio_time) TextView askAudioTime;
  @BindView(R.id.ask_audio_layout) RelativeLayout askAudioLayout;
  @BindView(R.id.ask_desc) TextView askDesc;
  @BindView(R.id.ask_time) TextView askTime;
  @BindView(R.id.reply_name) TextView replyName;
  @BindView(R.id.reply_time) TextView replyTime;
  @BindView(R.id.reply_content) TextView replyContent;
  @BindView(R.id.reply_ll) LinearLayout replyLl;
  @BindView(R.id.reply_image_layout) MultiImageView replyImageLayout;
  @BindView(R.id.reply_audio) ImageView replyAudio;
  @BindView(R.id.reply_audio_time) TextView replyAudioTime;
  @BindView(R.id.reply_audio_layout) RelativeLayout replyAudioLayout;
  /**
   * Builds the detail request URL; it is created in initData, so fetchDetail must not run before
   * that.
   */
  private FaqUrlBuilder requestBuilder;
  /**
   * Parses images and audio out of question content, previews images, plays audio and renders the
   * reply; it also owns the player that onDestroy stops.
   */
  private FaqContentHelper contentHelper;

  /**
   * Routes load results back to the UI: 8687 carries a cached DetailQuestion and 8487 one parsed
   * from the network, and both are drawn with showDetail followed by updateAskViews; 8587 means
   * the cache had nothing, so the network fetch starts.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 8487:
          DetailQuestion cacheQuestion = (DetailQuestion) msg.obj;
          showDetail(cacheQuestion);
          updateAskViews();
          break;
        case 8587:
          fetchDetail(questionNo);
          break;
        case 8687:
          DetailQuestion fetchQuestion = (DetailQuestion) msg.obj;
          showDetail(fetchQuestion);
          updateAskViews();
          break;

      }
    }
  };


  @Override
  protected void initData() {
    contentHelper = new FaqContentHelper(this);
    // The extra must be present, since getqNo is called on it right after.
    question = (FaqQuestion) getIntent().getSerializableExtra("question");
    questionNo = question.getqNo();
    markRead(question);
    requestBuilder = new FaqUrlBuilder();

  }

  /**
   * 保存读的状态
   */
  private void markRead(FaqQuestion question) {
    // Failures are caught and only printed, so a read-status problem does not stop initData from
    // finishing.
    try {
      // 未读且已有回答时才更新
      if ("0".equals(question.getIsRead()) && question.getHasAnswer() == 1) {
        // The question id, as text, is the key for both the local update and the server call.
        final String myId = String.valueOf(question.getId());
        // 更新本地状态
        FaqDatabase.markRead(myId);
        new ReadStatusUpdater();
        // After the local row is marked, the same id is sent to the server through
        // ReadStatusUpdater.
        ReadStatusUpdater.submitRead(context, myId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inside this method question is the DetailQuestion parameter, not the FaqQuestion field, so
   * getAnswer here is the correct-answer text. The header holds the type and the HTML-rendered
   * stem, the footer holds answer, statistics and analysis, and the options fill the list between
   * them.
   */
  protected void showDetail(DetailQuestion question) {
    MyListView optionLists = (MyListView) faqDetailQuestion.findViewById(R.id.lv_question_option);
    LinearLayout qHeadView = (LinearLayout) View.inflate(this, R.layout.faq_detail_ques_headview,
        null);
    LinearLayout qFootView = (LinearLayout) View.inflate(this, R.layout.faq_detail_ques_footview,
        null);
    optionLists.addHeaderView(qHeadView);
    optionLists.addFooterView(qFootView);
    TextView tv_question_type = (TextView) qHeadView.findViewById(R.id.tv_question_type);
    TextView tv_question_title = (TextView) qHeadView.findViewById(R.id.tv_question_title);
    tv_question_type.setText(question.getViewTypeName());
    tv_question_title.setText(Html.fromHtml(question.getContent()));
    TextView tv_right_answer = (TextView) qFootView.findViewById(R.id.tv_right_answer);
    TextView tv_ques_census = (TextView) qFootView.findViewById(R.id.tv_ques_census);
    TextView tv_ques_analysis = (TextView) qFootView.findViewById(R.id.tv_ques_analysis);
    tv_right_answer.setText(question.getAnswer());
    // The statistics line is hidden when the count is empty or "0"; a count of "12" with a rate of
    // "75" shows 12 answers and 75%.
    if (TextUtils.isEmpty(question.getQuestionIDCnt()) || question.getQuestionIDCnt().equals("0")) {
      tv_ques_census.setVisibility(View.GONE);
    } else {
      tv_ques_census.setText("本题已被回答" + question.getQuestionIDCnt() + "次,正确率" + question.getCorrectRate()
          + "%");
      tv_ques_census.setVisibility(View.VISIBLE);
    }
    // An empty analysis or the literal string "null" is replaced by a placeholder before HTML
    // rendering.
    tv_ques_analysis.setText("【答案解析】"
        + Html.fromHtml(StringUtil.isEmpty(question.getAnalysis()) || "null"
        .equals(question.getAnalysis()) ? "无" : question.getAnalysis()));
    bindOptions(optionLists, question, this);
    faqDetailQuestion.setVisibility(View.VISIBLE);
  }

  private void bindOptions(ListView lv, DetailQuestion question, Context context) {
    // The options go straight to the adapter; they stay unset when the server sent none (see
    // fetchDetail).
    OptionAdapter optionAdapter = new OptionAdapter(question.getOptions(), context);
    lv.setAdapter(optionAdapter);
  }


  @Override
  @SuppressLint("NewApi")
  protected void initView() {
    titleBar.setTitle("答疑详情");
    titleBar.setRightText("追问");
  }

  @Override
  protected void initListener() {
  }

  @Override
  protected void openAskPage() {
    ActionTracker.onEvent(this, "711");
    // Opens the ask page with type 4 and this question so the follow-up is tied to it; request
    // code 8787 lets onActivityResult recognise the return.
    Intent askIntent = new Intent(this, FaqAskPortraitActivity.class);
    askIntent.putExtra("question", question);
    askIntent.putExtra("type", 4);
    askIntent.putExtra("faqTitle", question.getTitle());
    startActivityForResult(askIntent, 8787);
  }

  @Override
  protected void finishPage() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // When the follow-up page reports RESULT_OK for that request, this screen closes as well; any
    // other result keeps it open.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 8787) {
        finish();
      }
    }
  }

  @Override
  protected void loadData() {
    // Only exercise questions (faqType "0") have a detail block to load; for the others only the
    // asker's side and the reply are drawn.
    if ("0".equals(question.getFaqType())) {
      loadFromCache(questionNo);
    } else {
      updateAskViews();
    }


  }


  /**
   * Without a network, or after a failed request, only the asked question and the reply are shown
   * and the exercise block is never filled.
   */
  private void fetchDetail(final String queryNo) {
    if (NetUtil.isNetAvailable(context)) {
      showLoading();
      String questionDetailUrl = requestBuilder.buildDetailUrl(queryNo, this);
      // The two-argument StringRequest issues a GET, and Volley delivers both callbacks on the
      // main thread.
      StringRequest volleyRequest = new StringRequest(
          questionDetailUrl, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          try {
            // Loading is hidden first, so a parse failure below, which is only printed, still
            // clears the indicator.
            hideLoading();
            JSONObject jsonObject = new JSONObject(response);
            //返回值
            final String code = jsonObject.optString("code");
            // Only code "1" carries data and "101" clears the login session; any other code leaves
            // loading hidden and nothing drawn.
            if ("1".equals(code)) {
              DetailQuestion detailQuestion = new DetailQuestion();
              JSONObject questionDetail = jsonObject.optJSONObject("questionDetail");
              // getString throws when a field is missing, which abandons the whole parse without
              // drawing anything.
              detailQuestion.setAnalysis(questionDetail.getString("analysis"));
              detailQuestion.setAnswer(questionDetail.getString("answer"));
              detailQuestion.setContent(questionDetail.getString("content"));
              detailQuestion.setCorrectRate(questionDetail.getString("correctRate"));
              detailQuestion.setParentId(questionDetail.getString("parentId"));
              detailQuestion.setQuestionID(questionDetail.getString("questionID"));
              detailQuestion.setQuestionIDCnt(questionDetail.getString("questionIDCnt"));
              detailQuestion.setQuesTypeID(questionDetail.getString("quesTypeID"));
              detailQuestion.setQuesViewType(questionDetail.getString("quesViewType"));
              detailQuestion.setScore(questionDetail.getString("score"));
              detailQuestion.setViewTypeName(questionDetail.getString("viewTypeName"));
              //对答案进行入库
              if (!FaqDatabase.hasDetailQuestion(queryNo)) {
                // Saved only when no row exists yet for this question number, so repeated opens
                // add no duplicate.
                FaqDatabase.saveDetailQuestion(detailQuestion);
              }
              List<DetialQuesOption> optionList = new ArrayList<>();
              JSONArray options = jsonObject.optJSONArray("qzOptionList");
              if (options != null && options.length() > 0) {
                for (int i = 0; i < options.length(); i++) {
                  DetialQuesOption qzOption = new DetialQuesOption();
                  JSONObject questionOption = options.optJSONObject(i);
                  qzOption.setQuesOption(questionOption.getString("quesOption"));
                  qzOption.setQuestionID(questionOption.getString("questionID"));
                  qzOption.setQuesValue(questionOption.getString("quesValue"));
                  qzOption.setSequence(questionOption.getString("sequence"));
                  optionList.add(qzOption);
                  //对答案的选项进行入库
                  if (!FaqDatabase.hasOption(queryNo, qzOption)) {
                    // Each option is checked by question number and option before saving, so
                    // options already stored are skipped.
                    FaqDatabase.saveOption(qzOption);
                  }
                }
              }
              // With an empty or missing qzOptionList the options stay unset on the
              // DetailQuestion.
              if (optionList.size() > 0) {
                detailQuestion.setOptions(optionList);
              }
              // 填充视图
              Message msg = Message.obtain();
              // Posted rather than drawn here, so cached and fetched results reach the UI through
              // the same handler path.
              msg.what = 8487;
              msg.obj = detailQuestion;
              handler.sendMessage(msg);
            } else if ("101".equals(code)) {
              handler.sendEmptyMessage(8387);
              SessionManager.getInstance().clearSession();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      }, new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
          // On a failed request only the ask side is drawn.
          hideLoading();
          updateAskViews();
        }
      });
      Volley.newRequestQueue(context).add(volleyRequest);
    } else {
      // 没有网络时只显示问题
      updateAskViews();
      ToastUtil.show(context, "请连接网络");
    }
  }


  /**
   * 从数据库载入题目详情
   */
  private void loadFromCache(String qNo) {
    // 根据问题序号检索
    DetailQuestion fetchQuestion = FaqDatabase.getDetailQuestion(qNo);
    // A hit goes to the handler as 8687; a miss posts 8587, which makes the handler call
    // fetchDetail.
    if (fetchQuestion != null) {
      // 填充到视图
      Message msg = Message.obtain();
      msg.what = 8687;
      msg.obj = fetchQuestion;
      handler.sendMessage(msg);
    } else {
      handler.sendEmptyMessage(8587);
    }
  }


  /**
   * 设置问题数据
   */
  private void updateAskViews() {
    // Fills the asker's side and the reply from the FaqQuestion field; it only sets views and
    // listeners, so calling it again after each load redraws the same values.
    askTime.setText(question.getTime());
    //判断问题内容中是否含有图片，如果有就解析
    String content = question.getContent();
    // Images are parsed only when the helper finds them in the content; the list read next comes
    // from the question that parseImages works on.
    if (FaqContentHelper.containsImage(content)) {
      contentHelper.parseImages(question);
    }
    // 显示图片列表
    final List<String> images = question.getImages();
    if (images != null && images.size() > 0) {
      askImageLayout.setVisibility(View.VISIBLE);

      askImageLayout.setList(images);
      askImageLayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // The preview opens the same image list at the tapped position.
          contentHelper.previewImages(images, position);
        }
      });
    } else {
      askImageLayout.setVisibility(View.GONE);
    }
    // Audio follows the same pattern: it is parsed only when the content contains it, and armPath
    // is read afterwards.
    if (FaqContentHelper.containsAudio(content)) {
      contentHelper.parseAudio(question);
    }
    String audioPath = question.getArmPath();
    //显示音频
    if (!StringUtil.isEmpty(audioPath) && !"null".equals(audioPath)) {
      askAudioLayout.setVisibility(View.VISIBLE);
    } else {
      askAudioLayout.setVisibility(View.GONE);
    }
    askTitle.setText(question.getContent());
    // Exercise questions get a fixed description; others name the board the question was asked in.
    if ("0".equals(question.getFaqType())) {
      askDesc.setText("针对题目的提问");
    } else {
      askDesc.setText("针对" + question.getBoardName() + "的提问");
    }
    // 点击播放音频
    askAudioLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The path is read at click time, not when the listener is set.
        contentHelper.playAudio(askAudio, question.getArmPath(),
            askAudioTime);
      }
    });
    //显示老师的回复
    if (question.getHasAnswer() == 1) {
      faqDetailReply.setVisibility(View.VISIBLE);
      Answer replyMsg = question.getAnswer();
      // A null Answer leaves the reply block visible but unfilled.
      if (replyMsg != null) {
        String answerContent = replyMsg.getAnswerContent();
        replyContent.setText(answerContent);
        // After the plain text is set, the helper renders the answer content into replyContent and
        // replyLl.
        contentHelper.showAnswer(replyContent, replyLl, replyMsg, answerContent);
        replyName.setText("老师" + replyMsg.getTeacherId());
        replyTime.setText(replyMsg.getAnswerTime());
      }
    } else {
      // INVISIBLE rather than GONE keeps the reply block's space in the layout.
      faqDetailReply.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onAfterCreate() {
  }

  @Override
  protected void onDestroy() {
    // The player is stopped and released only when it is playing at destroy time.
    if (contentHelper != null && contentHelper.isPlaying()) {
      contentHelper.stopPlay();
      contentHelper.release();
    }
    super.onDestroy();
  }

  @Override
  protected View getContentLayout() {
    return View.inflate(this, R.layout.faq_detail_activity, null);
  }


}
