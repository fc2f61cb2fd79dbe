/*
 * Keeps one long-lived WebSocket session for the current lesson inside a started, unbound Android
 * service. onCreate reads an underscore-separated address list from preferences and connects to
 * the first entry. The shared handler logs in once the socket is open, turns incoming group
 * messages into EventBus events and stored activity states, and sends close and error through
 * retryConnect. A retry first fetches a fresh key, then rebuilds the client and starts it five
 * seconds later through mainHandler, switching to the second address from the third attempt and
 * giving up after four. Other components drive the service through the com.app.websocketReceive
 * broadcast, which can connect, send text, or end the session and open SocketCloseAct.
 */
package com.obdera.yuanjian.websocket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.ui.SocketCloseAct;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.pritaren.websocketclient.util.Clock;
import com.pritaren.websocketclient.websocket.CDELWebSocketClient;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.domain.Terminal;
import com.pritaren.websocketclient.websocket.exception.WebSocketException;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.NotYetConnectedException;

public class WebSocketServer extends Service {
    public static final String TAG = WebSocketServer.class.getSimpleName();
    /**
     * 重连后登录成功时需要重发 loginMessage
     */
    private boolean loginPending = false;


    private boolean loggedIn = false;

    private CDELWebSocketClient client;
    private int pendingCount = 0;
    private WebSocketBroadcast broadcastReceiver;
    private String loginMessage;

    private String uri;

    /**
     * Cleared by onDestroy, an rmv command or a kick; while false, reconnect and reconnectTask
     * start nothing, and only connect sets it back to true.
     */
    private boolean active = true;
    /**
     * Counts retries since the last successful login; onLogin resets it to 0, and a value of 0 is
     * what makes retryConnect fetch a new key first.
     */
    private int reconnectCount;
    /**
     * Addresses from the web_socket_ip_key preference split on '_'; index 0 is used first and
     * index 1, when present, from the third retry on.
     */
    private String[] socketIps;
    private boolean isConnected;
    private final int maxReconnectCount = 4;
    public String currentIp = null;
    private String appId = "YOUR_APP_ID";
    /**
     * Once fetchSocketKey stores a fetched value here, buildLoginRequest uses it instead of the
     * key stored in preferences.
     */
    private String socketKey = null;
    /**
     * Captured once when the service instance is created; buildLoginRequest sends this value as
     * the room id.
     */
    private String roomId = PageExtra.getCurrentLessonPrepareID();

