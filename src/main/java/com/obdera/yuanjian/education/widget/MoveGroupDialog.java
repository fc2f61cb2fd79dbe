/*
 * Builds a confirmation dialog with cancel and confirm buttons around a content area that a
 * subclass provides. The constructor inflates the layout, places the subclass view from
 * setDialogLayout in the container, centers and sizes the window, and wires both buttons to an
 * optional listener. setDownText replaces the cancel button's label.
 */
package com.obdera.yuanjian.education.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.yuanjian.education.R;

public abstract class MoveGroupDialog extends BaseDialog {

    private Context mContext;
    private TextView moveCancelTv;
    private TextView moveSureTv;

    public MoveGroupDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public MoveGroupDialog(Context mContext, int i) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initListener() {
        moveCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null){
                    onDialogClickListener.onCancel();
                }
            }
        });

        moveSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null){
                    onDialogClickListener.onSure();
                }
            }
        });
    }



    private View mDialogLayout;
    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_move_group, null);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        moveCancelTv = (TextView)view.findViewById(R.id.addGroupCancelTv);
        moveSureTv = (TextView)view.findViewById(R.id.addGroupSureTv);
        // setDialogLayout is called during construction, before subclass fields are initialized.
        // Its view is added to rl, so it must not already have a parent.
        mDialogLayout=setDialogLayout();
        rl.addView(mDialogLayout);
        setContentView(view);
        // E.g. a 1080-pixel display gives 810.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;//定义一个dialog大小
        setAttributes(width, Gravity.CENTER, false);
        initListener();
    }


    protected  abstract View setDialogLayout();
    // 定义接口
    public interface OnDialogClickListener {
        public void onSure();

        public void onCancel();
    }

    /**
     * Null until set; each click checks it, so it can be registered after construction.
     */
    private MoveGroupDialog.OnDialogClickListener onDialogClickListener;

    /**
     * 设置监听
     * @param onDialogClickListener
     */
    public void setOnDialogClickListener(
            OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;

    }

    /**
     * This relabels the cancel button, moveCancelTv, not the confirm button.
     */
    public void setDownText(String text){
        if (moveCancelTv!=null){
            moveCancelTv.setText(text);
        }
    }
}
