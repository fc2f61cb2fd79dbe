/*
 * Lets the user choose knowledge points for one question type from an expandable list of chapters,
 * where each chapter holds point entries that can be checked. On start it reads a cached JSON copy
 * of the chapters from AppPreferences under "list_group" plus the type id. If that cache is empty
 * it asks a KnowPointPresenter to load the data, and the chapters arrive through showChapters. All
 * check state lives on the model objects in list_group: G_CB on a chapter, C_CB on a point, and
 * SeleteSonNum as a count string. The click listeners change that state and the adapter redraws
 * from it. Saving writes the whole list back to the cache and returns the checked points with flag
 * true, while the back dialog's "later" button clears the cache and returns with flag false.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.entity.ChapterObj;
import com.obdera.yuanjian.exam.entity.KnowPointObj;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.session.AppPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：设置知识点
 */

public class KnowledgePointActivity extends BaseActivity implements KnowPointView {
    private ExpandableListView elv;
    /**
     * 二级列表总数据
     */
    List<ChapterObj> list_group = new ArrayList<>();
    /**
     * 保存二级列表中选中的
     */
    List<KnowPointObj> list_point = new ArrayList<>();

    /**
     * 稍后设置时返回的知识点列表
     */
    List<KnowPointObj> list_point_set = new ArrayList<>();
    private TextView titleTextView, rightButton, leftButton;
    /**
     * Comes from the "quesTypeID" extra, keys the cache entry, and is echoed back in every result
     * intent.
     */
    private String quesTypeId;
    /**
     * Created only when no cached chapters exist, which is why onDestroy checks it for null.
     */
    KnowPointPresenter knowledgePointPresenter;

