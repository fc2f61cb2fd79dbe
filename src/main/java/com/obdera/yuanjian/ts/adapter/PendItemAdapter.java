/*
 * Renders a list of pending items whose rows, labels and click actions differ by role
 * (PageExtra.isTeacher()) and by the item's type string. A row tap stores the tapped item in
 * currentItem, then dispatches by type. Some types start an activity at once; others show a
 * loading dialog and call TaskRequest with this adapter as the callback. The callbacks
 * (onTaskSuccess, onTaskTime, onTaskFailure) dismiss the dialog and route the reply by
 * currentItem, so currentItem must be set before any handler or reply runs. Along the way it
 * writes shared state: AppPreferences flags such as isExam/isHomeWork, and static ModelApplication
 * fields.
 */
package com.obdera.yuanjian.ts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.PendItem;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.faq.ui.FaqTeaDetailActivity;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.exam.dialog.ExamStartDialog;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.student.activity.DuCuActivity;
import com.obdera.yuanjian.taskutil.PrepareIdStore;
import com.obdera.yuanjian.taskutil.TaskNavigator;
import com.obdera.yuanjian.teacher.activity.TeaCourseProcessActivity;
import com.obdera.yuanjian.ts.activity.TaskRequest;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.ts.bean.TeaPendItemFaq;
import com.obdera.yuanjian.webcast.ui.WebCastDetailActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendItemAdapter extends BaseAdapter implements TaskRequest.TaskCallback {

    /**
     * Context for inflation, dialogs, toasts and every activity launch started from this adapter.
     */
    Activity activity;
    /**
     * Backing list for getCount/getItem/getView; setData and setDataAndScroll replace it with the
     * caller's list.
     */
    public List<PendItem> items;
    public String itemTypeLabel;
    /**
     * Shared pattern for parsing end times in onTaskTime and updateCountdown, and for formatting
     * the current time in getView; text that does not match it throws ParseException.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Gson gsonHelper;
    private TaskRequest presenter;
    private LessonListBean.LessonDetail selectedLesson = null;
    /**
     * Null until the first row tap; the click listener sets it before dispatch, and replies from
     * TaskRequest are routed by the item tapped most recently.
     */
    private PendItem currentItem = null;

    /**
     * Cache key shaped "/siteCourseID/paperID-paperViewID"; showPaperDialog sets all three ids to
     * the item's detailID, so detailID "42" gives "/42/42-42".
     */
    private String buildPaperPath(Paper paper) {
        return "/" + paper.getSiteCourseID() + "/" + paper.getPaperID() + "-" + paper.getPaperViewID();
    }

    /**
     * Cache key shaped "/chapterId/cwId-workId"; it must match the layout ExamCacheHelper stores
     * under for isHomeworkCached to find a cache.
     */
    private String buildHomeworkPath(Homework homework) {
        return "/" + homework.getChapterId() + "/" + homework.getCwId() + "-" + homework.getWorkId();
    }

    /**
     * Reached from the exam start dialog; the server time comes back through onTaskTime, with
     * currentItem's close date passed along as the end time for the countdown.
     */
    private void openPaper(Paper paper, boolean isCache) {
        LoadingDialog.show2(activity);
        presenter.requestTaskTime(paper, isCache, currentItem.getCloseDate(), this);
    }

    /**
     * Student types: "1" homework opens directly, "2" shows the exam start dialog, "3" asks the
     * server and continues in onTaskSuccess, "4" opens a message view, "5" a live cast; any other
     * type does nothing.
     */
    private void handleStudentItemClick(PendItem item) {
        switch (item.getItemType()) {
            case "1":
                openHomework();
                break;
            case "2":
                showPaperDialog();
                break;
            case "3":
                LoadingDialog.show2(activity);
                // The reply reaches onTaskSuccess, which for a student handles only type "3" and
                // forwards it to handleTaskList.
                presenter.submitTask(item.getDetailID(), item.getIsStuScanTask(), this);
                break;
            case "4":
                Intent intent = new Intent(activity, DuCuActivity.class);
                intent.putExtra("content", item.getContent());
                intent.putExtra("bizID", item.getDetailID());
                activity.startActivity(intent);
                break;
            case "5":
                Intent webCastIntent = new Intent(activity, WebCastDetailActivity.class);
                webCastIntent.putExtra("cwareID", item.getCwareID());
                webCastIntent.putExtra("courseID", item.getCourseID());
                webCastIntent.putExtra("liveRankID", item.getDetailID());
                activity.startActivity(webCastIntent);
                break;
        }
    }

    /**
     * Teacher types: "1" FAQ and "3" task go through the server and onTaskSuccess; "2" lesson
     * prep, "4" exam edit, "5" weekly progress and "6" live cast start activities directly.
     * Unknown types do nothing.
     */
    private void handleTeacherItemClick(PendItem item) {
        switch (item.getItemType()) {
            case "1":
                LoadingDialog.show2(activity);
                // The reply is parsed as TeaPendItemFaq in the teacher "1" branch of
                // onTaskSuccess.
                presenter.submitFaq(item.getDetailID(), item.getFaqID(), this);
                break;
            case "2":
                // Course id and name go into preferences, and the prepare id and channel name into
                // shared static state, before the lesson screen starts; the intent itself carries
                // empty prepareID and lessonTitle.
                AppPreferences.getInstance3().putString("courseID", currentItem.getCourseID());
                AppPreferences.getInstance3().putString("cwName", currentItem.getCwName());
                PrepareIdStore.setPrepareId(PageExtra.getCurrentLessonPrepareID());
                ModelApplication.channelName = "shangke";
                Lesson lesson = new Lesson();
                Intent prepareIntent = new Intent(activity, PrepareDetailListActivity.class);
                prepareIntent.putExtra("sklb", true);
                prepareIntent.putExtra("classList", CommonUtil.debugString(currentItem.classList));
                prepareIntent.putExtra("cwareID", currentItem.getCwareID());
                prepareIntent.putExtra("prepareID", "");
                prepareIntent.putExtra("syllabusID", currentItem.getDetailID());
                prepareIntent.putExtra("courseID", currentItem.getCourseID());
                prepareIntent.putExtra("cwName", currentItem.getCwName());
                prepareIntent.putExtra("cwID", currentItem.getCwID());
                prepareIntent.putExtra("lessonTitle", "");
                lesson.setPrepareID("");
                lesson.setLessonID(currentItem.getDetailID());
                lesson.setLessonTitle("");
                lesson.setIsOver("2");
                prepareIntent.putExtra("type", 1);
                prepareIntent.putExtra("lesson", lesson);
                // FLAG_ACTIVITY_NEW_TASK is added to the lesson-prep launch and to the FAQ detail
                // launch in onTaskSuccess.
                prepareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(prepareIntent);
                break;
            case "3":
                LoadingDialog.show2(activity);
                // Teachers send null for the scan-task flag that students pass from their item.
                presenter.submitTask(item.getDetailID(), null, this);
                break;
            case "4":
                ExamTeaObj examTeaObj = new ExamTeaObj();
                // Here detailID is the paper id; Integer.parseInt below throws
                // NumberFormatException for a non-numeric id, and nothing in this method catches
                // it.
                ModelApplication.apiPath = currentItem.getDetailID();
                examTeaObj.setClassList(currentItem.classList);
                examTeaObj.setPaperID(Integer.parseInt(currentItem.getDetailID()));
                examTeaObj.setPaperName(currentItem.theme);
                activity.startActivity(new EditHomeworkIntentBuilder(Integer.valueOf(0), 3, examTeaObj.getPaperName(), currentItem.getCwID(), currentItem.getCwareID(), currentItem.getDetailID(), 1).setParamsBean(examTeaObj).setHasChanged(false).toIntent(activity));
                break;
            case "5":
                Intent progressIntent = new Intent(activity, TeaCourseProcessActivity.class);
                progressIntent.putExtra("pagetype", "zhoubao");
                progressIntent.putExtra("cwID", currentItem.getCwID());
                progressIntent.putExtra("cwareID", currentItem.getCwareID());
                progressIntent.putExtra("courseID", currentItem.getCourseID());
                // The item's creation time is sent as the week to show.
                progressIntent.putExtra("weekTime", currentItem.getCreateTime());
                activity.startActivity(progressIntent);
                break;
            case "6":
                Intent webCastIntent = new Intent(activity, WebCastDetailActivity.class);
                webCastIntent.putExtra("cwareID", item.getCwareID());
                webCastIntent.putExtra("courseID", item.getCourseID());
                webCastIntent.putExtra("liveRankID", item.getDetailID());
                activity.startActivity(webCastIntent);
                break;
        }
    }

    /**
     * Builds the Paper from currentItem with one attempt (contest times 1) and detailID as every
     * id. Whether a cache exists decides the dialog's continue option, and starting from the
     * dialog hands the paper and that choice to openPaper.
     */
    private void showPaperDialog() {
        Paper paper = new Paper();
        paper.setCwID(currentItem.getCwID());
        paper.setContestTimeLimit(currentItem.getTimeLimit());
        paper.setContestTimes(1);
        paper.setPaperID(currentItem.getDetailID());
        paper.setPaperViewID(currentItem.getDetailID());
        paper.setSiteCourseID(currentItem.getDetailID());
        paper.setPaperViewName(currentItem.theme);
        paper.setStartTime(currentItem.getStartDate());
        boolean isCache = isPaperCached(paper);
        new ExamStartDialog(activity, R.style.MyDialogStyle, paper, isCache, new ExamStartDialog.OnStartExamListener() {
            @Override
            public void onStartExam(Paper paper, boolean isContinue) {
                openPaper(paper, isContinue);
            }
        }).show();
    }

    /**
     * Sets homework mode (isHomeWork true, isExam false); onTaskTime sets the opposite pair for
     * exams. It then opens the question screen with cmd 5 and the cache state for this homework.
     */
    private void openHomework() {
        AppPreferences.getInstance3().putBoolean("isHomeWork", true);
        AppPreferences.getInstance3().putBoolean("isExam", false);
        Homework homework = new Homework();
        // parseInt throws NumberFormatException if detailID is not numeric.
        homework.setWorkId(Integer.parseInt(currentItem.getDetailID()));
        homework.setWorkName(currentItem.theme);
        homework.setCwId(currentItem.getCwID());
        homework.setCloseDate(currentItem.getCloseDate());
        homework.setQueFlag(1);
        Intent intent = new Intent(activity, GBDoQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 5);
        bundle.putBoolean("isCache", isHomeworkCached(homework));
        bundle.putString("from", "homework");
        bundle.putSerializable("homework", homework);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private boolean isPaperCached(Paper paper) {
        return ExamCacheHelper.cacheExists(activity, buildPaperPath(paper));
    }

    private boolean isHomeworkCached(Homework homework) {
        return ExamCacheHelper.cacheExists(activity, buildHomeworkPath(homework));
    }

    /**
     * Runs only after onTaskSuccess has already seen code "1". It stores the course id and clears
     * syncDone even when parsing then fails. Null JSON, a null parse result and any code other
     * than "1" each show the same toast; only code "1" reaches TaskNavigator.
     */
    private void handleTaskList(String json) {
        AppPreferences.getInstance3().putString("courseID", currentItem.getCourseID());
        ModelApplication.syncDone = false;
        if (json == null) {
            ToastUtil.showToast(activity, "未获取到数据");
            return;
        }
        GsonMyTaskList.TaskListEntity myTaskListEntity = gsonHelper.fromJson(json, GsonMyTaskList.TaskListEntity.class);
        if (myTaskListEntity == null) {
            ToastUtil.showToast(activity, "未获取到数据");
        } else if ("1".equals(myTaskListEntity.getCode())) {
            TaskNavigator.openTask(activity, myTaskListEntity);
        } else {
            ToastUtil.showToast(activity, "未获取到数据");
        }
    }

    /**
     * Ends any pending request by closing the loading dialog and showing the server's message.
     */
    @Override
    public void onTaskFailure(String message) {
        LoadingDialog.dismissWithContext(activity);
        ToastUtil.showToast(activity, message);
    }

    /**
     * Remaining exam time is computed in whole seconds, with a 5-second margin and a floor of 1.
     * For example, end 10:00:00 with server time 09:59:00 gives 60 − 5 = 55; a past end time gives
     * 1. A ParseException only shows a toast.
     */
    @Override
    public void onTaskTime(long currentTime, Paper paper, boolean isCache, String endTime) {
        try {
            AppPreferences.getInstance3().putBoolean("isExam", true);
            AppPreferences.getInstance3().putBoolean("isHomeWork", false);
            // currentTime is in milliseconds; integer division drops the leftover milliseconds.
            long time = (dateTimeFormat.parse(endTime).getTime() - currentTime) / 1000;
            long remainingSeconds = time - 5;
            if (remainingSeconds < 1) {
                remainingSeconds = 1;
            }
            LoadingDialog.dismissWithContext(activity);
            Intent intent = new Intent(activity, GBDoQuestionActivity.class);
            intent.putExtra("paper", paper);
            intent.putExtra("cmd", 9);
            intent.putExtra("eduSubjectName", paper.getPaperViewName());
            intent.putExtra("isCache", isCache);
            intent.putExtra("lastTime", remainingSeconds);
            activity.startActivity(intent);
        } catch (ParseException e) {
            ToastUtil.showToast(activity, e.toString());
        }
    }

    /**
     * A body whose code is "1" is routed by the type of the last clicked item; another code, or
     * unparsable JSON (a null code), ends in the failure toast.
     */
    @Override
    public void onTaskSuccess(String json) {
        // The dialog is closed before parsing, so every path below, including failure, leaves no
        // dialog open.
        LoadingDialog.dismissWithContext(activity);
        String code;
        try {
            code = new JSONObject(json).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
            code = null;
        }
        if ("1".equals(code)) {
            // Every teacher branch returns, so the student switch below runs only for students;
            // types other than the listed ones end silently with no toast.
            if (PageExtra.isTeacher()) {
                switch (currentItem.getItemType()) {
                    case "1":
                        TeaPendItemFaq teaPendItemFaq = gsonHelper.fromJson(json, TeaPendItemFaq.class);
                        Intent intent = new Intent(activity, FaqTeaDetailActivity.class);
                        // Static app fields are set before the FAQ detail screen starts.
                        ModelApplication.appName = currentItem.getCwareID();
                        ModelApplication.userSign = "dayiban";
                        Bundle bundle = new Bundle();
                        bundle.putString("faqID", teaPendItemFaq.faqID);
                        bundle.putString("boardID", teaPendItemFaq.boardID);
                        bundle.putString("topicID", teaPendItemFaq.topicID);
                        bundle.putString("questionID", teaPendItemFaq.questionID);
                        bundle.putString("personID", teaPendItemFaq.faqer);
                        bundle.putString("isAnswer", teaPendItemFaq.isAnswer);
                        bundle.putString("faqFlag", teaPendItemFaq.faqFlag);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        return;
                    case "3":
                        handleTaskList(json);
                        return;
                    default:
                        return;
                }
            }
            switch (currentItem.getItemType()) {
                case "3":
                    handleTaskList(json);
                    return;
                default:
                    return;
            }
        }
        ToastUtil.showToast(activity, "数据获取失败");
    }

    /**
     * Starts with an empty list so getCount works before setData is called.
     */
    public PendItemAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList();
        gsonHelper = new Gson();
        presenter = new TaskRequest();
    }

    /**
     * Splits end − start into days, hours and minutes. For example, a diff of 90,061,000 ms gives
     * days 1; the remainder 3,661,000 gives hours 1, and 61,000 gives minutes 1. An end before the
     * start yields zero or negative numbers, since Java division truncates toward zero. Any parse
     * failure, including a null string, is printed and leaves the fields as inflated.
     */
    public void updateCountdown(String startTime, String endTime, PendItemHolder pendItemHolder) {
        try {
            long start = dateTimeFormat.parse(startTime).getTime();
            long diff = dateTimeFormat.parse(endTime).getTime() - start;
            long days = diff / 86400000;
            long hours = diff % 86400000 / 3600000;
            long minutes = diff % 86400000 % 3600000 / 60000;
            pendItemHolder.dayView.setText("" + days);
            pendItemHolder.hourView.setText("" + hours);
            pendItemHolder.minuteView.setText("" + minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so no state from a
        // previous item carries over.
        View inflate = View.inflate(activity, R.layout.fragment_tasksync_pendingtimeline_item, null);
        final PendItemHolder pendItemHolder = new PendItemHolder(inflate);
        final PendItem pendItem = items.get(i);
        pendItemHolder.courseNameView.setText(pendItem.getCwName());
        pendItemHolder.titleView.setText(pendItem.getTitle());
        // For teachers, the countdown area is hidden and the creation time shown; a type outside
        // "1".."6" leaves the type label as inflated.
        if (PageExtra.isTeacher()) {
            pendItemHolder.actionLayout.setVisibility(View.GONE);
            pendItemHolder.timeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(pendItem.getCreateTime())) {
                pendItemHolder.timeView.setText(pendItem.getCreateTime());
            }
            if ("1".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("问答");
            } else if ("2".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("备课");
            } else if ("3".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("任务");
            } else if ("4".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("考试");
            } else if ("5".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("周报");
            } else if ("6".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("直播");
            }
        } else {
            // Replaces an empty or null teacher name with "" on the item itself.
            if (TextUtils.isEmpty(pendItem.getTeacherName())) {
                pendItem.setTeacherName("");
            }
            pendItemHolder.timeView.setText(pendItem.getTeacherName());
            // Student types "1" to "3" show a countdown from now to the item's createTime; types
            // "4" and "5" hide the countdown area.
            if ("1".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("作业");
                pendItemHolder.actionLayout.setVisibility(View.VISIBLE);
                updateCountdown(dateTimeFormat.format(new Date()), pendItem.getCreateTime(), pendItemHolder);
            } else if ("2".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("考试");
                updateCountdown(dateTimeFormat.format(new Date()), pendItem.getCreateTime(), pendItemHolder);
                pendItemHolder.actionLayout.setVisibility(View.VISIBLE);
            } else if ("3".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("任务");
                updateCountdown(dateTimeFormat.format(new Date()), pendItem.getCreateTime(), pendItemHolder);
                pendItemHolder.actionLayout.setVisibility(View.VISIBLE);
            } else if ("4".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("消息");
                pendItemHolder.actionLayout.setVisibility(View.GONE);
            } else if ("5".equals(pendItem.getItemType())) {
                pendItemHolder.typeView.setText("直播");
                pendItemHolder.actionLayout.setVisibility(View.GONE);
            }
        }
        // currentItem must be assigned before the handlers run, because they and the later server
        // replies read it rather than the item argument.
        pendItemHolder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentItem = pendItem;
                if (PageExtra.isTeacher()) {
                    handleTeacherItemClick(pendItem);
                } else {
                    handleStudentItemClick(pendItem);
                }
            }
        });
        return inflate;
    }

    /**
     * A null list is ignored and the old data kept; otherwise the caller's list object becomes the
     * backing list.
     */
    public void setData(List<PendItem> list) {
        if (list == null) {
            return;
        }
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Same as setData, but first calls ResourceOpenHelper.adjustListViewHeight on the given
     * ListView.
     */
    public void setDataAndScroll(List<PendItem> list, ListView listView) {
        if (list == null) {
            return;
        }
        items = list;
        ResourceOpenHelper.adjustListViewHeight(listView);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once per inflation; updateCountdown writes the private countdown
     * fields directly, which the enclosing class may do.
     */
    public class PendItemHolder {
        private TextView dayView;
        private TextView hourView;
        private TextView minuteView;
        public LinearLayout actionLayout;
        public TextView courseNameView;
        public LinearLayout tagLayout;
        public TextView timeView;
        public TextView titleView;
        public TextView typeView;

        public PendItemHolder(View view) {
            this.timeView = (TextView) view.findViewById(R.id.time);
            this.courseNameView = (TextView) view.findViewById(R.id.cwname);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.typeView = (TextView) view.findViewById(R.id.tv_task_type);
            this.dayView = (TextView) view.findViewById(R.id.countdown_day);
            this.hourView = (TextView) view.findViewById(R.id.countdown_hour);
            this.minuteView = (TextView) view.findViewById(R.id.countdown_minute);
            this.actionLayout = (LinearLayout) view.findViewById(R.id.ll_task_activate);
            this.tagLayout = (LinearLayout) view.findViewById(R.id.ll_task_tag);
        }
    }
}
