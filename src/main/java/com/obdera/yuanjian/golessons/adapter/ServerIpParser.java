package com.obdera.yuanjian.golessons.adapter;

import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import d.b.a.a_2;
import d.b.a.e_2;

/**
 * Stores the server IP and notifies LessonsDetailListAct through a tagged event.
 */
class ServerIpParser implements Runnable {
    final ServerIpCallback callback;
    final String response;

    ServerIpParser(ServerIpCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            e_2 state = a_2.j(response);
            // The base URL changes only on code 1. Otherwise the event still fires, carrying the
            // previous base URL.
            if (state.x("code") == 1) {
                HttpManager.baseUrl = state.B("serverIp");
            }
            ((LessonsDetailListAct) callback.adapter.activity).currentActivity = callback.entity;
            EventBusUtil.postEventWithTag(HttpManager.baseUrl, "IPSERVER_LessonsDetailListAct");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
