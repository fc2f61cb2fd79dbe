/*
 * Builds a new test or edits an existing one: the teacher sets a name, description, answer time,
 * activity type, answer visibility and public flag, browses questions filtered by chapter,
 * knowledge point and question type, ticks questions, and saves the result to the server. Setup
 * runs through initParams, initViews, initListeners and initData. The later steps dereference
 * context, apiRequestBuilder, scenePresenter and sceneEntity, which initParams prepares. Volley
 * callbacks fill questions, chapterList, quesTypeList or sceneEntity and then post a code to
 * mainHandler, which updates the views. sceneEntity's question list and selectedQuestionIds are
 * the shared selection state that the checkbox callbacks, the filter panels and the save request
 * all read and write. A second filter bar, bottomFilterView, mirrors the top one and is shown by
 * onScrolled while the top bar is scrolled under the title bar.
 */
package com.obdera.yuanjian.exam.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.BaseDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.teacher.bean.TeacherCourseBean;
import com.obdera.yuanjian.exam.teacher.view.AnswerVisibilityDialog;
import com.obdera.yuanjian.exam.teacher.view.ClassSelectDialog;
import com.obdera.yuanjian.exam.teacher.view.DownSpreadComponent;
import com.obdera.yuanjian.exam.teacher.view.FilterQuesView;
import com.obdera.yuanjian.exam.teacher.view.MyScrollView;
import com.obdera.yuanjian.exam.teacher.view.NoScrollXlistView;
import com.obdera.yuanjian.exam.ui.InTestActivity;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.prepare.entity.DetailEntity;
import com.obdera.yuanjian.prepare.entity.TypeEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;
import com.obdera.yuanjian.prepare.ui.ResourcesActivity;
import com.obdera.yuanjian.prepare.util.DataJsonParser;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.PrepareListDialog;
import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.scene.action.SceneActionSender;
import com.obdera.yuanjian.scene.adapter.QuestionListAdapter;
import com.obdera.yuanjian.scene.adapter.SceneListAdapter;
import com.obdera.yuanjian.scene.model.ActionItemTag;
import com.obdera.yuanjian.scene.model.Chapter;
import com.obdera.yuanjian.course.ClassInfo;
import com.obdera.yuanjian.scene.model.PointData;
import com.obdera.yuanjian.scene.model.QuestionItem;
import com.obdera.yuanjian.scene.model.QuestionTypeItem;
import com.obdera.yuanjian.scene.model.SaveSceneBean;
import com.obdera.yuanjian.sign.entity.ClassBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Also serves as the sidebar's item-click listener and as the outer scroll view's scroll listener.
 * Clicks from the title bar, the filter icon and the push dialog buttons arrive in onClick.
 */
public class NewSuitangceActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, MyScrollView.OnScrollListener {

    /**
     * Adapter for the question-type sidebar. showChapterAdapter and showPointAdapter set it to
     * null, so the next showQuesTypeAdapter call builds a fresh one from quesTypeList.
     */
    private SceneListAdapter<QuestionTypeItem> quesTypeAdapter;
    /**
     * Knowledge points of the chapter last clicked in the sidebar. showPointList replaces it with
     * a one-entry "全部" list that has an empty id when no chapter is selected or the chapter has no
     * points.
     */
    private List<PointData> pointList;
    /**
     * IDs of the ticked questions, kept alongside sceneEntity's question list. Its size drives the
     * counts on both filter bars and the non-empty check in saveScene, and joinSelectedIds turns
     * it into the questionIDs value sent on save.
     */
    private List<String> selectedQuestionIds = new ArrayList<>();
    /**
     * Set by showSelectedQuestions and by fillScene, and cleared by message 930 and hideFilter.
     * While it is true, showQuestions rebuilds the adapter in filtering mode and onScrolled does
     * not trigger load-more.
     */
    private boolean filtering; // 正在过滤题目
    /**
     * Set by showQuestionList and never cleared. After that, every showQuestions call builds a new
     * adapter instead of refreshing the existing one.
     */
    private boolean headerHidden;
    private List<Chapter> chapterList = new ArrayList<>(); // 章节数据
    private List<QuestionTypeItem> quesTypeList = new ArrayList<>(); // 题型数据
    List<TypeEntity> typeEntities = new ArrayList<>();
    private NoScrollXlistView sidebarList, questionList;
    private FilterQuesView topFilterView, bottomFilterView;
    private RelativeLayout titleBar;
    private TextView titleText, leftButton, rightButton, wordCountText;
    private EditText nameEdit, descEdit;
    private DownSpreadComponent timeComponent, typeComponent;
    private PrepareListDialog timeDialog;
    private CheckBox publicCheckBox;
    /**
     * Last value from the public checkbox: 1 when checked and 0 otherwise. Each change is copied
     * into sceneEntity.
     */
    private int isPublic;
    private TextView publicHintText;
    /**
     * Scene passed in the "userScene" intent extra. When it is present the screen edits that scene
     * (type "2") and loads its detail. When it is absent the screen creates a new scene (type
     * "1").
     */
    private ActionItemTag userScene;
    private AnswerVisibilityDialog publishDialog;
    private Context context;
    private ClassSelectDialog classPushDialog, confirmPushDialog;
    private com.obdera.yuanjian.course.model.ClassInfo teacherCourse;
    /**
     * The scene that submitScene posts. initParams fills its defaults, the pickers and checkboxes
     * update it, and a successful loadSceneDetail replaces the whole object with the server copy.
     */
    private SaveSceneBean sceneEntity = new SaveSceneBean();
    /**
     * Read from the "isClose" extra, default 0. When it is 1 and a loaded scene is public,
     * fillScene makes the public checkbox unclickable.
     */
    private int isCloseFlag;
    /**
     * Activity types read from AppPreferences in initData. fillScene uses them to name the scene's
     * type, and the type picker dialog offers them.
     */
    private List<GsonResouceType.TypeListEntity> typeList = new ArrayList<>();
    /**
     * ID that the server returns after a new scene is saved. The push dialog's confirm button
     * hands it to classPushDialog as the remark.
     */
    private String sceneTeachId = "";
    private ExamApiParams apiRequestBuilder;
    /**
     * Read from the "isOver" extra. When it is true, showScene still fills the form but disables
     * the save button.
     */
    private boolean isOver;
    private SceneActionSender scenePresenter;
    /**
     * True only while a load-more request is pending, so the next successful response appends to
     * questions instead of replacing them. A failed or non-"1" response leaves it set.
     */
    private boolean loadingMore;
    /**
     * Starts at 1. The filter icon in onClick resets it to 1 before a fresh query, and it is sent
     * as a string in the question-list URL.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each question request. Message 930 also uses it as the threshold for
     * keeping pull-to-load enabled. The filter icon changes it from 20 to 10.
     */
    private int pageSize = 20;
    /**
     * Which list the sidebar holds: "chapter", "pointdata" or "questypedata". The show*List
     * methods set it, and onItemClick switches on it to decide which list a clicked row belongs
     * to.
     */
    private String currentMode;
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by loadQuestions when the accumulated list is non-empty. Pull-to-load
                // stays on only when the total reaches pageSize. With pageSize 20, a list of 20
                // questions enables it and a list of 15 disables it. The size counts every page
                // loaded so far, not just the last one.
                case 930:
                    if (questions.size() > 0) {
                        if (questions.size() >= pageSize) {
                            questionList.setPullLoadEnable(true);
                        } else {
                            questionList.setPullLoadEnable(false);
                        }

                        // Clearing filtering here means showQuestions passes false to the new
                        // adapter, and onScrolled can trigger load-more again.
                        filtering = false;

                        // 显示题目列表
                        showQuestions(questions, selectedQuestionIds);
                    }

