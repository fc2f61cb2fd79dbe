/*
 * Shows a dialog listing ClassInfo rows and lets the teacher pick one class (selectType "1") or
 * several (selectType "2"). On confirm, it hands the picked class ids to a SelectCallback. The
 * constructor builds the view, wires the listeners and installs a ClassAdapter. A row tap updates
 * either selectedClass or the checkedFlags array, and the adapter redraws each row's radio icon
 * from that state. On confirm, multi-select joins the checked ids into a comma list and routes it
 * by mode to onSubmitAll or onSubmitSplit, while single-select passes the one id to
 * onSingleSelected.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.log.Logger2;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.ClassInfo;

import java.util.List;

/**
 * 单班级多班级选择的弹窗
 */
public class ClassSelectDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag passed to Logger2 when joinSelected catches an exception.
     */
    private String logTag = "SingleAndMultiClassDialog";

    private Context context;
    private ListView listView;
    private View contentView;

    private TextView tipText;
    private TextView titleText;
    private TextView confirmText;

    private RelativeLayout confirmLayout;
    private RelativeLayout cancelLayout;

    private String remark;
    /**
     * "1" means push (下发) and "2" means forward (转发); it is set by setupMode and read only when a
     * multi-select dialog is confirmed, whose switch on it needs setupMode to have run first.
     */
    private String mode;
    /**
     * Starts as an empty string so the submit callbacks get "" when setReason is never called.
     */
    private String reason = "";
    private String selectType;
    private String selectedNames;
    /**
     * Class id of the row picked in single-select mode; updateSingleChoice compares each row's id
     * against it.
     */
    private String selectedClass = "";
    /**
     * One flag per class, index-aligned with classes; allocated only in multi-select mode, so it
     * stays null for single-select.
     */
    private boolean[] checkedFlags;
    private List<ClassInfo> classes;
    private ClassAdapter adapter;

    public interface SelectCallback {
        void onSingleSelected(String name);

        /**
         * 下发
         */
        void onSubmitAll(String names, String remark, String reason);

        /**
         * 转发
         */
        void onSubmitSplit(String names, String remark, String reason);

        void onOutsideTouch();

        void onBackKey();
    }

    private SelectCallback callback;

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * The two button containers are exposed; setting a new click listener on either replaces this
     * dialog's onClick handling for it.
     */
    public RelativeLayout getConfirmLayout() {
        return confirmLayout;
    }

    public RelativeLayout getCancelLayout() {
        return cancelLayout;
    }

    /**
     * @param selectType 1 单班级选择 2 多班级选择（可配置提交到下发和多个班级）
     */
    public ClassSelectDialog(Context context, List<ClassInfo> classInfoList, String selectType) {
        super(context);

        this.classes = classInfoList;
        this.context = context;
        this.selectType = selectType;
        // initChecked must run before refreshAdapter because getView reads checkedFlags, and
        // initView must run before bindClickListeners because it finds the layouts being wired.
        initChecked();
        initView();
        bindClickListeners();
        refreshAdapter();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.school_dialog_select_class, null);
        // Kept in a field so refreshAdapter can attach the adapter later.
        ListView lvClass = listView = contentView.findViewById(R.id.lv_class);

        titleText = contentView.findViewById(R.id.tv_title);
        tipText = contentView.findViewById(R.id.tv_tip);
        confirmText = contentView.findViewById(R.id.tv_confirm);
        confirmLayout = contentView.findViewById(R.id.rl_dialog_confirm);
        cancelLayout = contentView.findViewById(R.id.rl_dialog_cancel);

        lvClass.setOnItemClickListener(this);
        setContentView(contentView);
    }

    private void bindClickListeners() {
        cancelLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    /**
     * 设置提示
     */
    public void setTipText(String text) {
        tipText.setText(text);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * 设置确认按钮文字
     */
    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    /**
     * 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * 1 下发 2 转发
     */
    public void setupMode(String mode, String className) {
        this.mode = mode;

        // Any mode other than "1" takes the forward branch: the title names the source class and
        // the cancel button is shown again.
        if ("1".equals(mode)) {
            if (tipText != null && confirmText != null) {
                titleText.setText("请选择推送班级");
                cancelLayout.setVisibility(View.GONE);
                confirmText.setText("推送");
            }
        } else {
            titleText.setText(className);
            if (tipText != null && confirmText != null) {
                titleText.setText("转发 " + className + " 到");
                cancelLayout.setVisibility(View.VISIBLE);
                confirmText.setText("确定");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // 获取屏幕宽度
        int width = display.getWidth();
        // Dialog width is three quarters of the screen width, e.g. 1080 px gives 810 px, centred.
        setAttributes((3 * width) / 4, Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after dismiss means a later show starts with no multi-select rows checked;
        // selectedClass is not reset here.
        clearChecked();
    }

    @Override
    public void onBackPressed() {
        // The superclass handles closing first; the callback is then told the back key was used.
        super.onBackPressed();
        if (callback != null) {
            callback.onBackKey();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dialog_cancel:
                clearChecked();
                dismiss();
                break;
            case R.id.rl_dialog_confirm:
                // Single mode never sets checkedFlags, so it checks selectedClass instead of
                // joinSelected; the toast below fires only when no row was picked.
                selectedNames = "2".equals(selectType) ? joinSelected() : selectedClass;
                if (StringUtil.isBlank(remark)) {
                    // Blank remarks are normalised to "" so the callbacks never receive a null
                    // remark.
                    remark = "";
                }

                if (StringUtil.isBlank(selectedNames)) {
                    Toast.makeText(context, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (callback != null) {
                    if ("2".equals(selectType)) {
                        // A mode other than "1" or "2" calls no callback, yet the dialog is still
                        // dismissed below.
                        switch (mode) {
                            case "1" /*下发*/:
                                callback.onSubmitAll(selectedNames, remark, reason);
                                break;
                            case "2" /*转发*/:
                                callback.onSubmitSplit(selectedNames, remark, reason);
                                break;
                        }
                    } else {
                        callback.onSingleSelected(selectedClass);
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the row's radio ImageView, set in getView; a row without it is ignored.
        ImageView ivRadio = (ImageView) view.getTag();
        if (ivRadio == null) {
            return;
        }
        // 多班级选中需做多班级选中处理
        if ("2".equals(selectType)) {
            // Multi-select flips the flag and repaints just this icon, without refreshing the
            // adapter.
            toggleItem(position, ivRadio, true);
        } else {
            if (classes != null && classes.size() > 0) {
                ClassInfo currentData = classes.get(position);
                // Single-select stores the id and refreshes the whole list so only the matching
                // row shows selected; tapping the same row again keeps it selected.
                selectedClass = currentData.getClassId();

                // 单班级选中刷新适配器展示选择效果
                refreshAdapter();
            }
        }
    }

    /**
     * 多班级选择处理
     *
     * @param updateData 是否更新数据。多班级选中需更新数据，单班级列表刷新本身就要更新数据
     */
    private void toggleItem(int position, ImageView ivRadio, boolean updateData) {
        // With updateData true the flag is flipped and the icon follows it; with false the flag
        // only chooses the icon. Example: a false flag with updateData false paints radio_none,
        // while with true it becomes true and paints radio_select. This does nothing in
        // single-select mode, where checkedFlags is null.
        if (checkedFlags != null && checkedFlags.length > 0) {
            if (checkedFlags[position]) {
                if (updateData) {
                    ivRadio.setImageResource(R.drawable.radio_none);
                    checkedFlags[position] = false;
                } else {
                    ivRadio.setImageResource(R.drawable.radio_select);
                }
            } else {
                if (updateData) {
                    checkedFlags[position] = true;
                    ivRadio.setImageResource(R.drawable.radio_select);
                } else {
                    ivRadio.setImageResource(R.drawable.radio_none);
                }
            }
        }
    }

    /**
     * 多班级列表 - 拼接被选择的班级
     */
    private String joinSelected() {
        // Example: flags [true, false, true] with ids A, B, C build "A,C," and the substring cut
        // at the last comma gives "A,C". With nothing checked the builder is empty, lastIndexOf
        // returns -1, substring throws, and the catch logs it and returns "", which onClick treats
        // as no selection.
        try {
            if (classes != null && classes.size() > 0) {
                if (checkedFlags != null && checkedFlags.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < checkedFlags.length; i++) {
                        if (checkedFlags[i]) {
                            sb.append(classes.get(i).getClassId()).append(",");
                        }
                    }
                    return sb.toString().substring(0, sb.toString().lastIndexOf(","));
                }
            }
        } catch (Exception e) {
            Logger2.error(logTag, e.toString());
        }

        return "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touches up to 10 px outside the left, top or right edge, or 20 px below the content,
            // still count as inside; e.g. y = height + 15 keeps the dialog open. Anything further
            // dismisses it and notifies the callback, and every event is consumed.
            if (event.getX() >= -10 && event.getY() >= -10
                    && event.getX() < contentView.getWidth() + 10
                    && event.getY() < contentView.getHeight() + 20) {

            } else {
                dismiss();
                if (callback != null) {
                    callback.onOutsideTouch();
                }
            }
        }

        return true;
    }

    /**
     * 清空选择
     */
    private void clearChecked() {
        if (checkedFlags != null && checkedFlags.length > 0) {
            for (int i = 0; i < checkedFlags.length; i++) {
                checkedFlags[i] = false;
            }
        }
    }

    /**
     * 初始化选中标记数组
     */
    private void initChecked() {
        // Only multi-select allocates the array; leaving it null in single-select turns toggleItem
        // and clearChecked into no-ops.
        if (classes != null && classes.size() > 0) {
            if ("2".equals(selectType)) {
                /*多班级*/
                checkedFlags = new boolean[classes.size()];
                for (int i = 0; i < classes.size(); i++) {
                    checkedFlags[i] = false;
                }
            }
        }
    }

    /**
     * 更新 单班级列表 - 切换指定位置项的单选图标显示
     */
    private void updateSingleChoice(int position, ImageView ivRadio) {
        // Paints the radio icon by comparing this row's class id with selectedClass.
        if (classes != null && classes.size() > 0) {
            String className = classes.get(position).getClassId();
            if (selectedClass.equals(className)) {
                ivRadio.setImageResource(R.drawable.radio_select);
            } else {
                ivRadio.setImageResource(R.drawable.radio_none);
            }
        }
    }

    private void refreshAdapter() {
        // The first call creates and attaches the adapter; later calls notify it, so getView runs
        // again for the visible rows.
        if (adapter == null) {
            adapter = new ClassAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return classes == null ? 0 : classes.size();
        }

        @Override
        public Object getItem(int i) {
            return classes == null && classes.size() > 0 ? null : classes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is ignored, so each icon is
            // always recomputed from the current selection state.
            View inflate = View.inflate(context, R.layout.school_dialog_select_class_item, null);
            TextView tvClassName = inflate.findViewById(R.id.tv_class_name);
            ImageView ivRadio = inflate.findViewById(R.id.iv_radio);

            ScreenUtil.expandTouchArea(ivRadio, 20, 20, 100, 100);

            ClassInfo currentData = classes.get(position);
            if ("2".equals(selectType)) {
                /*多班级 - 选中切换勾选框显示状态，初始都是未选中状态。
                 * 注意切换后不更新数据，只更新图标显示状态即可。*/
                toggleItem(position, ivRadio, false);
            } else {
                updateSingleChoice(position, ivRadio);
            }
            tvClassName.setText(currentData.getClassName());

            // The tag lets onItemClick reach this row's icon.
            inflate.setTag(ivRadio);
            return inflate;
        }
    }
}
