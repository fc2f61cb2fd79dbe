/*
 * Lets the user edit an existing activity's name and description and save the changes. The
 * activity data does not come from the intent. initView subscribes to RxBus, and an EventMsg
 * tagged "ActivityDetailInfo" fills the name, description, counter label, class list and tempInfo.
 * The description watcher keeps tempInfo's describer in step with the trimmed text and cuts input
 * past 1000 characters. Tapping the title bar's right button runs saveActivity, which sends
 * tempInfo's values with the current name; onDestroy releases the bus subscription and any pending
 * requests.
 */
package com.obdera.yuanjian.education.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.education.adapter.ActivityEditAdapter;
import com.obdera.yuanjian.education.bean.ActivityDetailInfo;
import com.obdera.yuanjian.education.bean.CreateOrEditActivityInfo;
import com.obdera.yuanjian.education.bean.CreateOrEditActivityTempInfo;
import com.obdera.yuanjian.faq.widget.ScrollEditTextWidget;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

public class ActivityEditActivity extends MBaseActivity {
    @BindView(R.id.activityNameEt)
    EditText activityNameEt;

    @BindView(R.id.activityDescribeEt)
    ScrollEditTextWidget activityDescribeEt;

    @BindView(R.id.activityDescribeLimitTv)
    TextView activityDescribeLimitTv;

    @BindView(R.id.classListLv)
    ListView classListLv;

    /**
     * Set only by the RxBus event; saveActivity reads the activity ID and top flag from it, so
     * saving depends on that event having arrived.
     */
    private ActivityDetailInfo activityDetail;
    private List<ActivityDetailInfo.ClassListInfo> classList = new ArrayList<>();
    private ActivityEditAdapter classListAdapter;
    private CheckApiRepository educationApi = new CheckApiRepository();
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private io.reactivex.disposables.Disposable eventSubscription;

    /**
     * Set by onTextChanged and read by afterTextChanged to find where the current input ended.
     */
    private int changeStart = 0;//记录光标的位置
    /**
     * Trimmed description from the latest afterTextChanged, after any overflow cut.
     */
    private String describer;
    private int lengthBeforeChange;
    private int instructionsLength;
    /**
     * Holds the values saveActivity submits: the description, kept current by the watcher, and the
     * comma-joined class IDs set from the bus event.
     */
    private CreateOrEditActivityTempInfo tempInfo;

    /**
     * Posts the edit on an IO thread and handles the reply on the main thread. The body is parsed
     * as CreateOrEditActivityInfo and its message is shown either way, but the screen closes only
     * when isOk is true. A request error shows the throwable's text. The disposable goes into
     * disposables so onDestroy can cancel a request that is still running.
     */
    private void saveActivity() {
        LogUtils.logError("--->" + tempInfo.getDescriber());
        io.reactivex.disposables.Disposable dis = educationApi.createAct(activityDetail.getmActID(), tempInfo.getClassIDStr(), activityNameEt.getText().toString().trim(),
                tempInfo.getDescriber(), activityDetail.getIsTop())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        CreateOrEditActivityInfo info = com.alibaba.fastjson.JSON.parseObject(body.string(), CreateOrEditActivityInfo.class);
                        if (info.isOk()) {
                            ToastUtil.showToast(getInstance(), info.getMsg());
                            getInstance().finish();
                        } else {
                            ToastUtil.showToast(getInstance(), info.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(getInstance(), throwable.toString());
                    }
                });
        disposables.add(dis);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //编辑框监听
        activityDescribeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Raw length before the edit; afterTextChanged uses it to work out how many
                // characters this edit added.
                lengthBeforeChange = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, so leading and trailing whitespace does
                // not count toward the limit.
                int maxLength = 1000;
                int existLength = s.toString().trim().length();

