/*
 * Shows a two-column grid of lessons fetched by a UserInfoRequest that starts once the view is set
 * up. initData2 sets the header and back button, shows the right image button that opens
 * SelfCourseActivity, configures the RecyclerView and then starts the request with this fragment
 * as callback. The lesson JSON comes back through onFailure, which builds the LessonListAdapter on
 * the first usable response and updates the same adapter after that. onSuccess only closes the
 * loading dialog and toasts the string it receives.
 */
package com.obdera.yuanjian.ts.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.pay.view.SelfCourseActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.SelectionConstants;
import com.obdera.yuanjian.ts.activity.UserInfoRequest;
import com.obdera.yuanjian.ts.adapter.LessonListAdapter;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.widget.GridSpacingDecoration;

import com.google.gson.Gson;

/**
 * 课程列表
 */
public class CurriculumFragment extends ZSGXBaseFragment implements UserInfoRequest.UserInfoCallback {

    LessonListAdapter adapter;

    UserInfoRequest presenter;

    RecyclerView recyclerView;

    Context context4;

    @Override
    public int getLayoutId2() {
        return R.layout.frag_curriculum;
    }

    @Override
    public void initData2() {

        // context4 holds the host activity and is set before the request starts, so the toasts and
        // adapter created in onFailure have a context.
        context4 = getActivity();

        ImageView image = rootView.findViewById(R.id.right_image);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.mipmap.ico_ks);
        image.setOnClickListener(this);
        recyclerView = findView(R.id.list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing uses the same span count as the layout manager (2), with 10dp converted to
        // pixels for the current screen.
        recyclerView.addItemDecoration(new GridSpacingDecoration( 2, ScreenUtil.dpToPx(10), true));
        presenter = new UserInfoRequest();
        // The request starts only after the list has its layout manager, so the callback can
        // attach an adapter straight away.
        presenter.requestUserInfo(this);
        headTitle = rootView.findViewById(R.id.head_title);
        headTitle.setText("课程列表");
        rootView.findViewById(R.id.left_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.left_back){
            getActivity().finish();
        }
        if(v.getId() == R.id.right_image) {
            Intent intent = new Intent(context, SelfCourseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String url) {
        LoadingDialog.dismissWithContext(getHostActivity());
        ToastUtil.show(getHostActivity(),url);
    }

    @Override
    public void onFailure(String msg) {
        if(TextUtils.isEmpty(msg)){
            ToastUtil.show(context4,"未获取到课程信息");
            return;
        }
        // The course list arrives through onFailure, so the response body is parsed here; Gson
        // turns the JSON into a LessonListBean.
        LessonListBean bean = new Gson().fromJson(msg, LessonListBean.class);
        if(bean == null || bean.cwList == null){
            ToastUtil.show(context4,"未获取到课程信息");
            return;
        }
        // A response with any code other than "1" returns without a toast and leaves whatever list
        // is already shown.
        if(!"1".equals(bean.code)){
            return;
        }
        // Only the first accepted response creates and attaches an adapter; later ones go through
        // updateData on that same instance.
        if(adapter!=null){
            adapter.updateData(bean);
        }else{
            adapter = new LessonListAdapter(context4,bean);
            recyclerView.setAdapter(adapter);
        }
    }
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, both selection keys in the shared preferences are reset
        // to empty strings.
        AppPreferences.getInstance3().putString(SelectionConstants.popSelected, "");
        AppPreferences.getInstance3().putString(SelectionConstants.bottomSelected, "");
    }
}
