/*
 * Screen that edits one profile value in ModifyFragment. onCreate builds modifyInfo from the
 * intent according to its "page" extra, and the Callback methods handle the save. On success the
 * screen either returns the changed ModifyInfo to its caller or, in the forced-logout case, sends
 * the user to LoginActivity. onStart shows the loading dialog that onSuccess and onError close.
 */
package com.obdera.yuanjian.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obdera.core.callback.Callback;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.PassWordInfo;
import com.obdera.yuanjian.phone.ui.fragment.ModifyFragment;
import com.obdera.yuanjian.phone.ui.fragment.PersonalInfoFragment;

public class PersonalModifyActivity extends BaseTitleActivity implements Callback<PersonalInfoFragment.ModifyInfo> {
    public PersonalInfoFragment.ModifyInfo modifyInfo;
    private String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For "personal" the ModifyInfo arrives ready and its value becomes the title. For
        // "nitify" it is built from a PassWordInfo (content to value, gravity to type, index to
        // index) and no title is set. Any other page leaves modifyInfo null.
        page = getIntent().getStringExtra("page");
        if ("personal".equals(page)) {
            modifyInfo = (PersonalInfoFragment.ModifyInfo) getIntent().getSerializableExtra(
                    "modify_info");
            setTitle(modifyInfo.value);
        } else if ("nitify".equals(page)) {
            modifyInfo = new PersonalInfoFragment.ModifyInfo();
            PassWordInfo passWordInfo = (PassWordInfo) getIntent().getSerializableExtra(
                    "modify_info");
            modifyInfo.value = passWordInfo.content;
            modifyInfo.type = passWordInfo.gravity;
            modifyInfo.index = passWordInfo.index;
        }
        showKeyboard();
        replaceFragment(new ModifyFragment());
        getLeftButton().setOnClickListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // On the "nitify" page, back opens LoginActivity before closing; on any other page it
            // just closes.
            if ("nitify".equals(page)) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                PersonalModifyActivity.this.finish();
            } else {
                PersonalModifyActivity.this.finish();
            }
        }
    };

    @Override
    public void onStart() {
        // Activity.onStart and Callback.onStart share this name: before the screen has started the
        // call is the lifecycle's, afterwards it is a request starting.
        if (!getLifecycle().getCurrentState().isAtLeast(android.arch.lifecycle.Lifecycle.State.STARTED)) {
            super.onStart();
            return;
        }
        LoadingDialog.showMessage(this, "正在提交...");
    }

    public boolean isForceLogout() {
        // Reads the field set in onCreate, not the object passed to onSuccess. For example, type
        // 17 with index 3 gives true, while type 17 with index 2 gives false.
        return modifyInfo.type == 17
                && modifyInfo.index == 3;
    }

    public void showKeyboard() {
        Handler handler = new Handler();
        // Toggles the soft keyboard 100 ms later on the thread that created the Handler.
        // toggleSoftInput flips the current state, so a keyboard already showing would be hidden.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }

    @Override
    public void onSuccess(PersonalInfoFragment.ModifyInfo modifyInfo) {
        LoadingDialog.dismissWithContext(this);
        // The returned value is stored as the sign after every successful change, whatever field
        // was edited.
        PageExtra.setSign(modifyInfo.value);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        // Normally the change goes back to the caller as an OK result under "modify_info". In the
        // forced-logout case, LoginActivity starts with CLEAR_TOP and the EXTRA_LOGOUT extra
        // instead, and no result is set. Either way this screen finishes.
        if (!isForceLogout()) {
            Intent intent = new Intent();
            intent.putExtra("modify_info", modifyInfo);
            setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_LOGOUT", "EXTRA_LOGOUT");
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onError(String errorMsg) {
        LoadingDialog.dismissWithContext(this);
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }
}