    /**
     * Shared by every client that createClient builds, so callbacks from any of them update the
     * same service fields.
     */
    WebSocketHandler handler = new WebSocketHandler() {
        @Override
        public void onConnected() {
            try {
                Logger2.debug(TAG, "WebSocketCastServer: 长连接连接成功...开始执行长连接登录");
                // buildLoginRequest runs here, so the stored key and timestamp are read again on
                // every connect.
                client.login(buildLoginRequest());
            } catch (WebSocketException e1) {
                e1.printStackTrace();
                client.close();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger2.debug(TAG, "WebSocketCastServer: 长连接onClose...");
            isConnected = false;
            // Close and error both go through retryConnect; with reconnectCount still 0 a new key
            // is fetched first, otherwise the next attempt is scheduled directly.
            retryConnect();
        }

        @Override
        public void onMsg(GroupMsg msg) {
            // Any command other than rmv is handled as content; rmv clears active and cancels a
            // queued reconnect before closing, so any later retry that reaches reconnect gives up.
            if (!"rmv".equals(msg.getCmd())) {
                Logger2.debug(TAG, "WebSocketCastServer: 长连接接收消息成功 msg ：" + msg.getContent());
                handleGroupMsg(msg);
            } else {
                active = false;
                mainHandler.removeCallbacks(reconnectTask);
                client.close();
            }
        }

        @Override
        public void onError(Exception error, String desc) {
            error.printStackTrace();
            Logger2.debug(TAG, "WebSocketCastServer: 长连接onError...");
            retryConnect();
        }

        @Override
        public void onLogin(LoginResp loginResp) {
            String s = TimeUtils.formatDateTime(loginResp.getTime());
            Logger2.debug(TAG, "onLogin: socketKeyTimeStamp = " + s);
            isConnected = true;
            loggedIn = true;
            // Resetting the count here means the next failure again starts by fetching a fresh
            // key.
            reconnectCount = 0;
            Logger2.debug(TAG, "WebSocketCastServer: 长连接登录成功...");

            // After a reconnect, the last login_act message captured by WebSocketBroadcast is sent
            // again on the new connection.
            if (loginPending) {
                sendMessage(loginMessage);
                loginPending = false;
            }
            EventBusUtil.postEventWithTag(true, "socket_connect_succ");
        }

        @Override
        public void onLogout(LogoutNotice notice) {
            Logger2.debug(TAG, "WebSocketCastServer: 长连接登出...");
            isConnected = false;
            Intent intent = WebSocketIntents.kickSignIntent();
            sendBroadcast(intent);
        }
    };

    public WebSocketServer() {
        Logger2.debug(TAG, "WebSocketCastServer: WebSocketCastServer()....");
        // The no-argument Handler binds to the thread constructing the service, the main looper
        // for a system-created Service, so reconnectTask runs there.
        mainHandler = new Handler();
    }

    /**
     * Example: the first drop after a login has reconnectCount 0, so a key is fetched and
     * reconnect then raises the count to 1; a second drop with count 1 goes straight to reconnect.
     */
    private void retryConnect() {
        if (reconnectCount == 0) {
            fetchSocketKey();
        } else {
            reconnect();
        }
    }

    private LoginReq buildLoginRequest() {
        Terminal terminal = new Terminal();
        terminal.setClient_type(1);
        terminal.setAppName("示例课堂");
        terminal.setAppVersion("1.1.0");
        // The device ID is the current time in milliseconds, so each login reports a different
        // one.
        terminal.setDeviceID(Clock.currentTimeMillis() + "");
        terminal.setDomain("chinatet");
        terminal.setOS("android pad");
        terminal.setOS_version("5.0.1");
        terminal.setPlatform("android");

        LoginReq request = new LoginReq();
        request.setAppid(appId);
        request.setRoomid(roomId);
        request.setUsername(PageExtra.getUserName());
        request.setNickname(
                AppPreferences.getInstance3().getFullName(PageExtra.getUid()));
        // Role code 20 marks a teacher and 10 everyone else.
        if (PageExtra.isTeacher())
            request.setRole("20");
        else
            request.setRole("10");
        request.setTerminal(terminal);
        // The value stored under the lesson id plus websocket_key must parse as a decimal long, or
        // Long.parseLong throws NumberFormatException and no login is sent.
        request.setTime(Long.parseLong(AppPreferences.getInstance3().getString(
                PageExtra.getCurrentLessonPrepareID() + "websocket_key")));
        // The stored preference is only a fallback while no key is held; a key from fetchSocketKey
        // takes precedence.
        if (TextUtils.isEmpty(socketKey))
            socketKey = AppPreferences.getInstance3().getString(
                    PageExtra.getCurrentLessonPrepareID() + "websocket_key_value");
        request.setKey(socketKey);

        return request;
    }

    private void fetchSocketKey() {
        WebSocketUtils.requestSocketKey(new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The new key replaces socketKey before reconnect, so the next login uses it; on
                // failure no attempt is scheduled and the out-of-times broadcast goes out at once.
                socketKey = response;
                reconnect();
            }

            @Override
            public void onFailure() {
                Logger2.debug(TAG, "onErrorResponse: checkKeyValidBeforeReconnect 获取socket的key失败");
                Intent intent = WebSocketIntents.connectOutTimesIntent();

                sendBroadcast(intent);
            }
        });
    }

    private void createClient() {
        try {
            // On URISyntaxException the field still refers to the previous, now closed client, or
            // stays null.
            if (client != null) {
                client.close();
            }
            client = new CDELWebSocketClient(new URI(uri), handler);
        } catch (URISyntaxException e) {
            Logger2.debug(TAG, "WebSocketCastServer: URI异常...。");
        }
    }

    private void handleGroupMsg(GroupMsg msg) {
        LogUtil.log(">]长连接groupMsg1=" + CommonUtil.debugString(msg));
        if (StringUtil.isNotEmptyOrNull(msg.getContent()))
            EventBusUtil.postEvent(msg);

        SocketActionStateMsg stateMsg = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(),
                null);

        // && binds tighter than ||, so this means a non-null message whose type is activity_state
        // or activity_add.
        if (stateMsg != null && "activity_state".equals(stateMsg.getType())
           || stateMsg != null && "activity_add".equals(stateMsg.getType())) {
            Logger2.debug(TAG, "onMsg: 接收到活动状态更改长连接通知");
            String key = ActivityStateUtil.buildStateKey(stateMsg.getActivityType(), stateMsg.getDetailID());
            // The state is stored under a key built from activity type and detail ID, so a later
            // message for the same activity overwrites it.
            AppPreferences.getInstance3().setString(key, stateMsg.getState());
            Logger2.debug(TAG, "onMsg: 存储活动状态 : " + key + ", state : " + stateMsg.getState());
        }
    }

    private Handler mainHandler;
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Removing its own callbacks drops any second posting still queued; start is
                // skipped when active was cleared during the five second wait.
                mainHandler.removeCallbacks(reconnectTask);
                if (active)
                    client.start();
            } catch (Exception e) {
                Logger2.debug(TAG, "WebSocketCastServer: 连接websocket异常...。");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug(TAG, "WebSocketCastServer: 长连接服务启动....");
        broadcastReceiver = new WebSocketBroadcast();
        IntentFilter filter = new IntentFilter("com.app.websocketReceive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported; older versions instead
            // require senders to hold the permission named after the package.
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        String socketsIP = AppPreferences.getInstance3().getString("web_socket_ip_key");
        if (TextUtils.isEmpty(socketsIP)) {
            Logger2.debug(TAG, "onCreate: socketIPArray is empty");
            stopSelf();
            return;
        }
        // Example: "hostA_hostB" gives two addresses, hostA used now and hostB from the third
        // retry on.
        socketIps = socketsIP.split("_");

        if (socketsIP.length() == 0) {
            Logger2.debug(TAG, "onCreate: socketIP is empty");
            stopSelf();
            return;
        }

        currentIp = socketIps[0];
        connect(currentIp);
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "onDestroy: 长连接service被销毁...");
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        // Clearing active keeps reconnect and a queued reconnectTask from starting a new
        // connection after destruction.
        active = false;
        if (client != null)
            client.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return Service.START_NOT_STICKY;
    }

    public void connect(String uri) {
        // An explicit connect re-enables retries even after a kick or rmv cleared active;
        // reconnectCount is left as it was.
        active = true;
        try {
            this.uri = uri;
            createClient();
            client.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(TAG, "WebSocketCastServer: 连接websocket异常...。");
        }
    }

    private void reconnect() {
        loggedIn = false;
        if (active) {
            Logger2.debug(TAG, "WebSocketCastServer: reconnectHandler 重新连接...");
            // Trace with two addresses: attempts 1 and 2 reuse the current uri, 3 and 4 switch to
            // socketIps[1], and attempt 5 broadcasts the out-of-times intent instead of retrying.
            reconnectCount++;
            if (reconnectCount > maxReconnectCount) {
                Logger2.debug(TAG, "WebSocketCastServer: reconnectHandler 重新尝试连接超过最大次数...");
                Intent intent = WebSocketIntents.connectOutTimesIntent();

                sendBroadcast(intent);
            } else {
                // The switch is not undone on success; uri stays on the second address until
                // connect is called again.
                if (reconnectCount > 2 && socketIps.length >= 2) {
                    currentIp = socketIps[1];
                    uri = currentIp;
                }
                // The new client is built now but started only by reconnectTask five seconds
                // later, and loginPending makes onLogin resend loginMessage.
                loginPending = true;
                createClient();
                mainHandler.postDelayed(reconnectTask, 5 * 1000);
                Logger2.debug(TAG, "WebSocketCastServer: 执行重新连接");
            }
        } else {
            Logger2.debug(TAG, "WebSocketCastServer: reconnectHandler 放弃重新连接");
        }
    }

    public void sendMessage(String message) {

        try {
            // A null client drops the message, and a send before the socket opens is caught and
            // only printed; in both cases the log line is still written.
            if (client != null)
                client.send(message);
            Logger2.debug(TAG, "WebSocketCastServer: 发送的消息内容是：" + message);

        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; callers reach it through the broadcast
        // receiver below.
        return null;
    }

    public class WebSocketBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.app.websocketReceive")) {
                Bundle bundle = intent.getBundleExtra("websocketReceive");
                if (bundle != null) {

                    // connectCMD connects to socketUri, sendMSGCMD sends messageContent, kicksign
                    // ends the session, and socket_connect_outTimes only shows the exit screen.
                    String receiveType = bundle.getString("receiveType");
                    Logger2.info("WebSocketCastServer", receiveType);
                    if (receiveType.equals("connectCMD")) {
                        String uri = bundle.getString("socketUri");
                        Logger2.debug(TAG, "WebSocketCastServer: 长连接执行连接前...。uri：" + uri);
                        connect(uri);
                        Logger2.debug(TAG, "WebSocketCastServer: 长连接执行连接...。uri：" + uri);
                    } else if (receiveType.equals("sendMSGCMD")) {
                        String msaageContent = bundle.getString("messageContent");
                        sendMessage(msaageContent);
                        // The message is sent first and remembered only if it contains
                        // login_act|:|; each such message replaces the previous one, so a
                        // reconnect resends the latest.
                        if (msaageContent.indexOf("login_act|:|") != -1) {
                            loginMessage = msaageContent;
                        }
                    } else if (receiveType.equals("kicksign")) {
                        // Same shutdown as the rmv command: no further reconnects until connect is
                        // called again.
                        active = false;
                        mainHandler.removeCallbacks(reconnectTask);
                        if (client != null)
                            client.close();
                        // While the question activity is on top the exit UI is skipped, but the
                        // connection is already closed.
                        if (CommonUtil.isDoQuestionActivityTop(getApplicationContext())) {
                            LogUtil.log("长连接断开连接 阻止退出1");
                            return;
                        }
                        ToastUtil.showToast(
                                context,
                                "长连接断开连接，请退出到主界面，重新进入课堂",
                                Toast.LENGTH_LONG);
                        Intent intent2 = new Intent(context, SocketCloseAct.class);
                        // NEW_TASK is required because the activity is started from a service
                        // context; CLEAR_TOP removes activities above an existing SocketCloseAct.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    } else if (receiveType.equals("socket_connect_outTimes")) {
                        // Unlike kicksign, this branch leaves the client and active as they are
                        // and only shows the exit UI.
                        if (CommonUtil.isDoQuestionActivityTop(getApplicationContext())) {
                            LogUtil.log("长连接断开连接 阻止退出2");
                            return;
                        }
                        ToastUtil.showToast(
                                context,
                                "长连接断开连接，请退出到主界面，重新进入课堂",
                                Toast.LENGTH_LONG);
                        Intent intent1 = new Intent(context, SocketCloseAct.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }

                }

            }
        }
    }
}