                    break;
                // Posted by loadSceneDetail once sceneEntity has been replaced by the loaded
                // scene, so showScene reads the server values.
                case 1449:
                    if (sceneEntity != null) {
                        showScene(sceneEntity);
                    }
                    break;
                // Posted by loadChapters after chapters and question types have both been parsed.
                case 1347:
                    LoadingDialog.dismissWithContext(context);
                    break;
            }
        }
    };
    /**
     * Receives picks from PrepareListDialog. The what code equals the mode number the dialog was
     * opened with: 1 for answer time from timeSpreadListener and 4 for activity type from
     * typeSpreadListener.
     */
    Handler typeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The picked entry's name is the minute count. A pick named "30" shows "30分钟" and
                // stores "30" as the scene time. A blank name leaves the previous time and the
                // component unchanged.
                case 1:
                    TypeEntity entity = (TypeEntity) msg.obj;
                    String timeType = entity.getTypeName();
                    if (!StringUtil.isBlank(timeType)) {
                        try {
                            timeComponent.setDesc(timeType + "分钟");
                            sceneEntity.setSceneTeachTime(timeType + "");
                            timeComponent.collapse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Stores the picked type's id on the scene and shows the type's name as the
                // component title before collapsing it.
                case 4:
                    GsonResouceType.TypeListEntity detailTypeEntity = (GsonResouceType.TypeListEntity) msg.obj;
                    sceneEntity.setActTypeID(detailTypeEntity.getTypeIdID());
                    typeComponent.setTitle(detailTypeEntity.getTypeName());
                    typeComponent.collapse();
                    break;
            }
        }
    };
    private SceneListAdapter<PointData> pointAdapter;
    private SceneListAdapter<Chapter> chapterAdapter;
    private QuestionListAdapter questionAdapter;
    /**
     * Callbacks from scenePresenter. Only onPush acts; delete and forward results are ignored on
     * this screen.
     */
    private SceneActionSender.SceneActionListener sceneSaveListener = new SceneActionSender.SceneActionListener() {
        @Override
        public void onDelete(String message) {

        }

        @Override
        public void onPush(String sceneId, String sceneName) {
            // 切换到做题界面
            Intent intent = new Intent(context, InTestActivity.class);
            intent.putExtra("sceneTeachID", sceneId);
            intent.putExtra("sceneTeachName", sceneName);
            context.startActivity(intent);
            finish();

        }

        @Override
        public void onForward(String code, String msg) {

        }
    };
    /**
     * Callbacks for the class picker that the push dialog's confirm button opens.
     */
    private ClassSelectDialog.SelectCallback pushListener = new ClassSelectDialog.SelectCallback() {
        @Override
        public void onSingleSelected(String remark) {

        }

        // Sends the push for the chosen classes through scenePresenter. A successful push comes
        // back through sceneSaveListener.onPush.
        @Override
        public void onSubmitAll(String remark, String classIds, String mode) {
            scenePresenter.sendAction("1", classIds, remark, mode);
        }

        // Dismissing the picker, by touching outside here or by pressing back in onBackKey, also
        // closes this activity.
        @Override
        public void onOutsideTouch() {
            finish();
        }

        @Override
        public void onSubmitSplit(String remark, String classIds, String mode) {

        }

        @Override
        public void onBackKey() {
            finish();
        }

    };
    /**
     * Callbacks for the "要推送活动吗？" dialog. Its confirm and cancel buttons are routed through
     * onClick instead. Leaving it by an outside touch or by back finishes the activity.
     */
    private ClassSelectDialog.SelectCallback confirmListener = new ClassSelectDialog.SelectCallback() {
        @Override
        public void onSingleSelected(String remark) {

        }

        @Override
        public void onSubmitAll(String remark, String classIds, String mode) {

        }

        @Override
        public void onOutsideTouch() {
            finish();

        }

        @Override
        public void onSubmitSplit(String remark, String classIds, String mode) {

        }

        @Override
        public void onBackKey() {
            finish();

        }

    };
    /**
     * Read from the "position" extra when editing, default -1. After a successful edit it is
     * returned as "position" in the result intent.
     */
    private int position;
    private XListView.OnLoadListener loadMoreListener = new XListView.OnLoadListener() {
        @Override
        public void onLoadMore() {
            // Runs only while the question list is visible, so scrolling the chapter or point
            // sidebar never fetches questions. loadingMore is set before the request so the
            // response appends.
            if (questionList.getVisibility() == View.VISIBLE) {
                loadingMore = true;
                pageIndex += pageSize;
                loadQuestions();
            }
        }

        @Override
        public void onRefresh() {
        }
    };
    /**
     * Screen Y of the title bar's bottom in pixels, computed once by measureTitleBar. 0 means it
     * has not been measured yet. onScrolled compares the top filter's screen Y against it.
     */
    private int titleBarBottom = 0;
    private QuestionListAdapter.SelectionListener questionSelectListener = new QuestionListAdapter.SelectionListener() {
        @Override
        public void onItemChecked(QuestionItem item, boolean checked) {

            // Updates the scene's question list and the id list together. The contains checks keep
            // both free of duplicates when the same row is ticked twice, and unticking removes
            // from both.
            if (checked) {
                if (!sceneEntity.getSceneQuestions().contains(item)) {
                    sceneEntity.getSceneQuestions().add(item);
                }

                if (!selectedQuestionIds.contains(item.getHomeworkQuestion().getId())) {
                    selectedQuestionIds.add(item.getHomeworkQuestion().getId());
                }

            } else {

                if (sceneEntity.getSceneQuestions().contains(item)) {
                    sceneEntity.getSceneQuestions().remove(item);
                }

                if (selectedQuestionIds.contains(item.getHomeworkQuestion().getId())) {
                    selectedQuestionIds.remove(item.getHomeworkQuestion()
                            .getId());
                }
            }

            // 已选题目总分
            float total = 0f;
            // The total is recomputed over every scene question on each change, not adjusted
            // incrementally. Scores 2.5 and 5 give 7.5 with a count of 2, and both filter bars
            // receive the same figures.
            for (QuestionItem questionItem : sceneEntity.getSceneQuestions()) {
                total += questionItem.getHomeworkQuestion().getScore();
            }

            topFilterView.setHasSeletedQuesCount(selectedQuestionIds.size());
            topFilterView.setQuesSummary(selectedQuestionIds.size(), total);

            bottomFilterView.setHasSeletedQuesCount(selectedQuestionIds.size());
            bottomFilterView.setQuesSummary(selectedQuestionIds.size(), total);
        }

        @Override
        public void onSelectionChanged(final boolean selected, final String selectedId) {
            // Refreshes the rows at once, then posts a re-measure 500 ms later on a new Handler.
            // That re-measure passes the changed id to adjustListHeightWithSelected, so only that
            // row's extra height is added.
            scrollView.invalidate();
            questionAdapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustListHeightWithSelected(questionList, selected, selectedId);
                }
            }, 500);
        }

        @Override
        public void onItemAction(QuestionItem item) {

            // Removes the question from both records. The adapter is refreshed only when it was in
            // the scene list. The count and total are then rebuilt as in onItemChecked, so
            // removing a 5-point question from a 7.5 total leaves 2.5.
            if (selectedQuestionIds.contains(item.getHomeworkQuestion().getId())) {
                selectedQuestionIds.remove(item.getHomeworkQuestion()
                        .getId());
            }

            if (sceneEntity.getSceneQuestions().contains(item)) {
                sceneEntity.getSceneQuestions().remove(item);

                questionAdapter.notifyDataSetChanged();
            }

            // 已选题目总分
            float total = 0f;
            for (QuestionItem questionItem : sceneEntity.getSceneQuestions()) {
                total += questionItem.getHomeworkQuestion().getScore();
            }

            topFilterView.setHasSeletedQuesCount(selectedQuestionIds.size());
            topFilterView.setQuesSummary(selectedQuestionIds.size(), total);

            bottomFilterView.setHasSeletedQuesCount(selectedQuestionIds.size());
            bottomFilterView.setQuesSummary(selectedQuestionIds.size(), total);
        }
    };

    /**
     * Questions shown by the browse view. Each successful loadQuestions response replaces them, or
     * extends them while loadingMore is set.
     */
    private List<QuestionItem> questions = new ArrayList<>();
    private TextWatcher descWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Character counter for the description. Under 1000 characters it shows "n/1000", for
            // example "37/1000". At exactly 1000 it shows "1000/1000" and a toast. Longer text
            // leaves the counter as it was.
            if (s.length() < 1000) {
                wordCountText.setText(s.length() + "/1000");
            } else if (s.length() == 1000) {
                wordCountText.setText("1000/1000");
                ToastUtil.show(context, "最多输入1000字");
            }
        }
    };
    /**
     * Screen Y of the top filter bar, taken by measureTitleBar and -1 until then. onScrolled skips
     * the show/hide decision while the bar sits exactly at this Y.
     */
    int searchTop = -1;
    private AnswerVisibilityDialog.AnswerSettingListener publishDialogListener = new AnswerVisibilityDialog.AnswerSettingListener() {

        @Override
        public void onShowAnswerChanged(boolean show) {
            // Stores "1" or "0" as the scene's answer visibility and shows the choice as the type
            // component's title. Cancelling only collapses the component and leaves the stored
            // value as it was.
            typeComponent.collapse();
            if (show) {
                sceneEntity.setShowAnswer("1");
                typeComponent.setTitle("提交后显示答案");
            } else {
                sceneEntity.setShowAnswer("0");
                typeComponent.setTitle("提交后不显示答案");
            }
        }

        @Override
        public void onCancelled() {
            typeComponent.collapse();

        }
    };
    boolean unusedFlag = false;
    /**
     * Opens a PrepareListDialog in mode 1 with the current time preselected. typeHandler receives
     * the pick as message 1. A new dialog is built on every expand.
     */
    DownSpreadComponent.OnSpreadListener timeSpreadListener = new DownSpreadComponent.OnSpreadListener() {

        @Override
        public void onSpreadChanged(View v, boolean spread) {
            new PrepareListDialog(context, typeEntities,
                    null, null, typeList,
                    typeHandler, 1, sceneEntity.getSceneTeachTime()).show();

        }
    };
    /**
     * Opens the same dialog in mode 4 with the current activity type id preselected. The pick
     * comes back as message 4.
     */
    DownSpreadComponent.OnSpreadListener typeSpreadListener = new DownSpreadComponent.OnSpreadListener() {

        @Override
        public void onSpreadChanged(View v, boolean spread) {
            new PrepareListDialog(context, typeEntities,
                    null, null, typeList,
                    typeHandler, 4, sceneEntity.getActTypeID()).show();
        }
    };

    AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            NoScrollXlistView list = (NoScrollXlistView) view;
            if (firstVisibleItem == 0) {
                View firstVisibleItemView = list.getChildAt(0);
                if (firstVisibleItemView != null) {
                    firstVisibleItemView.getTop();
                }
            } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                View lastVisibleItemView = list.getChildAt(list.getChildCount() - 1);
                if (lastVisibleItemView != null) {
                    lastVisibleItemView.getBottom();
                    list.getHeight();
                }
            }
        }
    };
    /**
     * Listener for the mirrored bottom filter bar. Each toggle applies the same panel change to
     * both bars so they stay in step, then expands or collapses the matching component on the top
     * bar. scrollToTop, and collapsing, hide the bottom bar, so the user continues on the top one.
     */
    FilterQuesView.FilterChangeListener bottomFilterListener = new FilterQuesView.FilterChangeListener() {
        @Override
        public void onPointToggled(boolean unFold) {
            showPointFilter(topFilterView);
            showPointFilter(bottomFilterView);
            showPointList();
            scrollToTop();
            if (unFold) {
                topFilterView.getDscPoint().expand();
            } else {
                topFilterView.getDscPoint().collapse();
                bottomFilterView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFilterIconClicked() {
            // The filter icon on the bottom bar collapses the chapter, point and type panels on
            // both bars and loads questions for the current selection. Unlike the top icon in
            // onClick, it does not reset pageIndex or pageSize.
            dismissFilter(topFilterView);
            dismissFilter(bottomFilterView);
            showQuestionList();
        }

        @Override
        public void onChapterToggled(boolean unFold) {
            // 折叠知识点和题型面板
            hidePointAndType(topFilterView);
            hidePointAndType(bottomFilterView);
            showChapterList();
            scrollToTop();
            if (unFold) {
                topFilterView.getDscChapter().expand();
            } else {
                topFilterView.getDscChapter().collapse();
                bottomFilterView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onSelectedToggled(boolean unFold) {

            // Shows only the ticked questions on both bars. The unFold flag is not used here.
            showSelectedQuestions(topFilterView);
            showSelectedQuestions(bottomFilterView);
            scrollToTop();
        }

        @Override
        public void onQuesTypeToggled(boolean unFold) {
            showQuesTypeFilter(topFilterView);
            showQuesTypeFilter(bottomFilterView);
            showQuesTypeList();
            scrollToTop();
            if (unFold) {
                topFilterView.getDscQuesType().expand();
            } else {
                topFilterView.getDscQuesType().collapse();
                bottomFilterView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSelectQuesToggled(boolean unFold) {
            // Unlike the other toggles, this one does not scroll to the top. It measures the title
            // bar so that onScrolled has positions to compare against.
            hideFilter(topFilterView);
            hideFilter(bottomFilterView);
            measureTitleBar();
            if (unFold) {
                topFilterView.getDscSelectQues().expand();
            } else {
                topFilterView.getDscSelectQues().collapse();
                bottomFilterView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Fetches one page of questions for the current course and for the chapter, point and type ids
     * held in SceneListAdapter's static fields. It then posts 930 or 931 to mainHandler. When
     * offline it only shows a toast. Each call creates a new Volley request queue.
     */
    private void loadQuestions() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            questionList.startRefresh();
            String apiUrl = apiRequestBuilder.getQuestionList(
                    teacherCourse.getTitle(),
                    teacherCourse.getSubject(),
                    SceneListAdapter.selectedChapterId,
                    SceneListAdapter.selectedPointId,
                    SceneListAdapter.selectedSceneId,
                    pageIndex + "",
                    pageSize + "");

            StringRequest request = new StringRequest(apiUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    questionList.stopLoading();
                    try {
                        JSONObject json = new JSONObject(response);
                        String recode = json.optString("code");
                        String msg = json.optString("msg");
                        if ("1".equals(recode)) {
                            JSONArray questionsList = json.optJSONArray("questionsList");

                            // A first load replaces the list. A load-more response appends and
                            // clears the flag.
                            if (!loadingMore) {
                                questions.clear();
                            } else {
                                loadingMore = false;
                            }

                            List<QuestionItem> temp = parseQuestions(questionsList);
                            questions.addAll(temp);

                            if (questions.size() > 0) {
                                mainHandler
                                        .sendEmptyMessage(930);
                            } else {
                                mainHandler
                                        .sendEmptyMessage(931);
                            }
                        } else {
                            ToastUtil.show(context, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    questionList.stopLoading();
                    ToastUtil.show(context, "获取数据失败");
                }
            });
            Volley.newRequestQueue(activity).add(request);
        } else {
            ToastUtil.show(context, "请连接网络");
        }
    }

    /**
     * Fetches the course's chapter data. The same response also carries the question types. On
     * success it fills chapterList and quesTypeList, which the sidebar later shows. It returns at
     * once when no course was passed in.
     */
    private void loadChapters() {
        if (teacherCourse == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            String apiUrl = apiRequestBuilder
                    .getChapterPoints(teacherCourse);
            StringRequest request = new StringRequest(apiUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LoadingDialog.dismissWithContext(context);
                            try {
                                JSONObject json = new JSONObject(response);
                                String recode = json.optString("code");
                                String msg = json.optString("msg");
                                if ("1".equals(recode)) {
                                    chapterList = DataJsonParser.parseChapters(json);
                                    // Question types are parsed only when the chapter parse
                                    // returned a list. A null chapter list ends in a toast, and
                                    // both fields keep their previous values.
                                    if (chapterList != null) {
                                        quesTypeList = DataJsonParser.parseQuestionTypes(json);
                                        mainHandler.sendEmptyMessage(1347);
                                    }else{
                                        ToastUtil.show(context, "获取数据失败");
                                    }
                                } else {
                                    ToastUtil.show(context, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(context);
                    ToastUtil.show(context, "获取数据失败");
                }
            });
            Volley.newRequestQueue(activity).add(request);
        } else {
            ToastUtil.show(context, "请连接网络");
        }

    }

    /**
     * Converts the course's ClassBean entries into ClassInfo id/name pairs for the push picker. It
     * returns an empty list when there is no course or the course has no classes.
     */
    private List<ClassInfo> buildClassList() {
        List<ClassInfo> result = new ArrayList<ClassInfo>();
        if (teacherCourse == null) {
            return result;
        }
        List<ClassBean> classList = teacherCourse.getClassBeans();
        if (classList != null && classList.size() > 0) {
            for (ClassBean classBean : classList) {
                ClassInfo temp = new ClassInfo();
                temp.setClassId(classBean.getClassID());
                temp.setClassName(classBean.getClassName());
                result.add(temp);
            }
        }

        return result;
    }

    /**
     * Loads the scene being edited and rebuilds it as a SaveSceneBean. The type is forced to "2",
     * the class ids are cleared, and questionsList is parsed with parseQuestions. On success it
     * replaces sceneEntity and posts 1449 so showScene fills the form.
     */
    private void loadSceneDetail() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String apiUrl = apiRequestBuilder.getSceneTeachDetail(userScene.getSceneTeachId());

            StringRequest request = new StringRequest(apiUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LoadingDialog.dismissWithContext(context);
                            try {
                                JSONObject json = new JSONObject(response);
                                String resultCode = json.optString("code");
                                String resultMsg = json.optString("msg");
                                SaveSceneBean entity = null;

                                if ("1".equals(resultCode)) {
                                    entity = new SaveSceneBean();
                                    entity.setCourseID(json.optString("courseID"));
                                    entity.setCwID(json.optString("cwID"));

                                    entity.setSceneTeachID(json.optString("sceneTeachID"));
                                    entity.setSceneTeachName(json.optString("sceneTeachName"));

                                    // 作答时间
                                    entity.setSceneTeachTime(json.optString("sceneTeachTime"));

                                    entity.setScenTeacheDesc(json.optString("scenTeacheDesc"));
                                    // 是否显示答案
                                    entity.setShowAnswer(json.optString("showAnswer"));

                                    entity.setType("2");

                                    // 活动类别
                                    entity.setActTypeID(json.optString("actTypeID"));

                                    // 班级ID 这里是空的
                                    entity.setClassIDs("");

                                    //课堂测公开类型
                                    entity.setIsPublic(json.optInt("isPublic"));


                                    // 题目列表
                                    JSONArray questionsList = json
                                            .optJSONArray("questionsList");
                                    List<QuestionItem> questionIds = parseQuestions(questionsList);

                                    entity.setSceneQuestions(questionIds);

                                } else {
                                    ToastUtil.show(context, resultMsg);
                                }
                                if (entity != null) {
                                    // The loaded scene replaces the default one built in
                                    // initParams, including its question list and time.
                                    sceneEntity = entity;

                                    mainHandler
                                            .sendEmptyMessage(1449);
                                } else {
                                    ToastUtil.show(context, resultMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(context);
                    ToastUtil.show(context, "获取数据失败");
                }
            });
            Volley.newRequestQueue(activity).add(request);
        } else {
            ToastUtil.show(context, "请连接网络");
        }
    }

    /**
     * Returns the trimmed text when it is not blank. Otherwise it returns the trimmed hint if
     * isHint is true, or "" if not. An empty name field therefore saves its hint, while an empty
     * description saves "".
     */
    private String getTextOrHint(EditText editText, boolean isHint) {

        return !StringUtil.isBlank(editText.getText().toString().trim()) ? editText.getText().toString().trim()
                : (isHint ? (editText.getHint().toString().trim()) : "");
    }

    /**
     * Joins the selected ids with commas and drops the trailing one. ["12","7"] builds "12,7," and
     * returns "12,7". No ids returns "".
     */
    private String joinSelectedIds() {
        StringBuilder sb = new StringBuilder();

        Iterator<String> iterator = selectedQuestionIds.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next() + ",");
        }

        return !StringUtil.isBlank(sb.toString()) ? sb.toString().substring(0, sb.toString().lastIndexOf(",")) : "";
    }

    /**
     * Shows only the ticked questions. It disables pull load and refresh, sets filtering, hides
     * the sidebar and the filter layout, and passes sceneEntity's list to showQuestions. With
     * nothing ticked it hides the lists and shows a toast instead.
     */
    private void showSelectedQuestions(FilterQuesView filterView) {

        questionList.setPullLoadEnable(false);
        questionList.setPullRefreshEnable(false);

        filtering = true;

        filterView.collapseSelectQues();
        sidebarList.setVisibility(View.GONE);
        filterView.getLlQuesFilterLayout().setVisibility(View.GONE);
        filterView.setFilterVisibility(View.VISIBLE);
        if (selectedQuestionIds.size() > 0) {
            // 显示题目列表
            showQuestions(sceneEntity.getSceneQuestions(), selectedQuestionIds);
        } else {
            filterView.getLlQuesFilterLayout().setVisibility(View.GONE);
            sidebarList.setVisibility(View.GONE);
            questionList.setVisibility(View.GONE);
            ToastUtil.show(context, "没有已选题目");
        }
    }

    /**
     * Called once from initListeners to put both picker components in their down-arrow state.
     */
    private void resetComponents(DownSpreadComponent... dscs) {
        for (DownSpreadComponent dsc : dscs) {
            dsc.setArrowDownIcon();
        }
    }

    /**
     * Records the top filter bar's visible top as searchTop and the title bar's bottom as
     * titleBarBottom. For example, a top of 48 plus a height of 96 gives 144. It runs only once:
     * after titleBarBottom becomes positive, later calls return immediately.
     */
    private void measureTitleBar() {
        int resultContentBottom = titleBarBottom;
        if (resultContentBottom > 0) {
            return;
        }
        Rect searchRect = new Rect();
        topFilterView.getGlobalVisibleRect(searchRect);
        this.searchTop = searchRect.top;

        Rect titleBarRect = new Rect();
        titleBar.getGlobalVisibleRect(titleBarRect);
        int titleBarTop = titleBarRect.top;

        System.out.println("开始搜索..." + searchTop + ", titleBarTop = " + titleBarTop + ", titleBarHeight = " + titleBar.getHeight());

        resultContentBottom = titleBarTop + titleBar.getHeight();
        this.titleBarBottom = resultContentBottom;
    }

    private void initTitles() {
        timeComponent.setTitle("作答时间");
        typeComponent.setTitle("活动类别（选填）");

        timeComponent.setDescVisible(true);
        typeComponent.setDividerVisible(false);
    }

    /**
     * Hides the sidebar when it is showing and need is false, and shows it in every other case.
     * Callers pass true when switching to a new mode and false when the same mode is picked again,
     * so a repeated pick hides the list.
     */
    private void setListVisible(boolean need) {

        if (sidebarList.getVisibility() == View.VISIBLE && !need) {
            sidebarList.setVisibility(View.GONE);
        } else {
            sidebarList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the scroll to run after the current message has been handled, then hides the bottom
     * filter bar in the same step.
     */
    private void scrollToTop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
                bottomFilterView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts a questionsList array into QuestionItem objects. Missing fields become "" or 0
     * through optString and optInt. The item's questionId comes from "quesAlready", while the
     * Question2 id, which the selection logic uses, comes from "questionID".
     */
    private List<QuestionItem> parseQuestions(JSONArray questionsList)
            throws JSONException {
        int questionsCount = questionsList.length();
        List<QuestionItem> questionIds = new ArrayList<QuestionItem>();
        for (int i = 0; i < questionsCount; i++) {

            Question2 q = new Question2();
            QuestionItem item = new QuestionItem();
            JSONObject qItem = questionsList.getJSONObject(i);

            item.setQuestionId(qItem.optString("quesAlready"));

            q.setId(qItem.optString("questionID"));

            q.setParentId(qItem.optString("parentID"));

            q.setQuesTypeId(qItem.optInt("quesType"));
            q.setQuesViewType(qItem.optString("quesViewType"));
            q.setContent(qItem.optString("content"));

            q.setAnswer(qItem.optString("rightAnswer"));
            q.setAnalysis(qItem.optString("analysis"));
            q.setQuesCount(qItem.optString("quesCount"));
            q.setQuesRight(qItem.optString("quesRight"));
            q.setViewTypeName(qItem.optString("viewTypeName"));

            try {
                q.setLimitMinute(qItem.optString("limitMinute"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing or non-numeric score makes Float.valueOf throw. The catch then leaves
                // score and splitScore unset on Question2, and when score fails, splitScore is not
                // attempted.
                q.setScore(Float.valueOf(qItem.optString("score")));
                q.setSplitScore(Float.valueOf(qItem.optString("splitScore")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<Option2> options = new ArrayList<Option2>();
            JSONArray optionList = qItem.optJSONArray("optionList");
            // optJSONArray returns null when optionList is missing, which counts as no options.
            int optionCount = optionList != null ? optionList.length() : 0;

            for (int j = 0; j < optionCount; j++) {
                Option2 option = new Option2();
                JSONObject oItem = optionList.optJSONObject(j);

                option.setId(oItem.optInt("questionID"));
                option.setOption(oItem.optString("quesOption"));

                option.setSequence(oItem.optInt("sequence"));
                option.setValue(oItem.optString("quesValue"));

                options.add(option);
            }

            q.setOptions(options);
            item.setHomeworkQuestion(q);
            questionIds.add(item);
        }
        return questionIds;
    }

    /**
     * Leaves the selected view. It clears filtering, hides the question list, collapses the
     * selected-count panel and the filter, and flips the question-filter layout between visible
     * and hidden on each call.
     */
    private void hideFilter(FilterQuesView filterView) {
        filtering = false;
        questionList.setVisibility(View.GONE);
        filterView.collapseSelectedCount();
        filterView.setFilterVisibility(View.GONE);
        if (filterView.getLlQuesFilterLayout().getVisibility() == View.VISIBLE) {
            filterView.getLlQuesFilterLayout().setVisibility(View.GONE);
        } else {
            filterView.getLlQuesFilterLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the browse list and requests the current page. It sets headerHidden, so later
     * showQuestions calls rebuild the adapter, and enables pull refresh.
     */
    private void showQuestionList() {
        // 显示题目列表
        questionList.setVisibility(View.VISIBLE);

        sidebarList.setVisibility(View.GONE);

        measureTitleBar();
        headerHidden = true;
        questionList.setPullRefreshEnable(true);
        loadQuestions();
    }

    /**
     * Switches the sidebar to chapters. Picking chapters again while already in that mode only
     * hides the sidebar and returns. The adapter is built only when chapterList has entries, so an
     * empty chapter list still sets the mode without filling the list.
     */
    private void showChapterList() {
        // 显示章节列表
        questionList.setVisibility(View.GONE);
        boolean needChapter = false;
        if (currentMode != "chapter") {
            needChapter = true;
        }
        setListVisible(needChapter);

        if (!needChapter) {
            return;
        }

        if (chapterList.size() > 0) {
            showChapterAdapter();
        }
        currentMode = "chapter";
    }

    /**
     * Switches the sidebar to the selected chapter's knowledge points and toggles the same way as
     * showChapterList. Unlike chapters and types, it does not hide the question list itself;
     * showPointFilter does that before calling it.
     */
    private void showPointList() {
        boolean needPoint = false;
        if (currentMode != "pointdata") {
            needPoint = true;
        }
        // 显示知识点列表
        setListVisible(needPoint);
        if (!needPoint) {
            return;
        }

        // 如果知识点为空的话，就赋值全部
        if (StringUtil.isBlank(SceneListAdapter.selectedChapterId)
                || pointList == null || pointList.size() == 0) {
            pointList = new ArrayList<PointData>();
            PointData pd = new PointData();
            pd.setPointName("全部");
            pd.setPointId("");
            pointList.add(pd);
        }

        showPointAdapter();
        currentMode = "pointdata";
    }

    /**
     * Switches the sidebar to question types, with the same toggle behaviour. The adapter is
     * filled only when quesTypeList has entries.
     */
    private void showQuesTypeList() {
        // 显示题型列表
        questionList.setVisibility(View.GONE);
        boolean needManual = false;
        if (currentMode != "questypedata") {
            needManual = true;
        }
        setListVisible(needManual);
        if (!needManual) {
            return;
        }

        if (quesTypeList.size() > 0) {
            showQuesTypeAdapter();
        }
        currentMode = "questypedata";
    }

    /**
     * Handles the 完成 button. At least one ticked question is required. It copies the name (falling
     * back to the hint), the description and the joined ids into sceneEntity, primes
     * classPushDialog with mode "1" and the name, and then posts.
     */
    private void saveScene() {
        if (selectedQuestionIds.size() == 0) {
            ToastUtil.show(context, "请先选择题目");
            return;
        }

        classPushDialog.setupMode("1", getTextOrHint(nameEdit, true));
        sceneEntity.setSceneTeachName(getTextOrHint(nameEdit, true));
        sceneEntity.setScenTeacheDesc(getTextOrHint(descEdit, false));
        sceneEntity.setQuestionIDs(joinSelectedIds());

        submitScene();
    }

    /**
     * POSTs sceneEntity to the URL built from the "examapi" and "GET_NEWTEST_URL" config
     * properties. On code "1" it sets an OK result with flag, detail, title and time extras, posts
     * a sticky "refresh" event tagged "refresh_layout" through EventBus, and finishes. Any other
     * code shows 保存失败 and keeps the screen open.
     */
    private void submitScene() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            LoadingDialog.showMessage(context, "正在保存...");
            String SCENE_TEACH_URL = BaseConfig.getInstance().getProperties().getProperty("examapi") +
                    BaseConfig.getInstance().getProperties().getProperty("GET_NEWTEST_URL");
            StringRequest request = new StringRequest(
                    Request.Method.POST,
                    SCENE_TEACH_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                LoadingDialog.dismissWithContext(context);
                                JSONObject json = new JSONObject(response);
                                if ("1".equals(json.optString("code"))) {
                                    Intent intent = new Intent();

                                    // Type "2" means an edit, so the caller's list position goes
                                    // back with the result. A new scene first takes the server's
                                    // sceneTeachID, so the detail entity built below carries the
                                    // new id.
                                    if ("2".equals(sceneEntity.getType())) {
                                        ToastUtil.show(context, "修改成功");
                                        intent.putExtra("position", position);
                                    } else {
                                        ToastUtil.show(context, "添加成功");
                                        sceneTeachId = json.optString("sceneTeachID");
                                        sceneEntity.setSceneTeachID(sceneTeachId);

                                    }
                                    // The flag extra is the scene type parsed as an int, which is
                                    // 1 or 2 as set in initParams.
                                    intent.putExtra("flag", Integer.valueOf(sceneEntity.getType()));
                                    DetailEntity entity = new DetailEntity();
                                    entity.setDetailID(sceneEntity.getSceneTeachID());
                                    entity.setDetailType("2");
                                    entity.setType("4");
                                    intent.putExtra("detail", entity);
                                    intent.putExtra("title", sceneEntity.getSceneTeachName());
                                    intent.putExtra("time", sceneEntity.getSceneTeachTime());
                                    setResult(Activity.RESULT_OK, intent);

                                    // 发送消息通知列表刷新
                                    EventBus.getDefault().postSticky("refresh", "refresh_layout");
                                    finish();
                                } else {
                                    ToastUtil.show(activity, "保存失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(context);
                    ToastUtil.show(context, "保存数据失败");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("examapi") +
                            BaseConfig.getInstance().getProperties().getProperty("GET_NEWTEST_URL"), apiRequestBuilder.buildSceneTeachParams(sceneEntity));
                    return apiRequestBuilder.buildSceneTeachParams(sceneEntity);
                }

            };
            Volley.newRequestQueue(activity).add(request);

        } else {
            ToastUtil.show(context, "请连接网络");
        }
    }

    /**
     * Collapses the chapter, point and type panels through the view's own method.
     */
    private void dismissFilter(FilterQuesView filterView) {
        filterView.collapseChapterPointType();
    }

    /**
     * Called before showing chapters, so only the chapter panel stays open on the bar.
     */
    private void hidePointAndType(FilterQuesView filterView) {
        filterView.getDscPoint().collapse();
        filterView.getDscQuesType().collapse();
    }

    /**
     * Opens the point panel. It collapses the type and chapter panels, hides the question list,
     * calls setRespone(true) on the point component, and switches the sidebar to points.
     */
    private void showPointFilter(FilterQuesView filterView) {
        filterView.getDscQuesType().collapse();
        filterView.getDscChapter().collapse();
        questionList.setVisibility(View.GONE);
        filterView.getDscPoint().setRespone(true);
        showPointList();
    }

    /**
     * Opens the type panel after collapsing the point and chapter panels.
     */
    private void showQuesTypeFilter(FilterQuesView filterView) {
        filterView.getDscPoint().collapse();
        filterView.getDscChapter().collapse();
        showQuesTypeList();
    }

    /**
     * Puts the chapter adapter into the sidebar. It nulls the other two adapters, so they are
     * rebuilt from current data next time. The chapter adapter is reused and re-attached, then the
     * sidebar height is set from its rows.
     */
    private void showChapterAdapter() {

        questionList.setVisibility(View.GONE);
        sidebarList.setVisibility(View.VISIBLE);
        quesTypeAdapter = null;
        pointAdapter = null;

        if (chapterAdapter == null) {
            chapterAdapter = new SceneListAdapter<Chapter>(
                    context, chapterList);

            sidebarList.setAdapter(chapterAdapter);
        } else {
            chapterAdapter.notifyDataSetChanged();
            sidebarList.setAdapter(chapterAdapter);
        }

        adjustListHeight(sidebarList);
    }

    /**
     * Docks each dialog at the bottom and stretches it to the full display width in pixels. Only
     * publishDialog is passed, from initViews.
     */
    private void setBottomDialogs(BaseDialog... apds) {
        for (BaseDialog apd : apds) {

            Window dialogWindow = apd.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            int width = context.getResources().getDisplayMetrics().widthPixels;
            lp.width = width;

            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Sets a list's height from its rows. Each row is built with getView and measured with zero
     * (unspecified) specs, and the heights are summed. For questionList, a row whose item at index
     * i-1 is marked true in the selected map adds its height again plus 100 px. The row at count-2
     * is added a second time, and dividers add (count-1) times the divider height. With 3 rows of
     * 80 px, divider 1 and nothing selected, the result is 240 + 80 + 2 = 322.
     */
    private void adjustListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        boolean gotItem = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listViewItem = adapter.getView(i, null, listView);
            listViewItem.measure(0, 0); // 计算子项View 的宽高
            int itemHeight = listViewItem.getMeasuredHeight();
            System.out.println("listViewItem.height = " + listViewItem.getMeasuredHeight() + ", position = " + i);
            totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
            if (i > 0 && questionAdapter != null && listView == questionList) {
                QuestionItem item = (QuestionItem) questionAdapter.getItem(i - 1);
                if (item != null) {
                    String id = item.getHomeworkQuestion().getId();
                    Object tmpSelected = questionAdapter.getSelectedMap().get(id);
                    boolean selected = false;
                    if (tmpSelected != null) {
                        selected = (Boolean) tmpSelected;
                    }
                    if (selected) {
                        totalHeight += itemHeight;
                        totalHeight += 100;
                    }
                }
            }
            if (!gotItem) {
                if (i == adapter.getCount() - 2) {
                    gotItem = true;
                    totalHeight += itemHeight;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Works like adjustListHeight, but the extra height goes only to the row whose item id equals
     * selectedId and is marked selected. That row adds twice its height plus 100 px. Only
     * questionList is passed, from onSelectionChanged.
     */
    private void adjustListHeightWithSelected(ListView listView, boolean selected, String selectedId) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        boolean gotItem = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listViewItem = adapter.getView(i, null, listView);
            listViewItem.measure(0, 0); // 计算子项View 的宽高
            System.out.println("listViewItem.height = " + listViewItem.getMeasuredHeight() + ", position = " + i);
            int itemHeight = listViewItem.getMeasuredHeight();
            totalHeight += itemHeight; // 统计所有子项的总高度
            if (i > 0 && questionAdapter != null) {
                QuestionItem item = (QuestionItem) questionAdapter.getItem(i - 1);
                if (item != null) {
                    String id = item.getHomeworkQuestion().getId();
                    Object tmpSelected = questionAdapter.getSelectedMap().get(id);
                    boolean itemSelected = false;
                    if (tmpSelected != null) {
                        itemSelected = (Boolean) tmpSelected;
                    }
                    if (itemSelected && id.equals(selectedId)) {
                        totalHeight += itemHeight * 2;
                        totalHeight += 100;
                    }
                }
            }
            if (!gotItem) {
                if (i == adapter.getCount() - 2) {
                    gotItem = true;
                    totalHeight += itemHeight;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Works like showChapterAdapter for points, but an existing adapter is only refreshed and not
     * re-attached. The chapter and type views null this field, so a fresh adapter is built after
     * any mode change.
     */
    private void showPointAdapter() {

        questionList.setVisibility(View.GONE);
        sidebarList.setVisibility(View.VISIBLE);
        chapterAdapter = null;
        quesTypeAdapter = null;

        if (pointAdapter == null) {
            pointAdapter = new SceneListAdapter<PointData>(
                    this, pointList);
            sidebarList.setAdapter(pointAdapter);
        } else {
            pointAdapter.notifyDataSetChanged();
        }

        adjustListHeight(sidebarList);
    }

    /**
     * Shows the given questions. A new adapter, wired to questionSelectListener, is made when
     * there is none, when filtering is set, or once headerHidden is set; otherwise the current one
     * is refreshed. The list height is then refitted.
     */
    private void showQuestions(List<QuestionItem> questionIds, List<String> selectedQuestionIds) {
        // 显示题目列表
        questionList.setVisibility(View.VISIBLE);

        sidebarList.setVisibility(View.GONE);

        if (questionAdapter == null || filtering || headerHidden) {
            questionAdapter = new QuestionListAdapter(
                    questionIds, this, filtering, selectedQuestionIds);

            questionAdapter.setListener(questionSelectListener);
            questionList.setAdapter(questionAdapter);
        } else {
            questionAdapter.notifyDataSetChanged();
        }
        adjustListHeight(questionList);
    }

    /**
     * Same pattern as showPointAdapter, for question types.
     */
    private void showQuesTypeAdapter() {
        questionList.setVisibility(View.GONE);
        sidebarList.setVisibility(View.VISIBLE);
        chapterAdapter = null;
        pointAdapter = null;
        if (quesTypeAdapter == null) {
            quesTypeAdapter = new SceneListAdapter<QuestionTypeItem>(
                    context, quesTypeList);

            sidebarList.setAdapter(quesTypeAdapter);
        } else {
            quesTypeAdapter.notifyDataSetChanged();
        }

        adjustListHeight(sidebarList);
    }

    private void showClassDialog() {
        classPushDialog.show();
    }

    /**
     * Writes a scene into the form. The name and description are set only when not blank, so a
     * blank name keeps the default from initData. Each question's id is added to
     * selectedQuestionIds and its score to the total. When questions are present, filtering is set
     * and the list shows them.
     */
    private void fillScene(SaveSceneBean entity) {
        if (!StringUtil.isBlank(entity.getSceneTeachName())) {
            nameEdit.setText(entity.getSceneTeachName());
        }

        if (!StringUtil.isBlank(entity.getScenTeacheDesc())) {
            descEdit.setText(entity.getScenTeacheDesc());
        }

        // 作答时间
        timeComponent.setDesc(entity.getSceneTeachTime() + "分钟");

        // 活动类别
        typeComponent.setTitle(PrepareUtils.getActivityTypeName(typeList,entity.getActTypeID()));

        float total = 0f;
        int count = 0;
        if (entity.getSceneQuestions() != null) {
            count = entity.getSceneQuestions().size();
            if (count > 0) {
                for (QuestionItem question : entity.getSceneQuestions()) {
                    total += question.getHomeworkQuestion().getScore();

                    if (!selectedQuestionIds.contains(question.getHomeworkQuestion().getId())) {
                        selectedQuestionIds.add(question.getHomeworkQuestion().getId());
                    }
                }
                questionList.setVisibility(View.VISIBLE);

                filtering = true;

                showQuestions(entity.getSceneQuestions(), selectedQuestionIds);

                topFilterView.setHasSeletedQuesCount(selectedQuestionIds.size());

                bottomFilterView.setHasSeletedQuesCount(selectedQuestionIds.size());

            }
        }
        // Count and total stay 0 when the scene has no questions. Only the top bar gets the
        // summary here.
        topFilterView.setQuesSummary(count, total);

        if (StringUtil.isNotEmptyOrNull(String.valueOf(entity.isPublic))) {
            // An isPublic of 0 unchecks the box and hides the hint. Any other value checks it and
            // shows the hint. A change of checked state here also runs the listener from
            // initListeners, which copies the value into sceneEntity.
            if ("0".equals(String.valueOf(entity.isPublic))) {
                publicCheckBox.setChecked(false);
                publicCheckBox.setChecked(false);
                publicHintText.setVisibility(View.GONE);
            } else {
                publicCheckBox.setChecked(true);
                publicHintText.setVisibility(View.VISIBLE);
                String className = getResources().getString(R.string.create_test_ispublic_class);
                publicHintText.setText(className);
                if (1 == isCloseFlag) {
                    publicCheckBox.setClickable(false);
                }
            }
        }
    }

    Toast toast;
    private MyScrollView scrollView;

    /**
     * Sets the touch flags on the scroll view and both lists, and attaches listScrollListener to
     * both lists.
     */
    private void setupScrollListeners() {

        scrollView.requestDisallowInterceptTouchEvent(false);
        questionList.setNeedDispatchTouchEventStatus(false);
        sidebarList.setNeedDispatchTouchEventStatus(false);

        questionList.setOnScrollListener(listScrollListener);
        sidebarList.setOnScrollListener(listScrollListener);
    }

    @Override
    protected void initData() {
        // Reads the cached activity types and sets the default name "随堂测" followed by the current
        // timestamp. It shows the loading dialog, then starts the scene detail request (only when
        // editing) and the chapter request. The two run independently, and their responses may
        // arrive in either order.
        initTitles();
        String typeobjStr2 = AppPreferences.getInstance3()
                .getResourceType(String.valueOf(ResourcesActivity.ACTIVITY_TYPE));
        if (EmptyChecker.isNotEmpty(typeobjStr2)) {
            GsonResouceType typeobj = new JsonUtils().fromJson(typeobjStr2, GsonResouceType.class);
            typeList = typeobj.getTypeList();
        }
        // 新增得时候默认测试文字为随堂测+时间
        nameEdit.setText("随堂测" + DateUtils.formatNow("yyyyMMdd_HHmmss"));
        // 先加载已有场景数据，然后加载章节知识点
        LoadingDialog.showMessage(context, "正在加载...");
        if (userScene != null) {
            loadSceneDetail();
        }
        loadChapters();

    }

    @Override
    protected void initViews() {
        // Binds the views and builds the dialogs. It relies on context and on sceneEntity's
        // default time from initParams.
        titleBar = (RelativeLayout) findViewById(R.id.qz_titlebar);
        titleText = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_title);
        titleText.setText("新建随堂测");
        leftButton = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_left);
        ScreenUtil.expandTouchArea(leftButton, 20, 20, 40, 100);
        rightButton = (TextView) findViewById(com.obdera.webcast.R.id.bar_right);
        ScreenUtil.expandTouchArea(rightButton, 20, 20, 100, 100);

        rightButton.setText("完成");
        rightButton.setVisibility(View.VISIBLE);
        wordCountText = (TextView) findViewById(R.id.scene_teach_desc_hint);

        nameEdit = (EditText) findViewById(R.id.suitang_ce_name);
        descEdit = (EditText) findViewById(R.id.suitang_ce_desc);

        sidebarList = (NoScrollXlistView) findViewById(R.id.sidebar_dropdown_list);
        sidebarList.setPullLoadEnable(false);
        sidebarList.setPullRefreshEnable(false);

        questionList = (NoScrollXlistView) findViewById(R.id.question_list);
        questionList.setPullRefreshEnable(false);
        questionList.setVisibility(View.GONE);

        bottomFilterView = (FilterQuesView) findViewById(R.id.filter_ques_view_vice);
        questionList.setPullLoadEnable(false);

        topFilterView = (FilterQuesView) findViewById(R.id.filter_ques_view);

        timeComponent = (DownSpreadComponent) findViewById(R.id.test_pap_time);
        // Tags 5 and 6 identify the time and type components in topFilterListener.
        timeComponent.setTag(5);

        typeComponent = (DownSpreadComponent) findViewById(R.id.test_pap_type);
        typeComponent.setTag(6);

        scrollView = (MyScrollView) findViewById(R.id.scrl_view_parent);

        publicCheckBox = (CheckBox) findViewById(R.id.scene_public);
        publicHintText = (TextView) findViewById(R.id.scene_public_class);


        publishDialog = new AnswerVisibilityDialog(context);

        // The push picker is built here with the course's classes, so teacherCourse must already
        // be read in initParams.
        classPushDialog = new ClassSelectDialog(context, buildClassList(),
                "2");
        classPushDialog.setConfirmText("推送");
        classPushDialog.setTitleText("请选择推送班级");

        confirmPushDialog = new ClassSelectDialog(context, null, "2");
        confirmPushDialog.setTitleText("要推送活动吗？");

        setBottomDialogs(publishDialog);

        // Shows the default "20分钟" that initParams set.
        timeComponent
                .setDesc(sceneEntity.getSceneTeachTime() + "分钟");
    }

    @Override
    protected void initListeners() {
        // Relies on scenePresenter from initParams being non-null for setListener below.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        descEdit.addTextChangedListener(descWatcher);

        topFilterView.getFilerQues().setOnClickListener(this);

        topFilterView.setTrueFilterViewListener(topFilterListener);
        bottomFilterView.setFakeFilterViewListener(bottomFilterListener);

        timeComponent
                .setDownSpreadComponentListener(timeSpreadListener);
        typeComponent
                .setDownSpreadComponentListener(typeSpreadListener);

        resetComponents(timeComponent, typeComponent);

        publishDialog.setListener(publishDialogListener);
        classPushDialog.setCallback(pushListener);
        confirmPushDialog.setCallback(confirmListener);
        confirmPushDialog.setConfirmText("马上推送");
        confirmPushDialog.setTipText("暂不推送");
        confirmPushDialog.getConfirmLayout().setOnClickListener(this);
        confirmPushDialog.getCancelLayout().setOnClickListener(this);


        // 给左边的侧边栏加上Item click事件
        sidebarList.setOnItemClickListener(this);

        scrollView.setOnScrollListener(this);

        scenePresenter.setListener(sceneSaveListener);

        questionList.setOnLoadListener(loadMoreListener, 926);

        publicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to 1 and unchecked to 0. The hint text is shown only for 1.
                isPublic = Integer.valueOf(isChecked ? "1" : "0");
                sceneEntity.setIsPublic(isPublic);
                if (1 == isPublic) {
                    publicHintText.setVisibility(View.VISIBLE);
                    String className = getResources().getString(R.string.create_test_ispublic_class);
                    publicHintText.setText(className);
                } else {
                    publicHintText.setVisibility(View.GONE);
                }
            }
        });

        // 添加监听
        setupScrollListeners();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_newsuitang_ce);
    }

    @Override
    protected void initParams() {
        // Sets context and the request helpers and reads the intent extras. Views are not touched
        // here, which lets initViews and initListeners use these fields.
        context = this;
        apiRequestBuilder = new ExamApiParams(this);
        scenePresenter = new SceneActionSender(context);

        typeEntities = ResourceOpenHelper.getInstance().buildTypeList();
        userScene = (ActionItemTag) getIntent()
                .getSerializableExtra("userScene");
        teacherCourse = (com.obdera.yuanjian.course.model.ClassInfo) getIntent()
                .getSerializableExtra("teacherCourseBean");
        // 作答时间开始默认都是20分钟
        sceneEntity.setSceneTeachTime("20");
        // onItemChecked and fillScene work on this list directly, so it must be non-null before
        // any question is ticked.
        sceneEntity.setSceneQuestions(new ArrayList<QuestionItem>());
        if (teacherCourse != null) {
            // The course's title and subject become the scene's course id and cw id. loadQuestions
            // sends the same two values.
            sceneEntity.setCourseID(teacherCourse.getTitle());
            sceneEntity.setCwID(teacherCourse.getSubject());
        }

        sceneEntity.setClassIDs("");
        // Type "2" with the passed scene id means edit. Type "1" with an empty id means create.
        // submitScene branches on this value.
        if (userScene != null) {
            sceneEntity.setType("2");
            sceneEntity.setSceneTeachID(userScene.getSceneTeachId());
            position = getIntent().getIntExtra("position", -1);
        } else {
            sceneEntity.setType("1");
            sceneEntity.setSceneTeachID("");
        }

        isOver = getIntent().getBooleanExtra("isOver", false);
        isCloseFlag = getIntent().getIntExtra("isClose", 0);
        // The Toast created here is stored but is not shown in this class.
        toast = new Toast(context);

    }

    /**
     * Fills the form in both cases. isOver only decides whether the save button stays enabled.
     */
    protected void showScene(SaveSceneBean scene) {

        if (!isOver) {
            // 可以编辑
            fillScene(scene);
            rightButton.setEnabled(true);
        } else {
            fillScene(scene);
            rightButton.setEnabled(false);
        }
    }

    @Override
    public void onScrolled(int scrollY) {
        // Height of the scroll view's content, used below to detect the bottom.
        int scrollViewMeasuredHeight = scrollView.getChildAt(0).getHeight();

        int[] ll_filterView = new int[2];
        // 获取FilterView的坐标
        topFilterView.getLocationOnScreen(ll_filterView);
        int filterViewY = ll_filterView[1];

        this.filterScreenY = filterViewY;

        // With titleBarBottom 144, a filter bar at Y 120 shows the bottom copy and one at Y 300
        // hides it. Before measureTitleBar runs, titleBarBottom is 0 and searchTop is -1.
        if (filterViewY != this.searchTop) {
            if (filterViewY <= this.titleBarBottom) {
                if (bottomFilterView.getVisibility() == View.GONE) {
                    bottomFilterView.setVisibility(View.VISIBLE);
                }

            } else if (filterViewY > this.titleBarBottom) {
                if (bottomFilterView.getVisibility() == View.VISIBLE) {
                    bottomFilterView.setVisibility(View.GONE);
                }
            }
        }

        // 滚动到底部时加载更多
        if (scrollY + AppInfo.getBottomOffset(activity) > scrollViewMeasuredHeight) {
            if (!ClickUtil.isFastClick(2000) && !filtering) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Last screen Y of the top filter bar, written by onScrolled and -1 until the first scroll.
     */
    int filterScreenY = -1;

    /**
     * Dispatches panel toggles on the top bar by the tapped view's integer tag. Cases 0 to 4
     * handle the select-questions, selected-count, chapter, point and question-type panels. Each
     * applies the change to both bars and then expands or collapses the bottom bar's matching
     * component to match. Tags 5 and 6 are the values set in initViews.
     */
    DownSpreadComponent.OnSpreadListener topFilterListener = new DownSpreadComponent.OnSpreadListener() {
        @Override
        public void onSpreadChanged(View v, boolean spread) {
            switch ((Integer) v.getTag()) {
                case 0:
                    hideFilter(topFilterView);
                    hideFilter(bottomFilterView);
                    measureTitleBar();
                    if (spread) {
                        bottomFilterView.getDscSelectQues().expand();
                    } else {
                        bottomFilterView.getDscSelectQues().collapse();
                        bottomFilterView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Unlike the other panel cases, collapsing here does not hide the bottom bar.
                    showSelectedQuestions(topFilterView);
                    showSelectedQuestions(bottomFilterView);
                    if (spread) {
                        bottomFilterView.getDscSelectedQuesAndCount().expand();
                    } else {
                        bottomFilterView.getDscSelectedQuesAndCount().collapse();
                    }
                    break;
                case 2:
                    hidePointAndType(topFilterView);
                    hidePointAndType(bottomFilterView);
                    showChapterList();
                    if (spread) {
                        bottomFilterView.getDscChapter().expand();
                    } else {
                        bottomFilterView.getDscChapter().collapse();
                        bottomFilterView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    showPointFilter(topFilterView);
                    showPointFilter(bottomFilterView);
                    showPointList();
                    if (spread) {
                        bottomFilterView.getDscPoint().expand();
                    } else {
                        bottomFilterView.getDscPoint().collapse();
                        bottomFilterView.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    showQuesTypeFilter(topFilterView);
                    showQuesTypeFilter(bottomFilterView);
                    showQuesTypeList();
                    if (spread) {
                        bottomFilterView.getDscQuesType().expand();
                    } else {
                        bottomFilterView.getDscQuesType().collapse();
                        bottomFilterView.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    timeDialog.show();
                    break;
                case 6:
                    // Tag 6, the type component, opens the answer-visibility dialog.
                    publishDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(final View v) {
        // Routes clicks. Back closes the screen, 完成 saves, the top filter icon starts a fresh
        // query, push cancel closes, and push confirm opens the class picker with the saved scene
        // id as remark.
        switch (v.getId()) {
            case com.pritaren.websocketclient.R.id.bar_left:
                finish();
                break;

            case com.obdera.webcast.R.id.bar_right:
                saveScene(); // 保存
                break;
            case R.id.ib_filter_question: // the top filter's icon (the bottom one has its own listener)
                // With pageSize now 10, message 930 keeps pull-to-load enabled from 10 loaded
                // questions upward.
                pageIndex = 1;
                pageSize = 10;
                dismissFilter(topFilterView);
                dismissFilter(bottomFilterView);

                showQuestionList();

                break;
            case R.id.push_dialog_cancel : {
                confirmPushDialog.dismiss();
                finish();
                break;
            }
            case R.id.push_dialog_confirm : {
                confirmPushDialog.dismiss();
                if (classPushDialog != null) {
                    classPushDialog.setRemark(sceneTeachId);
                }
                showClassDialog();
                break;
            }

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the sidebar adapter references on teardown.
        chapterAdapter = null;
        pointAdapter = null;
        quesTypeAdapter = null;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 只对左边的侧边栏List注册了事件，对它们进行区分
        switch (currentMode) {
            case "chapter": // 点的章节
                // 找到对应的知识点列表
                if (chapterList != null && chapterList.size() > 0) {
                    SceneListAdapter.selectedChapterId = chapterList.get(
                            position - 1).getChapterId();
                    pointList = chapterList.get(position - 1)
                            .getPointDatas();
                    showChapterAdapter();
                    sceneEntity.setChapterID(SceneListAdapter.selectedChapterId);
                }
                break;
            case "questypedata":

                if (quesTypeList != null && quesTypeList.size() > 0) {

                    SceneListAdapter.selectedSceneId = quesTypeList.get(position - 1).getId();
                    showQuesTypeAdapter();
                }
                break;
            case "pointdata":
                if (pointList != null && pointList.size() > 0) {
                    SceneListAdapter.selectedPointId = pointList.get(position - 1)
                            .getPointId();

                    showPointAdapter();
                    sceneEntity.setPointID(SceneListAdapter.selectedPointId);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
