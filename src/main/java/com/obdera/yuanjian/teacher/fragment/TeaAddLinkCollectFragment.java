/*
 * Shows the resource-link list for adding a resource in a vertical RecyclerView. newInstance
 * stores the list type and host activity on a new fragment, which it also keeps in the static
 * currentInstance. initView needs both values to build the adapter. For type "0", initView asks
 * LinkCollectPresenter for course and resource-type data. onResponse then fills the adapter with
 * courseList and keeps typeList in a public field for other code to read.
 */
package com.obdera.yuanjian.teacher.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.teacher.activity.LinkCollectPresenter;
import com.obdera.yuanjian.teacher.activity.TeaAddLinkCollectActivity;
import com.obdera.yuanjian.teacher.adapter.TeaAddLinkCollectAdapter;

/**
 * 描述：添加资源 -- 资源链接
 */
public class TeaAddLinkCollectFragment extends ZSGXBaseFragment implements LinkCollectPresenter.LinkCollectView{

    /**
     * Public so other code can reach the adapter, for example through currentInstance.
     */
    public TeaAddLinkCollectAdapter adapter;
    RecyclerView recyclerView;
    TeaAddLinkCollectActivity activity;
    // 列表类型
    String listType;
    // 请求方法
    LinkCollectPresenter presenter;

    /**
     * Holds the fragment made by the latest newInstance call; each call replaces it.
     */
    public static TeaAddLinkCollectFragment currentInstance;
    // 课程列表
    public JSONArray courseList;
    // 资源类型表
    public JSONArray typeList;
    /**
     * 新建实例
     */
    public static TeaAddLinkCollectFragment newInstance(String type, TeaAddLinkCollectActivity act) {
        currentInstance = new TeaAddLinkCollectFragment();
        currentInstance.listType = type;
        currentInstance.activity = act;
        return currentInstance;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tea_add_link_collect;
    }

    @Override
    public void initView() {
        try {
            recyclerView =(RecyclerView)findView(R.id.rv_list);
            // listType and activity come from newInstance, so a fragment built some other way gets
            // null for both here.
            adapter=new TeaAddLinkCollectAdapter(context,listType,activity);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(context,LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
            Logger2.log(">] onCreateView lx="+listType);
            // 获取课程列表
            if ("0".equals(listType)){
                // Only list type "0" sends this request; for other types presenter stays null and
                // courseList and typeList are never filled.
                presenter = new LinkCollectPresenter();
                presenter.getActResourceCondition(this);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response, String error) {
        try {
            Logger2.log(">] getActResourceCondition");
            // 判空
            if (error != null) {
                ToastUtil.show(context, error);
                return;
            }
            // 把字符串转换成json数据
            JSONObject jsobject = JSONObject.parseObject(response);
            // Guards a response that parses to nothing, so getString below does not run on null.
            if (jsobject == null) {
                ToastUtil.show(context, "请求数据为null");
                return;
            }
            // A code of "0" counts as failure: its msg is shown and both lists keep their earlier
            // values.
            if ("0".equals(jsobject.getString("code"))) {
                ToastUtil.show(context, jsobject.getString("msg"));
                return;
            }
            courseList = new JSONArray();
            courseList = jsobject.getJSONArray("courseList");
            // Only courseList feeds the adapter rows; typeList is stored but not read in this
            // class.
            adapter.setData(courseList);

            typeList = new JSONArray();
            typeList = jsobject.getJSONArray("typeList");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
