/*
 * Shows a centered dialog with a text field for a group name and two buttons, and reports cancel
 * and confirm taps to a listener the caller registers. Each constructor inflates the layout, sizes
 * the window and wires the buttons. Clicks are forwarded only if a listener has been set, and
 * confirm passes the field's current text.
 */
package com.obdera.yuanjian.education.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.yuanjian.education.R;

public class AddGroupDialog extends BaseDialog {
    private Context mContext;
    private TextView addGroupCancelTv;
    private TextView addGroupSureTv;
    private EditText inputGroupNameEt;

    public AddGroupDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public AddGroupDialog(Context mContext, int i) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initListener() {
        addGroupCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null){
                    onDialogClickListener.onAddCancel();
                }
            }
        });

        addGroupSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null){
                    // The text is read when the button is tapped and passed as is, so an empty
                    // field gives "" and spaces are not trimmed.
                    onDialogClickListener.onAddSure(inputGroupNameEt.getText().toString());
                }
            }
        });
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_add_group, null);
        inputGroupNameEt = (EditText)view.findViewById(R.id.inputGroupNameEt);
        addGroupCancelTv = (TextView)view.findViewById(R.id.addGroupCancelTv);
        addGroupSureTv = (TextView)view.findViewById(R.id.addGroupSureTv);
        setContentView(view);
        // The width is three quarters of the display width in whole pixels, e.g. a 1080-pixel
        // display gives 1080 * 3 / 4 = 810.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;//定义一个dialog大小
        setAttributes(width, Gravity.CENTER, false);
        // Listeners are attached last because they use the button fields found above.
        initListener();
    }

    // 定义接口
    public interface OnDialogClickListener {
        public void onAddSure(String groupName);
        public void onAddCancel();
    }

    /**
     * Stays null until setOnDialogClickListener runs; each click reads it, so it may be set or
     * replaced after construction.
     */
    private AddGroupDialog.OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(
            OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;

    }
}
