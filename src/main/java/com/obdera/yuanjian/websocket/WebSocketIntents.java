/*
 * Builds the broadcast intents that carry commands to the socket service's receiver. Each one
 * packs a Bundle under the "websocketReceive" extra with a "receiveType" value, and uses the
 * action that the receiver's filter matches.
 */
package com.obdera.yuanjian.websocket;

import android.content.Intent;
import android.os.Bundle;

public class WebSocketIntents {
    /**
     * The text goes under "messageContent", which the receiver reads for the "sendMSGCMD" case and
     * sends through the client.
     */
    public static Intent sendMessageIntent(String message) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("receiveType", "sendMSGCMD");
        bundle.putString("messageContent", message);
        i.putExtra("websocketReceive", bundle);
        i.setAction("com.app.websocketReceive");
        return i;
    }

    public static Intent kickSignIntent() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("receiveType", "kicksign");
        i.putExtra("websocketReceive", bundle);
        i.setAction("com.app.websocketReceive");
        return i;
    }

    public static Intent connectOutTimesIntent() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("receiveType", "socket_connect_outTimes");
        i.putExtra("websocketReceive", bundle);
        i.setAction("com.app.websocketReceive");
        return i;
    }
}
