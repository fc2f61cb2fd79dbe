/*
 * Fetches the server IP through StringRequestHelper with a timeout value of 10000 and parses the
 * reply on a new thread. When the reply's code is 1, the serverIp string is posted on the default
 * EventBus under the tag "save_second_ip". Failures and malformed JSON post nothing.
 */
package com.obdera.yuanjian.ipconfig;

import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ServerIpManager {
    private ServerIpManager() {}

    /**
     * Holder idiom: the instance is created once, by class initialization, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final ServerIpManager INSTANCE = new ServerIpManager();
    }

    public static final ServerIpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void requestServerIp() {
        final String ipUrl = new PrepareApiUrls().buildServerIpUrl("1");
        StringRequestHelper.getWithTimeout(ipUrl, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // optInt yields 0 when the code is missing, so only an explicit 1
                            // posts; a missing serverIp posts an empty string.
                            if (code == 1) {
                                String serverIp = jsonObject.optString("serverIp");
                                EventBus.getDefault().post(serverIp, "save_second_ip");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        }, 10 * 1000);

    }

}
