/*
 * Shows a door-opening QR code. initListeners calls reloadQrCode, which signs and sends a GET for
 * the QR value. A code "1" reply posts that value on EventBus under "tag_get_qrcode". The
 * subscriber, registered only between onStart and onStop, renders it to a JPEG on a worker thread
 * and shows it on the UI thread. Any failure — HTTP error, unparseable JSON, a code other than
 * "1", an empty value or a failed render — ends in showLoadFailed, whose retry button restarts the
 * same cycle.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.phone.util.QrCodeUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 二维码展示页面
 */
public class QRShowActivity extends BaseUIActivity {

    private ImageView qrImageView;

    private TextView qrContainerView;

    private String defaultContent = "HelloWorld";

    @Override
    public RelativeLayout.LayoutParams getContentLayoutParams() {
        // Fills the parent and centres the inflated content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_qr_show, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        qrImageView = (ImageView) findViewById(R.id.qr_icon);
        qrContainerView = (TextView) findViewById(R.id.qr_container);

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListeners() {
        reloadQrCode();
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("扫码开门");
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    private void saveQrCodeAndShow(String content) {
        final String qrCode = content;
        // The timestamp makes every load write a new file, in external app storage when mounted or
        // internal files otherwise.
        final String imagePath = getImageStorageDir(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty value counts as failure without calling saveQrCode; the image is
                // rendered at 800×800.
                final boolean isSuccess = !TextUtils.isEmpty(qrCode) && QrCodeUtil.saveQrCode(qrCode, 800, 800, null, imagePath);
                if (isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decodes the file that was just written; the loading indicator is
                            // hidden only after the image is set.
                            qrImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                            hideLoading();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showLoadFailed(null);
                        }
                    });
                }
            }
        }).start();
    }

    private String getImageStorageDir(Context context) {
        String cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = context.getExternalFilesDir(null);
            // getExternalFilesDir can return null even when storage reports mounted, so it falls
            // through to internal storage.
            if (externalFilesDir != null) {
                cacheDir = externalFilesDir.getAbsolutePath();
            }
        }
        if (cacheDir == null) {
            cacheDir = context.getFilesDir().getAbsolutePath();
        }
        return cacheDir;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so QR values reach the subscriber only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tag must equal the one passed to postEventWithTag in fetchQrCode.
     */
    @Subscriber(tag = "tag_get_qrcode")
    private void onEventBusResponse(String event) {
       saveQrCodeAndShow(event);
    }



    /**
     * 获取二维码的值
     */
    private void reloadQrCode() {
        // The loading view stays up until saveQrCodeAndShow or showLoadFailed hides it.
        showLoading();
        fetchQrCode(PageExtra.getUid(), PageExtra.getSchoolId());
    }

    private void fetchQrCode(String userId, String schoolId) {

        //公共参数
        String version = AppInfo.getVersionName(BaseApplication.appContext);
        String ltime = AppPreferences.getInstance3().getLongTime();
        String time = DateUtils.formatDateTime(new Date());
        String paramKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String sessionKey = AppPreferences.getInstance3().getSessionKey();
        // The signature concatenates, in this order, userId, the platformSource value "1",
        // version, time, the config key and the session key; time and version are also sent as
        // parameters so both sides share the same inputs.
        String pkey = Md5Util.md5HexUtf8(userId + "1" + version + time + paramKey + sessionKey);

        String url = BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + BaseConfig.getInstance().getProperties().getProperty("GET_QR_VALUE");

        Map<String, String> params = new HashMap<>();
        params.put("ltime", ltime);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("version", version);
        params.put("pkey", pkey);
        params.put("userID", userId);
        params.put("schoolID", schoolId);

        url = StringUtil.buildUrlWithParams(url, params);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = null;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    code = jsonObject.optString("code");
                    msg = jsonObject.optString("msg");
                    Logger2.debug(logTag, "onResponse: " + response);

                    // On success it returns early without hiding loading, leaving that to the
                    // render step; a JSON error leaves msg null, so the generic failure text is
                    // used.
                    if ("1".equals(code)) {
                        String data = jsonObject.optString("QRcode");
                        EventBusUtil.postEventWithTag(data, "tag_get_qrcode");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
                showLoadFailed(msg);
            }

            @Override
            public void onFailure() {
                hideLoading();
                showLoadFailed(null);
            }
        });
    }

    /**
     * Toggles the image and its container together, so a retry restores both.
     */
    private void setContentVisible(boolean isVisible) {
        qrImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        qrContainerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showLoadFailed(String msg) {
        // A server message replaces the error layout text only when non-empty; the toast falls
        // back to the generic text in the same way.
        if (!TextUtils.isEmpty(msg)) {
            loadErrLayout.setErrText(msg);
        }
        setContentVisible(false);
        showLoadError(true);
        // The retry hides the error and restores the content before reloading, which shows the
        // loading view again.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadError(false);
                setContentVisible(true);
                reloadQrCode();
            }
        });
        Toast.makeText(QRShowActivity.this, TextUtils.isEmpty(msg) ? "获取二维码数据失败，请稍后重试." : msg,Toast.LENGTH_LONG).show();
    }
}