    @Override
    protected void initConfig() {
        setContentView(R.layout.question_knowledge_view);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        LogUtil.log(">] 设置知识点");
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton = (TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);

        titleTextView.setText("设置知识点");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(0);
        rightButton.setText("保存");
        // getExtras() returns null when the launching intent has no extras, so callers must always
        // pass "quesTypeID".
        quesTypeId = getIntent().getExtras().getString("quesTypeID");
        // The cache key is per question type, so for id "7" the key is "list_group7"; "" is the
        // default when nothing is stored.
        String json = AppPreferences.getInstance3().getString("list_group" + quesTypeId, "");
        if (!TextUtils.isEmpty(json)) {
            // Gson can yield null here (for example for a stored "null"), which the null check
            // below covers.
            list_group = new Gson().fromJson(json, new TypeToken<List<ChapterObj>>() {
            }.getType());
        }
        // The list view must be found before showChapters runs, since that method installs the
        // adapter on it.
        elv = (ExpandableListView) findViewById(R.id.elv);
        if (list_group != null && list_group.size() > 0) {
            showChapters(list_group);
        } else {
            knowledgePointPresenter = new KnowPointPresenterImpl(this, activity, quesTypeId);
            // This dialog is dismissed by showChapters once data is displayed.
            LoadingDialog.showCancelable(activity, "加载中....", false);
            knowledgePointPresenter.loadKnowPoints();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initOthers() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * 保存选择的知识点
     */
    public void saveSelection() {
        LogUtil.log(">] 设置知识点 Save()");
        // Cleared first so that pressing save twice does not add the same points twice.
        list_point.clear();
        // Collects every point whose C_CB is set, in chapter order and then point order.
        for (int i = 0; i < list_group.size(); i++) {
            for (int j = 0; j < list_group.get(i).getPointList().size(); j++) {
                if (list_group.get(i).getPointList().get(j).isC_CB()) {
                    list_point.add(list_group.get(i).getPointList().get(j));
                }
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(list_group);
        // The state is cached even when nothing is checked, so reopening restores the same
        // checkboxes, including the chapter flags.
        AppPreferences.getInstance3().putString("list_group" + quesTypeId, json);

        // With zero points checked the screen stays open and only a toast is shown.
        if (list_point.size() == 0) {
            ToastUtil.showToast(activity, "请选择知识点");
        } else {
            Intent it = new Intent();
            it.putExtra("flag", true);
            it.putExtra("quesTypeID", quesTypeId);
            it.putExtra("list_point", (Serializable) list_point);
            setResult(RESULT_OK, it);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right button saves, and the left button asks before leaving, in the same way as the
        // hardware back key.
        if (R.id.rightButton == v.getId()) {
            saveSelection();
        } else if (R.id.leftButton == v.getId()) {
            showBackDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (knowledgePointPresenter != null) {
            knowledgePointPresenter.onLoaded();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the confirm dialog instead of closing directly; super.onKeyDown is not called
        // for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
        }
        return false;
    }

    /**
     * 设置知识点返回后退对话框
     */
    private void showBackDialog() {
        LogUtil.log(">] showBackDialog");
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView view = dialog.getContentView();
        view.messageView.setText("请设置好知识点并保存");
        // The exit button ("set now") only dismisses the dialog and keeps the user here; the
        // cancel button ("later") leaves the screen.
        view.exitButton.setText("立即设置");
        view.cancelButton.setText("稍后再来设置");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(">] showBackDialog onClick");
                dialog.dismiss();
                // Writing "" makes the isEmpty check in initData fail next time, so the chapters
                // are fetched again and the earlier choices are lost.
                AppPreferences.getInstance3().putString("list_group" + quesTypeId, "");
                Intent it = new Intent();
                it.putExtra("flag", false);
                it.putExtra("quesTypeID", quesTypeId);
                it.putExtra("list_point", (Serializable) list_point_set);
                setResult(RESULT_OK, it);
                KnowledgePointActivity.this.finish();
            }
        });
        // The dialog can only be closed through one of its two buttons.
        dialog.setCancelable(false);
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * 设置一组内全部知识点的选中状态
     */
    private void setGroupChecked(int groupPosition, Boolean bool) {
        // This keeps the count string in step with the checkboxes: a chapter with 4 points becomes
        // "4" when checked and "0" when unchecked. Every point gets the same C_CB. Callers pass
        // CheckBox.isChecked(), so bool is never null when it is unboxed.
        if (bool) {
            list_group.get(groupPosition).setSeleteSonNum(list_group.get(groupPosition).getPointList().size() + "");
            for (int i = 0; i < list_group.get(groupPosition).getPointList().size(); i++) {
                list_group.get(groupPosition).getPointList().get(i).setC_CB(bool);
            }
        } else {
            list_group.get(groupPosition).setSeleteSonNum("0");
            for (int i = 0; i < list_group.get(groupPosition).getPointList().size(); i++) {
                list_group.get(groupPosition).getPointList().get(i).setC_CB(bool);
            }
        }
    }

    @Override
    public void showChapters(final List<ChapterObj> chapters) {
        LogUtil.log(">] 设置知识点 onDisPlayData()");
        // Dismissing when no dialog was shown, as on the cache path, is part of the normal flow.
        LoadingDialog.dismissWithContext(activity);
        // Assigned before the adapter is built, because the adapter reads list_group on every
        // bind.
        this.list_group = chapters;
        final PointExpandableAdapter adapter = new PointExpandableAdapter(this);
        elv.setAdapter(adapter);
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                LogUtil.log(">] 设置知识点 onDisPlayData onChildClick");
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.check);
                // Only the visible checkbox is toggled here; the model is updated below, and
                // notifyDataSetChanged then rebinds every checkbox from C_CB.
                checkBox.toggle();
                if (list_group.get(groupPosition).getPointList().get(childPosition).isC_CB()) {
                    LogUtil.log(">] 设置知识点 onDisPlayData onChildClick1");
                    list_group.get(groupPosition).getPointList().get(childPosition).setC_CB(false);
                    // Unchecking one point in a fully checked chapter clears the chapter flag and
                    // leaves the other points checked. For example, with 4 points, unchecking
                    // index 1 leaves indexes 0, 2 and 3 set.
                    if (list_group.get(groupPosition).isG_CB()) {
                        list_group.get(groupPosition).setG_CB(false);
                        for (int i = 0; i < list_group.get(groupPosition).getPointList().size(); i++) {
                            if (childPosition != i) {
                                list_group.get(groupPosition).getPointList().get(i).setC_CB(true);
                            }
                        }
                    }
                } else {
                    LogUtil.log(">] 设置知识点 onDisPlayData onChildClick2");
                    list_group.get(groupPosition).getPointList().get(childPosition).setC_CB(true);
                    // After checking a point, the chapter flag turns on only when every point is
                    // checked. For example, with 3 points where 2 are already set, this click
                    // makes count 3 and sets G_CB.
                    int count = 0;
                    for (int i = 0; i < list_group.get(groupPosition).getPointList().size(); i++) {
                        if (list_group.get(groupPosition).getPointList().get(i).isC_CB()) {
                            count++;
                        }
                    }
                    if (count == list_group.get(groupPosition).getPointList().size()) {
                        list_group.get(groupPosition).setG_CB(true);
                    }
                }
                // The count is recomputed after either branch so the "已选" label in the group
                // header matches.
                int count = 0;
                for (int i = 0; i < list_group.get(groupPosition).getPointList().size(); i++) {
                    if (list_group.get(groupPosition).getPointList().get(i).isC_CB()) {
                        count++;
                    }
                }
                list_group.get(groupPosition).setSeleteSonNum(count + "");
                adapter.notifyDataSetChanged();
                // Returning false leaves the click unconsumed for ExpandableListView.
                return false;
            }
        });
    }