                changeStart = start;
                activityDescribeLimitTv.setText(existLength + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
                describer = s.toString().trim();
                int maxLength = 1000;
                int existLength = describer.length();
                // Example: 998 characters with no outer whitespace, then 5 pasted at the end
                // (changeStart 998). This gives cha 5, overflow 3, deleteNum 0, deleteEnd 1003 and
                // deleteStart 1000, so the last 3 pasted characters go and the cursor lands at
                // 1000. The same paste at offset 10 gives deleteEnd 15 and deleteStart 12, which
                // keeps the first 2 pasted characters.
                if (existLength > maxLength) {
                    // 超出字数时，删掉本次输入中超出上限的部分
                    int cha = s.length() - lengthBeforeChange;
                    int overflowLength = existLength - maxLength;
                    // Raw positions are mapped onto the trimmed text, and exactly the overflow is
                    // cut from it, ending where this input ended.
                    int deleteNum = s.toString().indexOf(describer);
                    // The clamp keeps the end between 0 and existLength, because a raw offset
                    // minus the leading-whitespace count can fall outside the trimmed string.
                    int deleteEnd = Math.max(0, Math.min(changeStart + cha - deleteNum, existLength));
                    int deleteStart = Math.max(0, deleteEnd - overflowLength);
                    deleteEnd = deleteStart + overflowLength;
                    describer = (describer.substring(0, deleteStart) + describer.substring(deleteEnd)).trim();
                    // The cut text is trimmed again, so the cursor offset is capped at the new
                    // length before setSelection.
                    deleteStart = Math.min(deleteStart, describer.length());
                    // setText fires this watcher again; on that pass the text is within the limit,
                    // so no second cut happens.
                    activityDescribeEt.setText(describer);
                    activityDescribeEt.setSelection(deleteStart);
                    ToastUtil.showToast(getInstance(), "已超出最大字数限制");
                }
                // Runs on every edit, over the limit or not, so tempInfo holds the trimmed
                // description of the latest edit.
                tempInfo.setDescriber(describer);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("编辑活动");
        showRightButton(true, "保存");

        classListAdapter = new ActivityEditAdapter(classList);
        classListLv.setAdapter(classListAdapter);

        tempInfo = new CreateOrEditActivityTempInfo();

        // 监听RxBus
        eventSubscription = RxBus.getInstance().subscribe(EventMsg.class, new io.reactivex.functions.Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg msg) throws Exception {
                // Only events with this tag are handled; their data is cast to ActivityDetailInfo.
                if ("ActivityDetailInfo".equals(msg.getTag())) {
                    activityDetail = (ActivityDetailInfo) msg.getData();
                    LogUtils.logError("--->" + activityDetail);
                    if (activityDetail != null) {
                        activityNameEt.setText(activityDetail.getTheme());
                        if (StringUtil.isNotEmptyOrNull(activityDetail.getInstructions())) {
                            // Stored HTML line breaks become newlines for editing, and the label
                            // and cursor use the trimmed, converted length.
                            String instructions = activityDetail.getInstructions().trim().replace("<br/>", "\n");
                            instructionsLength = instructions.length();
                            activityDescribeEt.setText(instructions);
                            activityDescribeLimitTv.setText(instructionsLength + "/1000");
                            activityDescribeEt.setSelection(instructionsLength);
                            tempInfo.setDescriber(instructions);
                        } else {
                            // With no description, the counter reads 0 and tempInfo's describer
                            // becomes an empty string.
                            activityDescribeLimitTv.setText("0/1000");
                            activityDescribeEt.setSelection(0);
                            tempInfo.setDescriber("");
                        }

                        // Class IDs are joined with commas and the trailing comma is cut, e.g. IDs
                        // 3 and 7 give "3,7," and then "3,7". With no classes, the class ID string
                        // is not set here.
                        String classIDStr = "";
                        if (activityDetail.getClassList() != null && activityDetail.getClassList().size() > 0) {
                            classList.addAll(activityDetail.getClassList());
                            classListAdapter.notifyDataSetChanged();
                            for (int i = 0; i < activityDetail.getClassList().size(); i++) {
                                classIDStr += activityDetail.getClassList().get(i).getClassID() + ",";
                            }
                            tempInfo.setClassIDStr(classIDStr.substring(0, classIDStr.length() - 1));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_edit;
    }

    /**
     * Bound to the title bar's right button, which initView labels 保存.
     */
    @OnClick(R.id.tv_right_btn)
    public void onClick() {
        saveActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus subscription is released only when RxBus reports observers. Disposing the
        // composite cancels requests still in flight, and the shared LoadingDialog.dialog is
        // dismissed if there is one.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().unsubscribe(eventSubscription);
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (null != LoadingDialog.dialog) {
            LoadingDialog.dialog.dismiss();
        }
    }
}
