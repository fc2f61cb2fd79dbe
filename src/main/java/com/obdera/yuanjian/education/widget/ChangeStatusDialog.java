/*
 * Builds a confirmation dialog with one message label, cancel and confirm buttons, and a content
 * area filled by a subclass. Construction inflates the layout, inserts the subclass view from
 * setDialogLayout into the container, centers and sizes the window, and wires the buttons.
 * setDialogText changes the message afterwards.
 */
package com.obdera.yuanjian.education.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.yuanjian.education.R;

public abstract class ChangeStatusDialog extends BaseDialog {

    private Context mContext;
    private TextView moveCancelTv;
    private TextView moveSureTv;
    private TextView moveNameTv;

    public ChangeStatusDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    public ChangeStatusDialog(Context mContext, int i) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initListener() {
        moveCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null){
                    onDialogClickListener.cancel();
                }
            }
        });

        moveSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null){
                    onDialogClickListener.sure();
                }
            }
        });
    }

    private View mDialogLayout;
    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_change_status, null);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        moveNameTv = (TextView) view.findViewById(R.id.moveNameTv);
        moveCancelTv = (TextView)view.findViewById(R.id.moveCancelTv);
        moveSureTv = (TextView)view.findViewById(R.id.moveSureTv);
        // This is called during the constructor, so a subclass must build its view without its own
        // fields, which are not yet initialized. The returned view is added to rl, so it must not
        // already have a parent.
        mDialogLayout=setDialogLayout();
        rl.addView(mDialogLayout);
        setContentView(view);
        // E.g. a 1080-pixel display gives a dialog 810 pixels wide.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;//定义一个dialog大小
        setAttributes(width, Gravity.CENTER, false);
        initListener();
    }
    protected  abstract View setDialogLayout();
    // 定义接口
    public interface OnDialogClickListener {
        public void sure();
        public void cancel();
    }

    public void setDialogText(String text){
      if (moveNameTv!=null){
          moveNameTv.setText(text);
      }
    }


    /**
     * Read when a button is tapped, so it may be set after construction; while it is null, taps
     * are ignored.
     */
    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(
            OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;

    }
}
