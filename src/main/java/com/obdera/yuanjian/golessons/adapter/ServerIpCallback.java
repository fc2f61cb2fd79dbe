/*
 * Receives the server address reply for a tapped activity. On success it hands the raw text and
 * this callback to ServerIpParser on a new thread; on failure it dismisses the loading dialog
 * through the adapter's context.
 */
package com.obdera.yuanjian.golessons.adapter;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;

class ServerIpCallback implements StringRequestHelper.HttpCallback {
    final LessonActivityAdapter adapter;
    final GsonLesson.ActivityListEntity entity;

    ServerIpCallback(LessonActivityAdapter adapter, GsonLesson.ActivityListEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onSuccess(String response) {
        new Thread(new ServerIpParser(this, response)).start();
    }

    @Override
    public void onFailure() {
        LoadingDialog.dismissWithContext(adapter.context);
    }
}