    /**
     * Reads the activity's list_group directly and keeps no copy, so changes made by the listeners
     * show after notifyDataSetChanged.
     */
    public class PointExpandableAdapter extends BaseExpandableListAdapter {

        private Context context;
        /**
         * A single holder field is reassigned on every getChildView call and is not kept per row.
         */
        ViewHolder holder;

        public PointExpandableAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list_group.get(groupPosition).getPointList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions; hasStableIds returns false, so the list does not rely on
            // them.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.knowpoint_child_layout, null);
                holder = new ViewHolder();
                holder.titleText = ((TextView) convertView.findViewById(R.id.title));
                holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Points whose isSel is "1" are drawn in grey but stay checkable.
            if ("1".equals(list_group.get(groupPosition).getPointList().get(childPosition).getIsSel())) {
                holder.titleText.setTextColor(getResources().getColor(R.color.c_8a8a8a));
            } else {
                holder.titleText.setTextColor(getResources().getColor(R.color.black));
            }

            holder.titleText.setText(list_group.get(groupPosition).getPointList().get(childPosition).getPointName());
            // Rows are recycled, so the checkbox must be reset from the model on every bind.
            holder.checkBox.setChecked(list_group.get(groupPosition).getPointList().get(childPosition).isC_CB());
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list_group.get(groupPosition).getPointList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list_group.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list_group.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.knowpoint_group_layout, null);
            }
            // Group rows use no holder, so their views are looked up again on every bind.
            TextView groupTitle = (TextView) convertView.findViewById(R.id.group_title);

            TextView groupChildSelectNum = (TextView) convertView.findViewById(R.id.num);
            final CheckBox groupCheckBox = (CheckBox) convertView.findViewById(R.id.group_check_box);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_selectnum);
            View lineView = convertView.findViewById(R.id.line3);
            layout.setEnabled(false);
            groupTitle.setText(list_group.get(groupPosition).getSmallListName());
            // This builds "已选（N）", and the span from index 2 to the end colours the bracketed
            // count. For "已选（3）" (length 5) that is indexes 2 to 5, which is "（3）".
            String selectStr = "已选（" + list_group.get(groupPosition).getSeleteSonNum() + "）";
            SpannableStringBuilder style = new SpannableStringBuilder(selectStr);
            style.setSpan(new ForegroundColorSpan(Color.rgb(33, 196, 206)), 2, selectStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupChildSelectNum.setText(style);
            ImageView indicatorGroup = (ImageView) convertView.findViewById(R.id.iv_indicator);
            // The count row and separator line appear only while the chapter is expanded.
            if (isExpanded) {
                indicatorGroup.setImageResource(R.drawable.arrow_down);
                lineView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
            } else {
                indicatorGroup.setImageResource(R.drawable.arrow_right);
                layout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            groupCheckBox.setChecked(list_group.get(groupPosition).isG_CB());
            // A new listener is set on every bind and replaces the old one, so it always captures
            // this row's groupPosition.
            groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log(">] 设置知识点 PointExpandAdapter");
                    // The CheckBox has already toggled itself when onClick fires, so this reads
                    // the new state.
                    Boolean bool = groupCheckBox.isChecked();
                    list_group.get(groupPosition).setG_CB(bool);
                    setGroupChecked(groupPosition, bool);
                    PointExpandableAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView titleText;
        CheckBox checkBox;

    }
}
