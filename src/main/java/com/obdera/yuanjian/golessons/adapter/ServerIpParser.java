package com.obdera.yuanjian.golessons.adapter;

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
    /** The media server's address, which the lesson opens resources from (not the app's API base URL). */
    static String serverIp;

    ServerIpParser(ServerIpCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            e_2 state = a_2.j(response);
            // The address changes only on code 1. Otherwise the event still fires, carrying the
            // previous address.
            if (state.x("code") == 1) {
                serverIp = state.B("serverIp");
            }
            ((LessonsDetailListAct) callback.adapter.activity).currentActivity = callback.entity;
            EventBusUtil.postEventWithTag(serverIp, "IPSERVER_LessonsDetailListAct");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
