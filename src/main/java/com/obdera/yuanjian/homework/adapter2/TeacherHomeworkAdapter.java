/*
 * Feeds a ListView with homework rows and routes taps on them, serving teacher or student
 * according to PageExtra.isTeacher. updateWorks supplies the list and siteCourseId. getView styles
 * each row by the Work's flag (0 to 3) and binds per-row listeners that capture that Work.
 * Teacher-side copy, delete and publish go through HomeworkRepository as RxJava streams run on the
 * io scheduler and observed on the main thread; each result dismisses the loading dialog and
 * toasts, and a successful delete also removes the row. Student taps open the question, record or
 * detail screens.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.IntentUtils;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.ui.HomeWorkDetailActivity;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.SwipeMenuView;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.homework.student.HomeworkStartDialog;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.homework.repository.HomeworkRepository;
import com.obdera.yuanjian.homework.dialog.HomeworkSendDialog;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;
import com.obdera.yuanjian.taskutil.DrawableTextHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherHomeworkAdapter extends BaseAdapter {
    /**
     * Row data. updateWorks replaces it with the caller's list by reference, so deleteWork's
     * removal also changes the list the caller passed in.
     */
    private List<TeacherHomeworkBean.Work> works;
    Context context;
    /**
     * Kept so its height can be recomputed after the row count changes.
     */
    ListView listView;
    /**
     * Set only by updateWorks. startWorkRecord passes it on to the record screen and into
     * ModelApplication.
     */
    private String siteCourseId;
    /**
     * Holds the subscriptions started by copyWork, deleteWork and publishWork.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    HomeworkRepository homeworkService;
    public String cacheKey;
    String courseId, userId;
    /**
     * Written by MenuActionCallback.edit for flags other than 0 and 1. getClassIds builds its own
     * local string instead of using this field.
     */
    String classIds = "";


    /**
     * Notified after a successful publish so the host can react.
     */
    public interface OnPublishListener {
        void onPublished();
    }

    /**
     * publishWork's success path calls this directly, so it must be assigned before a publish can
     * succeed.
     */
    public OnPublishListener listener;

    /**
     * Starts with an empty list, so no rows show until updateWorks receives a non-empty list.
     */
    public TeacherHomeworkAdapter(Context context, String courseId, String userId, ListView listView) {
        this.context = context;
        this.works = new ArrayList<>();
        this.listView = listView;
        this.courseId = courseId;
        this.userId = userId;

        homeworkService = new HomeworkRepository();
    }


    /**
     * Builds the cache path from chapter, courseware and work IDs. For example, chapter 5, cwId 12
     * and workId 30 give "/5/12-30".
     */
    public static String buildCachePath(Homework homework) {
        return "/" + homework.getChapterId() + "/" + homework.getCwId() + "-" + homework.getWorkId();
    }

    /**
     * Tells HomeworkStartDialog whether cached content exists at that path for this homework.
     */
    private boolean isCached(Homework homework) {
        return ExamCacheHelper.cacheExists(context, buildCachePath(homework));
    }
    /**
     * Shows the publish dialog for one work. Its confirmation reaches publishWork through
     * publishCallback.
     */
    final void showEditDialog(int workID, int paperID, String className, boolean hasChanged, String openDate, String closeDate, String workName, int showAnswer) {
        new HomeworkSendDialog(context, R.style.MyDialogStyle, workID, paperID, className, publishCallback, hasChanged, openDate, closeDate, workName, showAnswer).show();
    }

    /**
     * Passes the dialog's confirmed values unchanged to publishWork.
     */
    HomeworkSendDialog.ModifyTimeCallback publishCallback = new HomeworkSendDialog.ModifyTimeCallback() {
        @Override
        public void onModify(int workID, int paperID, String className, String openDate, String closeDate, String workName) {
            publishWork(workID, paperID, className, openDate, closeDate, workName);
        }
    };

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the ID, so IDs shift when a row is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and get their view lookups cached in a ViewHolder tag.
        // Recycled rows reuse the holder, so each visibility, text and color set below has to be
        // set again on every bind.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_punchcard_list_item, null);
            holder.menuIcon = (ImageView) convertView.findViewById(R.id.more_menu_imageView_time);
            holder.questionCountView = (TextView) convertView.findViewById(R.id.adapter_teacher_detail_total_question);
            holder.submitCountView = (TextView) convertView.findViewById(R.id.adapter_teacher_detail_submit_count);
            holder.titleView = (TextView) convertView.findViewById(R.id.punch_work_name_textview);
            holder.dateView = (TextView) convertView.findViewById(R.id.adapter_teacher_detail_date);
            holder.statusView = (TextView) convertView.findViewById(R.id.state);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.adapter_teacher_detail_delete);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.adapter_homework_container_layout);
            holder.swipeMenu = (SwipeMenuView) convertView.findViewById(R.id.adapter_teacher_swipe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TeacherHomeworkBean.Work work = works.get(position);
        LogUtil.log(">]work=" + CommonUtil.debugString(work));
        // An empty or null name is replaced on the Work itself with the text "null", so later
        // dialogs and intents also receive that text.
        if(TextUtils.isEmpty(work.workName)){
            work.workName = "null";
        }
        holder.titleView.setText(work.workName);//标题
        // Teachers see submitted/total, e.g. "12/30", and can swipe to reveal delete. Students see
        // the question count and cannot swipe.
        if (PageExtra.isTeacher()) { //教师端展示
            holder.submitCountView.setVisibility(View.VISIBLE);
            holder.submitCountView.setText(work.submitNum + "/" + work.totalNum);//提交人数
            holder.questionCountView.setVisibility(View.GONE);
            holder.swipeMenu.setSwipeEnable(true);
        } else {
            holder.submitCountView.setVisibility(View.INVISIBLE);
            holder.questionCountView.setVisibility(View.VISIBLE);
            holder.questionCountView.setText(work.quesNum + "题");
            holder.swipeMenu.setSwipeEnable(false);
        }
        // Hidden by default; shown below only for students on flags 2 and 3.
        holder.statusView.setVisibility(View.GONE);
        // Flag is compared as text. Flags 0 and 1 use the not-started background and black text.
        // Flag 0 hides the date and sets a white row background; flag 1 shows openDate. A flag
        // outside 0 to 3 matches no branch here.
        if ("0".equals("" + work.flag)) {
            holder.container.setBackgroundResource(R.drawable.bg_item_not_start);
            holder.dateView.setVisibility(View.GONE);
            applyBlackText(context.getResources(), holder);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if ("1".equals("" + work.flag)) {//未开始
            holder.container.setBackgroundResource(R.drawable.bg_item_not_start);
            applyBlackText(context.getResources(), holder);
            holder.dateView.setText(work.openDate);
            DrawableTextHelper.setCompoundDrawable(context, holder.dateView, R.drawable.icon_not_start_time);
            holder.dateView.setVisibility(View.VISIBLE);
        } else if ("2".equals("" + work.flag)) {//进行中
            if (!PageExtra.isTeacher()) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (work.isRecord == 1) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setText("未作答");
                }
            }
            holder.container.setBackgroundResource(R.drawable.bg_item_in_process);
            applyBlackText(context.getResources(), holder);
            holder.dateView.setText(work.closeDate);
            DrawableTextHelper.setCompoundDrawable(context, holder.dateView, R.drawable.icon_in_process_time);
            holder.dateView.setVisibility(View.VISIBLE);
        } else if ("3".equals("" + work.flag)) {//已结束
            if (!PageExtra.isTeacher()) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (work.isRecord == 1) {
                    if (TextUtils.isEmpty(work.rightRate)) {
                        work.rightRate = "0";
                    }
                    holder.statusView.setText("正确率" + work.rightRate + "%");
                } else {
                    holder.statusView.setText("未作答");
                }
            }
            applyGrayText(context.getResources(), holder);
            holder.container.setBackgroundResource(R.drawable.bg_item_not_start);
            holder.dateView.setText(work.closeDate);
            DrawableTextHelper.setCompoundDrawable(context, holder.dateView, R.drawable.icon_in_process_time);
            holder.dateView.setVisibility(View.VISIBLE);
        }
        // A new listener is made on every bind so it refers to this position's Work rather than
        // one from a recycled row.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, work));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teachers open the editor for the work. hasChanged is true only for flag 0 with
                // isIssue 0, and the intent is built against the application instance.
                if (PageExtra.isTeacher()) { //教师端
                    EditHomeworkIntentBuilder builder = (new EditHomeworkIntentBuilder(work.showAnswer, work.flag, work.workName, courseId, "" + userId, work.paperID + "", 0))
                            .setWorkID(work.workID + "")
                            .setClassID(getClassIds(work))
                            .setHasChanged(work.flag == 0 && work.isIssue == 0);

                    IntentUtils.startActivity2(builder.toIntent(BaseApplication.instance));

                } else {//学生端
                    // Students cannot open a flag-1 work; they only get a toast.
                    if ("1".equals("" + work.flag)) {
                        ToastUtil.showToast(context, "作业暂未开始");
                        return;
                    }
                    // These shared preferences mark the coming question session as homework rather
                    // than exam.
                    AppPreferences.getInstance3().setBoolean("isHomeWork", true);
                    AppPreferences.getInstance3().setBoolean("isExam", false);

                    final Homework homework = new Homework();
                    homework.setWorkId(work.workID);
                    homework.setWorkName(work.workName);
                    homework.setCwId(work.cwID);
                    homework.setCloseDate(work.closeDate);
                    // queFlag is isRecord plus one: isRecord 0 gives 1 and isRecord 1 gives 2.
                    homework.setQueFlag(work.isRecord + 1);


                    // Answered work opens the record screen. The one exception is flag 2 with
                    // showAnswer other than 1, which only shows a toast.
                    if (work.isRecord == 1) { //做过,去记录
                        if (work.flag == 2) {
                            if (1 == work.showAnswer) {
                                startWorkRecord(work);
                            } else {
                                ToastUtil.showToast(context, "此作业结束后才可查看答案解析");
                            }
                        } else {
                            startWorkRecord(work);
                        }
                    } else {//未做过
                        // Unanswered work: flag 0 opens the detail screen and flag 3 shows a
                        // toast. Flag 2, or any value other than 0, 1 and 3, calls
                        // requestWithTimeout and shows the start dialog.
                        switch (work.flag) {
                            case 0:
                                Intent intent = new Intent(context, HomeWorkDetailActivity.class);
                                intent.putExtra("workID", work.workID + "");
                                intent.putExtra("title", work.workName);
                                IntentUtils.startActivity2(intent);
                                break;
                            case 3://已结束
                                ToastUtil.showToast(context, "作业暂未开始");
                                break;
                            default:
                                requestWithTimeout(work.workID + "");
                                // The start dialog is told whether a cache exists. Starting passes
                                // the dialog's homework and cache choice on to
                                // openQuestionActivity.
                                new HomeworkStartDialog(context, R.style.MyDialogStyle, homework, isCached(homework), new HomeworkStartDialog.OnStartListener() {
                                    @Override
                                    public void onStartHomework(Homework homework, boolean hasCache) {
                                        openQuestionActivity(context, homework, hasCache);
                                    }
                                }).show();
                                break;
                        }
                    }
                }
            }
        });
        // Only teachers see the more-menu icon, though its listener is bound for both roles.
        if (PageExtra.isTeacher()) {
            holder.menuIcon.setVisibility(View.VISIBLE);
        } else {
            holder.menuIcon.setVisibility(View.GONE);
        }
        holder.menuIcon.setOnClickListener(new MoreMenuClickListener(this, work));
        return convertView;
    }

    /**
     * Sets all four text views to one color so a recycled row does not keep the gray of a flag-3
     * row.
     */
    private void applyBlackText(Resources res, ViewHolder holder) {
        setTextColorRes(res, holder.submitCountView, R.color.black);
        setTextColorRes(res, holder.dateView, R.color.black);
        setTextColorRes(res, holder.titleView, R.color.black);
        setTextColorRes(res, holder.questionCountView, R.color.black);
    }

    private void applyGrayText(Resources res, ViewHolder holder) {
        setTextColorRes(res, holder.submitCountView, R.color.common_gb_text_gray);
        setTextColorRes(res, holder.dateView, R.color.common_gb_text_gray);
        setTextColorRes(res, holder.titleView, R.color.common_gb_text_gray);
        setTextColorRes(res, holder.questionCountView, R.color.common_gb_text_gray);
    }

    /**
     * Resolves the color against the context's theme through ResourcesCompat.
     */
    private void setTextColorRes(Resources res, TextView tv, int colorRes) {
        tv.setTextColor(ResourcesCompat.getColor(res, colorRes, context.getTheme()));
    }


    /**
     * Starts the question screen for a homework with cmd 5. The Homework goes in as a
     * Serializable, and isCache tells the screen whether cached content was found.
     */
    public static void openQuestionActivity(Context context, Homework homework, boolean hasCache) {
        Intent intent = new Intent(context, GBDoQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 5);
        bundle.putBoolean("isCache", hasCache);
        bundle.putString("from", "homework");
        bundle.putSerializable("homework", homework);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * View lookups for one row, stored as the row view's tag.
     */
    class ViewHolder {
        private ImageView menuIcon;
        private TextView titleView;
        private TextView submitCountView;
        private TextView dateView;
        private TextView deleteButton;
        private TextView statusView;
        private TextView questionCountView;
        RelativeLayout container;
        SwipeMenuView swipeMenu;
    }

    /**
     * 调用接口,获取response
     */
    public static void requestWithTimeout(final String workID) {
        // Builds the URL from workID and the fixed type "4", then issues a GET through
        // StringRequestHelper with timeout value 20000.
        String url = new ApiRequestBuilder().getRedPointClickUrl(workID, "4");

        StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        }, 20000);
    }

    /**
     * Copies a homework through the repository. The request runs on the io scheduler and results
     * arrive on the main thread, where the loading dialog is dismissed and a toast reports the
     * outcome. Code 1 means success; any other code shows the server message, and an error shows
     * its message.
     */
    public void copyWork(int workID, int paperID, String workName) {
        io.reactivex.disposables.Disposable disposable = homeworkService.copyHomework(PageExtra.getUid(), workID + "", paperID + "", workName).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean response) throws Exception {
                LoadingDialog.dismissWithContext(context);
                if (response.getCode() == 1) {
                    ToastUtil.showToast(context, "复制成功");
                } else {
                    ToastUtil.showToast(context, "复制失败：" + response.getMsg());

                }

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // This error path dismisses the loading dialog, like the success path.
                LoadingDialog.dismissWithContext(context);
                ToastUtil.showToast(context, "复制失败：" + throwable.getMessage());

            }
        });

        disposables.add(disposable);
    }

    /**
     * Deletes on the server. Only when the response code is 1 does it remove the given Work,
     * recompute the ListView height and refresh. Other codes and errors leave the list unchanged
     * and toast the reason.
     */
    public void deleteWork(int workID, int paperID, TeacherHomeworkBean.Work work) {
        io.reactivex.disposables.Disposable disposable = homeworkService.deleteHomework(PageExtra.getUid(), workID + "", paperID + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean response) throws Exception {
                LoadingDialog.dismissWithContext(context);
                if (response.getCode() == 1) {
                    // List.remove(Object) matches the bound Work by equals, not by position, so it
                    // still finds the row if positions moved since binding.
                    works.remove(work);
                    ResourceOpenHelper.adjustListViewHeight(listView);
                    TeacherHomeworkAdapter.this.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "删除失败：" + response.getMsg());

                }

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoadingDialog.dismissWithContext(context);
                ToastUtil.showToast(context, "删除失败：" + throwable.getMessage());

            }
        });

        disposables.add(disposable);
    }

    /**
     * Puts a comma after each class ID, so classes 3 and 7 give "3,7,". A null or empty classList
     * gives an empty string. The local variable shadows the classIds field, which stays untouched.
     */
    public String getClassIds(TeacherHomeworkBean.Work work) {
        String classIds = "";
        if (work.classList == null || work.classList.size() == 0) {
            return classIds;
        }
        for (int i = 0; i < work.classList.size(); i++) {
                classIds += work.classList.get(i).classID + ",";
        }
        return classIds;
    }


    /**
     * 跳转到做题页
     */
    public void startWorkRecord(TeacherHomeworkBean.Work work) {
        // Opens the question screen in record mode (cmd 1, recordType "3") for an answered work,
        // passing time spent and right rate. It also writes two ModelApplication statics: syncDone
        // becomes false and versionName receives siteCourseId.
        ModelApplication.syncDone = false;
        Intent doWorkTest = new Intent(context, GBDoQuestionActivity.class);
        RecordBean record = new RecordBean();
        record.setSiteCourseId(siteCourseId);
        record.setTitle(work.workName);
        doWorkTest.putExtra("recordBean", record);
        doWorkTest.putExtra("spendTime",work.spendTime);//用时
        doWorkTest.putExtra("recordType", "3");//记录类型
        doWorkTest.putExtra("cmd", 1);
        doWorkTest.putExtra("workCurveID", work.workID + "");
        doWorkTest.putExtra("siteCourseID", siteCourseId);
        ModelApplication.versionName = siteCourseId;
        doWorkTest.putExtra("title", work.workName);
        doWorkTest.putExtra("cwID", work.cwID);
        doWorkTest.putExtra("accuracy", work.rightRate);
        doWorkTest.putExtra("locationDesc", "2");
        context.startActivity(doWorkTest);
    }

    /**
     * Publishes a work with its open and close dates through the repository. On code 1 it notifies
     * listener and toasts success; otherwise it toasts the server message or the error's message.
     */
    public void publishWork(int workID, int paperID, String className, String openDate, String closeDate, String workName) {
        io.reactivex.disposables.Disposable disposable = homeworkService.sendHomework(PageExtra.getUid(), workID + "", paperID + "", className, openDate, closeDate, workName).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean response) throws Exception {
                LoadingDialog.dismissWithContext(context);
                if (response.getCode() == 1) {
                    listener.onPublished();
                    ToastUtil.showToast(context, "发布成功");
                } else {
                    ToastUtil.showToast(context, "发布失败：" + response.getMsg());

                }

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LoadingDialog.dismissWithContext(context);
                ToastUtil.showToast(context, "发布失败：" + throwable.getMessage());

            }
        });

        disposables.add(disposable);
    }

    /**
     * 刷新数据
     */
    public void updateWorks(List<TeacherHomeworkBean.Work> works, String siteCourseId) {
        // A null or empty list is ignored, leaving the current rows and siteCourseId as they were,
        // so this method never clears the list.
        if (works == null || works.size() == 0) {
            return;
        }
        this.works = works;
        this.siteCourseId = siteCourseId;
        // The height is recomputed before notifyDataSetChanged so the ListView is sized for the
        // new row count.
        ResourceOpenHelper.adjustListViewHeight(listView);
        this.notifyDataSetChanged();
    }
}
