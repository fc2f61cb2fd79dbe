/*
 * Collects a name and description for a link received in the "jtb" extra, shows the link, and
 * saves it through SpUtil. Confirm checks that both fields are filled, then opens
 * TeaAddLinkCollectActivity with "mc", "ms" and "link". Destroying this screen sets
 * linkCollectClosed on the application.
 */
package com.obdera.yuanjian.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.util.AppManager;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.util.SpUtil;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;

public class TeaLinkCollectActivity extends ZSGXBaseActivity {

    EditText nameInput;
    EditText descInput;
    String linkUrl;
    TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_link_collect_tea);
            // The incoming link is logged and stored with SpUtil under "t_jtb" and "t_jtb_key"
            // before it is displayed.
            linkUrl = getIntent().getStringExtra("jtb");
            Logger2.log(">] TeaLinkCollectActivity " + linkUrl);
            SpUtil.putString("t_jtb", "t_jtb_key", linkUrl);
            contentText = (TextView) findView(R.id.tv_nr);
            contentText.setText(linkUrl);
            findViewById(R.id.tv_fq).setOnClickListener(this);
            findViewById(R.id.tv_qr).setOnClickListener(this);
            descInput = (EditText) findView(R.id.et_ms);
            nameInput = (EditText) findView(R.id.et_mc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ModelApplication) getApplication()).linkCollectClosed = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.tv_qr:
                    // TextUtils.isEmpty only tests for zero length, so a name of spaces passes
                    // this check.
                    if (TextUtils.isEmpty(nameInput.getText())) {
                        ToastUtil.show(context, "请填写名称");
                    } else if (TextUtils.isEmpty(descInput.getText())) {
                        ToastUtil.show(context, "请填写描述");
                    } else {
                        Intent intent = new Intent(TeaLinkCollectActivity.this, TeaAddLinkCollectActivity.class);
                        intent.putExtra("ms", descInput.getText().toString());
                        intent.putExtra("mc", nameInput.getText().toString());
                        intent.putExtra("link", linkUrl);
                        // This screen is not finished here; it stays below the picker until
                        // AppManager or a discard closes it.
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_fq:
                    // Discarding asks AppManager to finish this activity, then finishes it
                    // directly as well.
                    AppManager.finishActivity((Context) TeaLinkCollectActivity.this);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
