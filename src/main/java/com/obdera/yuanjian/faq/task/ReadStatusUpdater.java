/*
 * Tells the server that the asker has read a question's answer. It builds the shared public
 * parameters from BaseRepository, adds a signed pkey, the user id and the FAQ id, and posts them
 * as a form through one queue shared by all calls. The request is fire-and-forget: success and
 * failure are both ignored.
 */
package com.obdera.yuanjian.faq.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.api.BaseRepository;

import java.util.Map;

/** Tells the server that the asker has read the answer of a question. */
public class ReadStatusUpdater extends BaseRepository {

    /**
     * Built once, from the application context rather than the caller's, so the shared queue keeps
     * no screen alive.
     */
    private static RequestQueue sQueue;

    private static synchronized RequestQueue queue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public static void submitRead(Context context, String faqId) {
        ReadStatusUpdater u = new ReadStatusUpdater();
        // The order update, getPublicMap, then the field reads is kept, so both the map and the
        // digest come from this one instance after update() has run.
        u.update();
        final Map<String, String> map = u.getPublicMap();
        String uid = PageExtra.getUid();
        // The digest covers uid, platformSource, version, time, personKey and token in that order,
        // the same shape ExamUrlProvider signs.
        u.putItem(map, "pkey", Md5Util.md5HexUtf8(uid + u.platformSource + u.version + u.time + u.personKey + u.token));
        u.putItem(map, "userID", uid);
        u.putItem(map, "faqID", faqId);
        String url = BaseConfig.getInstance().getProperties().getProperty("faqapi")
                + BaseConfig.getInstance().getProperties().getProperty("FAQ_READ_STATE_INTERFACE");
        // Both listeners are empty, so the caller learns nothing of the outcome.
        queue(context).add(new StringRequest(Request.Method.POST, url, response -> {
        }, error -> {
        }) {
            // Volley sends these entries as the form body of the POST; the map is captured as
            // final for this anonymous request.
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        });
    }
}
