/*
 * Manages a class's groups as a draggable RecyclerView list, with a dialog to add a group and a
 * popup to choose the class. GroupSettingActivity_ViewBinding fills the @BindView fields and sends
 * clicks on the class name, the title buttons and the add button to onClick. initView sets the
 * layout manager and divider, and initData builds the adapter over addTaskList and attaches an
 * ItemTouchHelper for dragging. addTaskList is the shared backing list: the add dialog appends to
 * it and hands it back to the adapter. Picks in the class popup arrive at the AdapterView
 * onItemClick, which rebuilds the popup list to find the chosen name.
 */
package com.obdera.yuanjian.education.view.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.ColorDividerItemDecoration;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.education.adapter.GroupSettingAdapter;
import com.obdera.yuanjian.education.bean.AddTaskInfo;
import com.obdera.yuanjian.education.bean.PopupClassInfo;
import com.obdera.yuanjian.education.widget.AddGroupDialog;
import com.obdera.yuanjian.education.widget.TopMiddlePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组设置
 */
public class GroupSettingActivity extends MBaseActivity
        implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        OnItemDragListener {

    @BindView(R.id.tv_mid_title)
    TextView tvMidTitle;
    @BindView(R.id.tv_class_name)
    TextView classNameTv;
    @BindView(R.id.v_rule_line)
    View ruleLineV;
    @BindView(R.id.recyclerViewRv)
    RecyclerView recyclerViewRv;

    private AddGroupDialog addGroupDialog;
    private TopMiddlePopup classPopup;
    private GroupSettingAdapter adapter;

    /**
     * The same list is held by the adapter from initData onward, so additions here must be
     * followed by a refresh of the adapter.
     */
    private List<AddTaskInfo> addTaskList = new ArrayList<>();

    /**
     * 创建弹框列表
     */
    private List<PopupClassInfo> createPopupClassList() {
        // A new PopupClassInfo instance is filled and added on every pass, so each entry keeps
        // its own name.
        List<PopupClassInfo> popupClassList = new ArrayList<>();
        // Always yields three entries, one per pass, built the same way on every call.
        for (int i = 0; i < 3; i++) {
            PopupClassInfo popupClassInfo = new PopupClassInfo();
            popupClassInfo.setClassName("企业客户" + i);
            popupClassInfo.setClassName("集团客户" + i);
            popupClassInfo.setClassName("公海客户" + i);
            popupClassList.add(popupClassInfo);
        }
        return popupClassList;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new GroupSettingAdapter(addTaskList);
        // The drag callback wraps the adapter, and the helper built on it is attached to the
        // RecyclerView.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerViewRv);
        recyclerViewRv.setAdapter(adapter);
        // The same ItemTouchHelper that was attached above is handed to the adapter. Drag start
        // and end then come to this activity through setOnItemDragListener.
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    public List<AddTaskInfo> createTaskList() {
        // Each call appends five more new AddTaskInfo entries into the shared
        // addTaskList, so the list keeps growing across calls.
        for (int i = 0; i < 5; i++) {
            AddTaskInfo addTaskInfo = new AddTaskInfo();
            addTaskInfo.setActName("小组"+i);
            addTaskList.add(addTaskInfo);
        }
        return addTaskList;
    }

    @Override
    protected void initView() {
        super.initView();
        classNameTv.setText("审计061班");
        // The narrow arrow is the closed state. Opening the popup swaps it for icon_popup_down,
        // and picking an entry swaps it back.
        TextViewDrawableUtils.setRightDrawable(MBaseActivity.getInstance(), R.mipmap.icon_popup_narrow, classNameTv, 10);
        // RecyclerView样式
        recyclerViewRv.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewRv.addItemDecoration(new ColorDividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    }



    /**
     * tv_right_btn is routed here too, but it falls to default and does nothing.
     */
    @OnClick({R.id.tv_left_btn, R.id.tv_right_btn, R.id.tv_class_name, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_btn:
                finish();
                break;
            case R.id.tv_add:
                // A new dialog is made on every tap. The callbacks use the field, which holds the
                // most recently created dialog.
                addGroupDialog = new AddGroupDialog(MBaseActivity.getInstance());
                addGroupDialog.show();
                addGroupDialog.setOnDialogClickListener(new AddGroupDialog.OnDialogClickListener() {
                    @Override
                    public void onAddCancel() {
                        addGroupDialog.dismiss();
                    }

                    @Override
                    public void onAddSure(String newGroupName) {
                        ToastUtil.show(MBaseActivity.getInstance(), newGroupName);
                        AddTaskInfo addTaskInfo = new AddTaskInfo();
                        addTaskInfo.setActName(newGroupName);
                        // The group is appended to the list the adapter already holds, and that
                        // list is passed to setNewData so the new group shows at the end.
                        addTaskList.add(addTaskInfo);
                        adapter.setNewData(addTaskList);
                        addGroupDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_class_name:
                TextViewDrawableUtils.setRightDrawable(MBaseActivity.getInstance(), R.mipmap.icon_popup_down, classNameTv, 10);
                // A new popup is built on each tap with a fresh three-entry list, and it is given
                // this activity, which implements AdapterView.OnItemClickListener.
                classPopup = new TopMiddlePopup(MBaseActivity.getInstance(), this, createPopupClassList());
                classPopup.setOutsideTouchable(false);
                classPopup.show(ruleLineV);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is rebuilt instead of kept, and because it is built the same way each time, a
        // position maps to the same entry. For example, position 1 gives the second entry's name,
        // and the toast adds "1" after it.
        String content = createPopupClassList().get(position).getClassName();
        Toast.makeText(MBaseActivity.getInstance(), content + position, Toast.LENGTH_SHORT).show();
        // classPopup is assigned in onClick before the popup is shown, so it is set whenever an
        // entry can be picked.
        classPopup.dismiss();
        TextViewDrawableUtils.setRightDrawable(MBaseActivity.getInstance(), R.mipmap.icon_popup_narrow, classNameTv, 10);
    }

    @Override
    protected boolean isShowTitleBar() {
        // The layout brings its own tv_left_btn, tv_mid_title and tv_right_btn, so the base title
        // bar is turned off.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        LogUtils.logError("--->drag start");
        // The cast holds because BaseQuickAdapter creates BaseViewHolder instances.
        BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        holder.setTextColor(R.id.tv_item, Color.RED);//拖动改变item 的颜色
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        // Logs the adapter positions of both holders, so moving the top row down one step logs
        // from 0 to 1.
        LogUtils.logError("--->move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        LogUtils.logErrorWithTag("--->", "drag end");
        BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        holder.setTextColor(R.id.tv_item, Color.GREEN);//拖动结束后改变item 的颜色
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Matches the clicked child's id against the ids of the adapter's firstIconIv and
        // secondIconIv views. The parameter hides the field, hence this.adapter.
        if (view.getId() == this.adapter.firstIconIv.getId()) {
            ToastUtil.show(MBaseActivity.getInstance(), "点击了删除");
        } else if (view.getId() == this.adapter.secondIconIv.getId()) {
            ToastUtil.show(MBaseActivity.getInstance(), "点击了添加");
        }
    }

    /**
     * Whole-row clicks are accepted but do nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
