/*
 * Runs a two-step job on an AsyncTask: a file upload to the URL from PictureUrlBuilder, then a GET
 * that saves the returned image URL. A failure in either step stops the job and records a reason
 * in error. onPreExecute calls onStart, and onPostExecute then calls exactly one of onSuccess or
 * onError on the UI thread.
 */
package com.obdera.yuanjian.data.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obdera.core.callback.Callback;
import com.obdera.j.crypto.Md5Util;
import com.obdera.net.RequestInfo;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.image.util.PictureUrlBuilder;
import com.obdera.yuanjian.phone.util.HttpUtil2;
import com.obdera.yuanjian.request2.RequestApiImpl;
import com.obdera.yuanjian.request2.RequestType;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像: uploads the compressed avatar to the picture server, then saves the returned image URL
 * as the user's icon (User_Load). The callback gets the image URL, or an error.
 */
public class AvatarUploadTask {

    private final Context context;
    private final Callback<String> callback;

    public AvatarUploadTask(Context context, Callback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /** called on the UI thread before the upload starts */
    public void onUploadStart() {
    }

    public void upload(final String imagePath) {
        // Each upload call creates and starts a new task, so calls do not wait for each other.
        new AsyncTask<Void, Void, String>() {
            // Set only on failure, on the worker thread; read in onPostExecute when the result is
            // null.
            private String error;

            @Override
            protected void onPreExecute() {
                // The callback runs first, then the overridable hook.
                callback.onStart();
                onUploadStart();
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    PictureUrlBuilder builder = new PictureUrlBuilder();
                    String pictureUrl = builder.buildPictureUrl();
                    Map<String, String> form = new HashMap<>();
                    form.put("origin", "HEAD");
                    // The form and the hashed code read the time from the one builder, so the two
                    // always match.
                    form.put("time", builder.getTime());
                    form.put("securecode", Md5Util.md5WithLength("YOUR_APP_ID" + "HEAD" + builder.getTime(), 16));
                    String uploaded = HttpUtil2.uploadFile(pictureUrl, form, imagePath);
                    // A blank upload response and a response without a "result" value both end as
                    // "upload failed".
                    if (StringUtil.isBlank(uploaded)) {
                        error = "upload failed";
                        return null;
                    }
                    String imageUrl = new JSONObject(uploaded).optString("result");
                    if (StringUtil.isBlank(imageUrl)) {
                        error = "upload failed";
                        return null;
                    }
                    // The image URL is handed over through the static dataSource of User_Load, set
                    // just before that request's URL is built; every task writes the same shared
                    // field.
                    RequestType.User_Load.dataSource = new RequestInfo.Builder().setType(imageUrl).build();
                    String saveUrl = new RequestApiImpl(context).buildRequestUrl(RequestType.User_Load);
                    JSONObject saved = new JSONObject(httpGet(saveUrl));
                    // A missing code counts as 1, so only an explicit other value fails; its msg
                    // then becomes the error.
                    if (saved.optInt("code", 1) != 1) {
                        error = saved.optString("msg", "save failed");
                        return null;
                    }
                    return imageUrl;
                } catch (Exception e) {
                    // Network and JSON errors alike end here, with the exception's text as the
                    // error.
                    error = e.toString();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String imageUrl) {
                if (imageUrl != null) {
                    callback.onSuccess(imageUrl);
                } else {
                    callback.onError(error);
                }
            }
        }.execute();
    }

    /**
     * Reads the whole body as UTF-8 with 30 second connect and read limits, and disconnects on
     * every path. A failing status makes getInputStream throw, which ends in the catch above.
     */
    private static String httpGet(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
