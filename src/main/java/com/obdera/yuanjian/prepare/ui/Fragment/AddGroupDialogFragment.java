/*
 * Full-width dialog that asks for one number when splitting people into groups; inputMode picks
 * the prompt (1 for a group count, 2 for people per group, 3 for a limit shown as maxSplitCount).
 * Confirm passes the raw text and mode to a GroupInputListener. In mode 1 values above 20 are
 * refused with a toast. onCreateDialog inflates dialogView before onActivityCreated looks up its
 * children and wires the listeners. onResume opens the keyboard after a delay and stores the
 * InputMethodManager that both buttons use to close it. Adding, dismissing and showing all allow
 * state loss, so they don't throw after the host has saved its state.
 */
package com.obdera.yuanjian.prepare.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;

@SuppressLint("ValidFragment")
public class AddGroupDialogFragment extends DialogFragment {


    private Context hostContext;


    private View dialogView;
    private LinearLayout rootLayout;

    private EditText inputEditText;
    private TextView confirmButton;
    private View cancelButton;
    /**
     * 1, 2 or 3 selects the hint text and the checks on confirm; other values give no hint and no
     * empty-input toast.
     */
    private int inputMode;

    /**
     * Used only inside the mode 3 hint, for example 5 gives the hint for at most 5 groups.
     */
    private int maxSplitCount;

    @SuppressLint("ValidFragment")
    public AddGroupDialogFragment(int inputMode, int maxSplitCount) {
        this.inputMode = inputMode;
        this.maxSplitCount = maxSplitCount;
    }

    /**
     * Returns this so the listener can be chained onto the constructor before show().
     */
    public AddGroupDialogFragment setGroupInputListener(GroupInputListener groupInputListener) {
        this.groupInputListener = groupInputListener;
        return this;
    }

    GroupInputListener groupInputListener;

    /**
     * Stays null until the delayed task in onResume runs, so the cancel button checks it before
     * hiding the keyboard.
     */
    InputMethodManager inputMethodManager;

    @Override
    public void dismiss() {
        // Every dismissal goes through dismissAllowingStateLoss, so closing after the activity has
        // saved its state does not throw IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootLayout = (LinearLayout) dialogView.findViewById(R.id.root_layout);
        inputEditText = (EditText) dialogView.findViewById(R.id.input_edit_text);
        confirmButton = (TextView) dialogView.findViewById(R.id.tv_allow);
        cancelButton = dialogView.findViewById(R.id.cancel_button);
        // The same hint choice is repeated in afterTextChanged, so the prompt comes back when the
        // field is cleared.
        if (inputMode == 1) {
            inputEditText.setHint("设置组数");
        } else if (inputMode == 2) {
            inputEditText.setHint("设置每组人数");
        } else if (inputMode == 3) {
            inputEditText.setHint("最多可划分" + maxSplitCount + "组");
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager != null && dialogView != null) {
                    inputMethodManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0); //强制隐藏键盘
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputEditText.getText().toString();
                if (StringUtil.isNotEmptyOrNull(input)) {
                    if (inputMode == 1) {//组数
                        // Mode 1 caps the group count at 20: "21" shows a toast and keeps the
                        // dialog open, "20" goes through.
                        if (Integer.parseInt(input) > 20) {
                            ToastUtil.showToast(hostContext, "最多输入20组");
                            return;
                        }
                    }
                    // The listener gets the text unparsed, together with the mode, so it must
                    // convert the number itself.
                    if (groupInputListener != null) {
                        groupInputListener.onInput(input, inputMode);
                    }
                    inputMethodManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0); //强制隐藏键盘
                    dismiss();
                } else {
                    // Empty input in mode 3 does nothing, with no toast and no dismissal.
                    if (inputMode == 1) {
                        ToastUtil.showToast(hostContext, "请输入组数");
                    } else if (inputMode == 2) {
                        ToastUtil.showToast(hostContext, "请输入每组人数");
                    }
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = inputEditText.getText().toString();
                if (StringUtil.isNotEmptyOrNull(input)) {
                    int inputVaule = Integer.valueOf(input);
                } else {
                    // When the field is emptied, the confirm button is restyled and enabled and
                    // the mode's hint is shown again.
                    confirmButton.setBackgroundResource(R.drawable.group_submit_button);
                    confirmButton.setEnabled(true);
                    if (inputMode == 1) {
                        inputEditText.setHint("设置组数");
                    } else if (inputMode == 2) {
                        inputEditText.setHint("设置每组人数");
                    } else if (inputMode == 3) {
                        inputEditText.setHint("最多可划分" + maxSplitCount + "组");
                    }
                }
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated here and kept in a field because onActivityCreated, which runs after this,
        // finds all child views through it.
        dialogView = View.inflate(hostContext, R.layout.dialog_add_group, null);
        Dialog dialog = new Dialog(hostContext, R.style.school_call_name_dialog);
        dialog.setContentView(dialogView);
        // A touch outside the dialog closes it without calling the listener.
        dialog.setCanceledOnTouchOutside(true); // 外部点击关闭
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        //延迟500ms显示键盘
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // The manager is taken from the root layout's context
                                          // 500 ms after resume, and the keyboard is toggled open;
                                          // this is also the first point where inputMethodManager
                                          // becomes non-null.
                                          inputMethodManager = (InputMethodManager) rootLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                          inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //简单粗暴弹出键盘
                                      }
                                  },
                500);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is set to the full display width in pixels, and the height is left as the window
        // already had it.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss instead of the default show(), so showing
        // after state is saved does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public interface GroupInputListener {
        /**
         * content is the untrimmed input string; inputMode is the mode the dialog was built with.
         */
        void onInput(String content, int inputMode);
    }
}
