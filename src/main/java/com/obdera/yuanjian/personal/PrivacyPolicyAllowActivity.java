/*
 * Shows a privacy-policy page bundled in the app's assets in an X5 web view, with agree and
 * disagree buttons, and reports the user's choice to the caller through the result code. Agreeing
 * records consent in AppPreferences and finishes with result 2. Leaving with the back key finishes
 * with result 3. Disagreeing only shows an explanatory dialog and keeps the page open. The view
 * lookups in initData and the wiring in initListeners and initOthers need the layout from
 * initConfig to be set first.
 */
package com.obdera.yuanjian.personal;

import com.obdera.yuanjian.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;
import com.obdera.yuanjian.prepare.util.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PrivacyPolicyAllowActivity extends BaseActivity implements View.OnClickListener {

    public X5WebView webView;
    public Button disagreeButton;
    public Button agreeButton;
    private AlertDialog dialog;
    /**
     * One dialog instance is built lazily and then reused. If it is already showing, it is
     * dismissed first, so show() leaves exactly one visible copy.
     */
    private void showDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (dialog == null)
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.privacy_dialog_title))
                    .setMessage(getString(R.string.privacy_dialog_message))
                    .setPositiveButton(getString(R.string.privacy_dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        dialog.show();
    }

    @Override
    protected void initData() {
        webView = (X5WebView) findViewById(R.id.web_view);
        disagreeButton = (Button) findViewById(R.id.disagree_button);
        agreeButton = (Button) findViewById(R.id.agree_button);

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // File access is needed to load the page from the assets directory through a file URL.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        webView.loadUrl("file:////android_asset/xxbszy.shtml");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(PrivacyPolicyAllowActivity.this, X5WebActivity.class);
                intent.putExtra("theme", "");
                intent.putExtra("filepath", url);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_allow_privacy_policy);
    }

    @Override
    protected void initOthers() {
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disagree_button:
                showDialog();
                break;
            case R.id.agree_button:
                // Consent is saved before finishing, so it persists even if the caller ignores
                // result code 2.
                AppPreferences.getInstance().setPrivacyPolicyAgreed(true);
                setResult(2);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from leaking when the activity is destroyed
        // while the dialog is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // Back first closes an open dialog, and only a back press with no dialog showing finishes
        // with result 3. Returning false without calling super means the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                setResult(3);
                finish();
            }
            return false;
        }
        return super.onKeyDown( keyCode, event);
    }
}
