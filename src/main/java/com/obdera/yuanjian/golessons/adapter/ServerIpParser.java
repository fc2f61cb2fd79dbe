package com.obdera.yuanjian.golessons.adapter;

import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stores the server IP and notifies LessonsDetailListAct through a tagged event.
 */
class ServerIpParser implements Runnable {
    final ServerIpCallback callback;
    final String response;
    /** The media server's address, which the lesson opens resources from (not the app's API base URL). */
    static String serverIp;

    ServerIpParser(ServerIpCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject state = JSON.parseObject(response);
            // The address changes only on code 1. Otherwise the event still fires, carrying the
            // previous address.
            if (state.getIntValue("code") == 1) {
                serverIp = state.getString("serverIp");
            }
            ((LessonsDetailListAct) callback.adapter.activity).currentActivity = callback.entity;
            EventBusUtil.postEventWithTag(serverIp, "IPSERVER_LessonsDetailListAct");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
