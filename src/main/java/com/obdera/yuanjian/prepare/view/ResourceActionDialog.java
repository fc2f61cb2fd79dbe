/*
 * Bottom-anchored dialog that shows a resource's date, type, detail type and name, and offers
 * favor, share, report and close actions. The constructor only stores the query bean, its from
 * flag and the resource. onCreate inflates the layout, fills the labels and wires the four action
 * layouts to this dialog's onClick. It then hides or disables actions based on the bank type and
 * the from flag. Each click passes the resource to the matching ActionListener method and
 * dismisses the dialog, but with no listener set a click does nothing.
 */
package com.obdera.yuanjian.prepare.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.ResourceActionQueryBean;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;

public class ResourceActionDialog extends Dialog implements View.OnClickListener {
    private TextView dateView;
    private TextView typeView;
    private TextView detailTypeView;
    private TextView nameView;
    private TextView firstActionView;
    private TextView secondActionView;
    private GsonResourceItem.ResourceListEntity resource;
    private ResourceActionQueryBean queryBean;
    private ActionListener listener;
    private LinearLayout shareLayout;//分享
    private LinearLayout reportLayout;//举报
    private String fromFlag;
    private ImageView firstIcon;
    private ImageView secondIcon;

    public ResourceActionDialog(Context context, ResourceActionQueryBean queryBean, GsonResourceItem.ResourceListEntity resource) {
        super(context, R.style.CustomDialog);
        // The from flag is read here, so queryBean must be non-null when the dialog is built.
        fromFlag = queryBean.getFromFlag();
        this.resource = resource;
        this.queryBean = queryBean;
    }

    /**
     * Disables the share and report layouts and the first and second icon and label views, leaving
     * favor and close untouched. Disabled layouts do not deliver their clicks to onClick.
     */
    private void disableActions() {
        firstIcon.setEnabled(false);
        secondActionView.setEnabled(false);
        shareLayout.setEnabled(false);
        reportLayout.setEnabled(false);
        secondIcon.setEnabled(false);
        firstActionView.setEnabled(false);
    }


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.favor:
                // An isFavor of "0" calls onUnfavor, and any other value, including null, calls
                // onFavor.
                if ("0".equals(resource.getIsFavor())) {
                    listener.onUnfavor(resource);
                } else {
                    listener.onFavor(resource);
                }
                break;
            case R.id.share:
                listener.onShare(resource);
                break;
            case R.id.report:
                listener.onReport(resource);
                break;
            case R.id.close:
                listener.onClose();
                break;

        }
        // Once a listener is set, the dialog is dismissed after every click that reaches the
        // switch, including ids that match no case.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resource_action_dialog);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);  //设置对话框位置

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        dateView = (TextView) findViewById(R.id.date);
        typeView = (TextView) findViewById(R.id.resource_type);
        detailTypeView = (TextView) findViewById(R.id.resource_detail_type);
        nameView = (TextView) findViewById(R.id.resource_name);
        if (resource != null) {
            dateView.setText(resource.getResourceDate());
            typeView.setText(resource.getResourceType());
            detailTypeView.setText(resource.getDetailTypeName());
            nameView.setText(resource.getResourceName());
        }

        LinearLayout favorLayout = (LinearLayout) findViewById(R.id.favor);
        reportLayout = (LinearLayout) findViewById(R.id.report);
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.close);
        shareLayout = (LinearLayout) findViewById(R.id.share);


        TextView favorActionView = (TextView) findViewById(R.id.favor_action);
        firstActionView = (TextView) findViewById(R.id.first_action);
        secondActionView = (TextView) findViewById(R.id.second_action);
        TextView closeActionView = (TextView) findViewById(R.id.close_action);
        ImageView favorIconView = (ImageView) findViewById(R.id.favor_icon);
        firstIcon = (ImageView) findViewById(R.id.first_icon);
        secondIcon = (ImageView) findViewById(R.id.second_icon);
        ImageView closeIconView = (ImageView) findViewById(R.id.close_icon);

        favorLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // "1" means favored: the label offers to remove the favorite and the icon is enabled; any
        // other value offers to add one, with the icon disabled.
        favorActionView.setText("1".equals(resource.getIsFavor()) ? "取消收藏" : "收藏");
        if ("1".equals(resource.getIsFavor())) {
            favorIconView.setEnabled(true);
        } else {
            favorIconView.setEnabled(false);
        }

        // Bank type "1" hides the report action entirely rather than disabling it.
        if ("1".equals(queryBean.getBankType())) {
            reportLayout.setVisibility(View.GONE);
        }

        // the actions are disabled depending on where the dialog was opened from
        switch (fromFlag) {
            // Flag "1" disables the actions unconditionally; flags not listed here leave them
            // enabled.
            case "1":
                disableActions();
                break;
            case "2":
                // Flag "2" disables the actions when the use count is a non-empty string other
                // than "0", such as "3"; an empty count or "0" leaves them enabled.
                if (!TextUtils.isEmpty(resource.getUseCnt()) && !"0".equals(resource.getUseCnt())) {
                    disableActions();
                }
                break;
            case "3":
                // Flag "3" adds one more case: resource type id "1" disables the actions even when
                // the use count is "0".
                if ("1".equals(resource.getResourceTypeID())) {
                    disableActions();
                    break;
                }
                if (!TextUtils.isEmpty(resource.getUseCnt()) && !"0".equals(resource.getUseCnt())) {
                    disableActions();
                    break;
                }

                break;
        }

    }

    /**
     * The resource-taking callbacks receive the resource passed to the constructor, while onClose
     * takes no argument.
     */
    public interface ActionListener {
        // 预览操作回调
        void onPreview(GsonResourceItem.ResourceListEntity resource);

        //收藏操作回调
        void onFavor(GsonResourceItem.ResourceListEntity resource);


        // 取消收藏操作回调
        void onUnfavor(GsonResourceItem.ResourceListEntity resource);

        //关闭操作回调
        void onClose();

        //编辑操作回调
        void onEdit(GsonResourceItem.ResourceListEntity resource);

        //分享操作回调
        void onShare(GsonResourceItem.ResourceListEntity resource);

        //提交举报操作回调
        void onReport(GsonResourceItem.ResourceListEntity resource);

    }
}
