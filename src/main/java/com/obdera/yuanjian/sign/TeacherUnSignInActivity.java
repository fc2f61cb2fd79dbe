/*
 * Lists the students who have not signed in for the class unit named in the launching intent.
 * requestUnSignList fetches the list, dataCallback maps the outcome to a message code, and
 * uiHandler picks one of three states: the list, the "all signed in" hint or a retry view. When
 * the adapter reports a sign change through SignChangeListener, the list reloads so the changed
 * student drops out. The refresh and retry buttons reload in the same way.
 */
package com.obdera.yuanjian.sign;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.http.DataCallback;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.widget.MessageDialog;
import com.obdera.yuanjian.sign.adapter.UnSignClassAdapter;
import com.obdera.yuanjian.sign.data.TeacherSignDataLoader;
import com.obdera.yuanjian.sign.entity.UnSignListBean;
import com.obdera.yuanjian.sign.view.StudentItemView;

import java.util.ArrayList;
import java.util.List;

public class TeacherUnSignInActivity extends BaseUIActivity {

    private FrameLayout errorLayout;
    private ListView unSignList;
    private TextView titleView;
    private TextView backButton;
    private TextView refreshButton;
    private TextView emptyHintView;

    private List<UnSignListBean> unSignStudents;
    private UnSignClassAdapter unSignAdapter;
    private TeacherSignDataLoader signDataRequester;
    private String syllabusId;
    private MessageDialog loadingDialog;
    private StudentItemView errorView;
    private String courseId;
    /**
     * Runs on the main looper, and all view changes for the three outcomes happen here.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The adapter gets the new list so rows from an earlier load are cleared, and then
                // the hint text is set.
                case 199246:
                    // No unsigned students
                    errorLayout.setVisibility(View.GONE);
                    emptyHintView.setVisibility(View.VISIBLE);
                    if (unSignAdapter != null) {
                        unSignAdapter.setUnSignList(unSignStudents);
                        unSignAdapter.notifyDataSetChanged();
                    }
                    // This branch shows the "all students signed in" text.
                    showErrorState(false);
                    break;
                case 199247:
                    // No network
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyHintView.setVisibility(View.GONE);
                    showErrorState(true);
                    break;
                case 199245:
                    errorLayout.setVisibility(View.GONE);
                    emptyHintView.setVisibility(View.GONE);
                    showUnSignList();
                    // Load data successfully
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * onError posts the same code as being offline, so a failed request and a missing network both
     * end in the retry view.
     */
    private DataCallback<List<UnSignListBean>> dataCallback = new DataCallback<List<UnSignListBean>>() {

        @Override
        public void onError() {
            uiHandler.sendEmptyMessage(199247);
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(List<UnSignListBean> model) {
            // get data successfully
            loadingDialog.dismiss();
            if (model != null) {
                unSignStudents = model;
                // An empty list shows the "all students signed in" hint.
                if (unSignStudents != null && unSignStudents.size() > 0) {
                    uiHandler.sendEmptyMessage(199245);
                } else {
                    uiHandler.sendEmptyMessage(199246);
                }
            } else {
                // A null list means the server's answer could not be read: an error, not "all signed".
                uiHandler.sendEmptyMessage(199247);
            }
        }
    };

    @Override
    protected void initViews() {
        // Both extras come from the sign-in screen's unsigned-row click. syllabusId goes to the
        // loader unchanged.
        syllabusId = getIntent().getStringExtra("syllabusID");
        courseId = getIntent().getStringExtra("courseID");
        activity = this;
        hideHeader();
        unSignList = (ListView) this.findViewById(R.id.lvUnSign);
        emptyHintView = (TextView) this.findViewById(R.id.tvWeidao);
        refreshButton = (TextView) this.findViewById(R.id.rightTV);
        titleView = (TextView) this.findViewById(R.id.titleTV);
        backButton = (TextView) this.findViewById(R.id.leftBackTV);
        titleView.setText("未签到");
        errorLayout = (FrameLayout) this.findViewById(R.id.errorRL);
        unSignStudents = new ArrayList<>();
        // The dialog is shown before the request, since every outcome path dismisses
        // loadingDialog.
        showLoading("正在加载...");
        requestUnSignData();
    }

    @Override
    protected void initOthers() {
        ScreenUtil.expandTouchArea(backButton, 100, 100, 100, 100);
        ScreenUtil.expandTouchArea(titleView, 100, 100, 100, 100);
        ScreenUtil.expandTouchArea(refreshButton, 100, 100, 100, 100);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                requestUnSignData();
            }
        });


        unSignList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    /**
     * The loader is created lazily. When offline no request is sent and code 199247 is posted
     * straight away.
     */
    private void requestUnSignData() {
        if (signDataRequester == null) {
            signDataRequester = new TeacherSignDataLoader();
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            signDataRequester.requestUnSignList(activity, dataCallback, syllabusId);
        } else {
            uiHandler.sendEmptyMessage(199247);
        }
    }


    @Override
    protected void initListeners() {

    }

    /**
     * 取消正在加载框显示
     */
    private void showErrorState(boolean flag) {
        // true shows a retry view that reloads the list. false hides the error area and shows the
        // all-signed text.
        loadingDialog.dismiss();
        if (flag) {
            errorLayout.setVisibility(View.VISIBLE);

            errorView = new StudentItemView(activity);
            errorView.getActionButton().setText("重试");

            errorView.setActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading("正在加载...");
                    requestUnSignData();
                }
            });
            errorLayout.addView(errorView.getView());
        } else {
            errorLayout.setVisibility(View.GONE);
            emptyHintView.setText("学生已全部签到!");
        }
    }

    private void showUnSignList() {
        // The adapter and its listener are set up only on the first non-empty load. Later loads
        // swap the list in place.
        if (unSignAdapter == null) {
            unSignAdapter = new UnSignClassAdapter(activity, unSignStudents);
            unSignList.setAdapter(unSignAdapter);
            unSignAdapter.setListener(new UnSignClassAdapter.SignChangeListener() {
                @Override
                public void onSignChanged() {
                    requestUnSignData();
                }
            });
        } else {
            unSignAdapter.setUnSignList(unSignStudents);
            unSignAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RelativeLayout.LayoutParams getContentLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createContentView() {
        // initViews looks up its views by ID in sign_un_sign, so every ID it uses must exist
        // there.
        return View.inflate(TeacherUnSignInActivity.this, R.layout.sign_un_sign, null);
    }

    /**
     * 等待框显示 create loadingDialog
     */
    public void showLoading(String hint) {
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = MessageDialog.create(activity);
            loadingDialog.setMessage(hint);
            loadingDialog.show();
        }
    }

}
