package com.obdera.yuanjian.student.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.j.crypto.Md5Util;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows text passed in as HTML. When the confirm view is tapped, it posts a read record for bizID
 * to the server and then closes, whether the post succeeds or fails. The loading dialog opened on
 * the tap is dismissed in both callbacks before finish. Destroying the screen sets a flag on the
 * application object.
 */
public class DuCuActivity extends ZSGXBaseActivity {
    private TextView contentView;
    private TextView submitButton;
    String bizId;
    String content;
    String contentCopy;
    String itemType;

    public void submitFeedback() {
        String url = ApiPaths.saveFunctionReadPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizID", bizId);
        // Every submission sends this fixed type value.
        params.put("type", "5");

        // The request key is the MD5 hex of the uid, platform source, version name, current time,
        // personal key and token, joined in that order; changing the order or any part changes the
        // digest the server receives.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource
                + HttpManager.versionName
                + HttpManager.currentTime
                + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pkey);
        // Both callbacks call super first and then close the dialog and the screen, so the user
        // leaves the page on either outcome.
        HttpManager.getInstance().postForm(url, params, new HttpCallback() {

            @Override
            public void onError(String msg) {
                super.onError(msg);
                LoadingDialog.dismissWithContext(DuCuActivity.this);
                DuCuActivity.this.finish();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.dismissWithContext(DuCuActivity.this);
                DuCuActivity.this.finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ol_ducu);
        content = getIntent().getStringExtra("content");
        contentCopy = getIntent().getStringExtra("content");
        itemType = getIntent().getStringExtra("itemType");
        bizId = getIntent().getStringExtra("bizID");

        contentView = (TextView) findViewById(R.id.wentiTextView);
        submitButton = (TextView) findViewById(R.id.okTextView);

        // The content extra is parsed as HTML, so tags in it render as formatting rather than as
        // text.
        contentView.setText(Html.fromHtml(content));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.showMessage(DuCuActivity.this, "加载中。。。");
                submitFeedback();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the application's defaultTrue flag is set to true each time
        // this screen is destroyed.
        super.onDestroy();
        ((ModelApplication) getApplication()).defaultTrue = true;
    }

}
