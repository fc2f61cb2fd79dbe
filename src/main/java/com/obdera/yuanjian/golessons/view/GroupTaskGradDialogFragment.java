/*
 * Full-width dialog where a teacher types a score and submits it to an OnScoreSubmitListener. The
 * view is inflated in onCreateDialog and its controls are wired in onActivityCreated, which the
 * fragment lifecycle runs later, so rootView is already set then. onStart widens the window and
 * onResume brings up the keyboard for the score field. The text watcher trims leading zeros and
 * warns above 100. Submit passes the raw text on only when it parses to an integer no greater than
 * 100.
 */
package com.obdera.yuanjian.golessons.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastUtil;

public class GroupTaskGradDialogFragment extends DialogFragment {

    public final static String TAG=GroupTaskGradDialogFragment.class.getSimpleName();
    private View rootView;
    private Context context;
    private EditText scoreEdit;
    private TextView submitButton;
    private View cancelView;
    OnScoreSubmitListener listener;

    /**
     * Returns this so the call can be chained before show; without a listener, submit just closes
     * the dialog.
     */
    public GroupTaskGradDialogFragment setListener(OnScoreSubmitListener onScoreSubmitListener){
        this.listener=onScoreSubmitListener;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for inflating and building the dialog, so it must be
        // set before onCreateDialog, which the lifecycle order ensures.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = View.inflate(context, R.layout.fragment_group_task_grad_dialog, null);
        // The dialog uses its own GroupTaskGradDialog style, and a tap outside it closes it.
        Dialog dialog = new Dialog(context, R.style.GroupTaskGradDialog);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void dismiss() {
        // Allowing state loss avoids the IllegalStateException a normal dismiss throws after the
        // activity has saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scoreEdit = (EditText) rootView.findViewById(R.id.et_score);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        scoreEdit.addTextChangedListener(new TextWatcher() {

            private int lastStart = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStart = start;

                if (s!=null&&s.length()>0){
                    String first;
                    if(s.length()==1){
                        first=s.toString();
                    }else{
                        first=s.toString().substring(0,1);
                    }
                    // A leading zero before other digits is removed, so "05" becomes "5" while "0"
                    // alone stays.
                    if (first.equals("0")&&s.length()>1){
                        // Both delete and setText re-enter this watcher, so zeros are stripped one
                        // pass at a time: "005" becomes "05" and then "5".
                        Editable editable = scoreEdit.getText().delete(0, 1);
                        scoreEdit.setText(editable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This is only a warning: "150" shows a toast and stays in the field for
                    // submit to reject. A number too long for an int ends up in the catch.
                    if (s.length()>0&&Integer.parseInt(s.toString())>100) {
                        ToastUtil.showToast(BaseApplication.appContext, "请输入0至100以内的分数",Toast.LENGTH_SHORT);

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    String score = scoreEdit.getText().toString();
                    // Empty or non-numeric text fails to parse and returns, so the dialog stays
                    // open with nothing submitted; beyond that, only values above 100 are
                    // rejected.
                    try {
                        int scoreInt = Integer.parseInt(score);
                        if (scoreInt>100){
                            ToastUtil.showToast(getContext(),"请输入0至100以内的分数",Toast.LENGTH_SHORT);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The listener gets the text as typed, such as "85", not the parsed int, and
                    // the dialog is dismissed afterwards.
                    listener.onSubmit(scoreEdit.getText().toString());
                }
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag){
        // Committing while allowing state loss means showing after the activity has saved its
        // state does not throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this,tag);
        transaction.commitAllowingStateLoss();
    }

    public interface OnScoreSubmitListener{
        void onSubmit(String score);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dm.widthPixels等为屏幕宽度值等信息
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only the first show, with the score field as the target.
        TimeUtils.showKeyboard(scoreEdit);
    }
}
