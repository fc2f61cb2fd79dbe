package com.obdera.webcast.websocket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.obdera.log.Logger2;
import com.obdera.webcast.Common;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.md5.MD5;
import com.obdera.webcast.service.ServerTimeService;
import com.obdera.webcast.vo.ServerAddr;
import com.pritaren.websocketclient.util.Clock;
import com.pritaren.websocketclient.websocket.CDELWebSocketClient;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.domain.Terminal;
import com.pritaren.websocketclient.websocket.enums.UserRole;
import com.pritaren.websocketclient.websocket.exception.WebSocketException;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.NotYetConnectedException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live room's socket service ("com.app.websocketServer2", started by Welcome): on the connect
 * broadcast of MainScene it joins the room (Global.roomId) on the chat server Welcome got from the
 * listen list, sends the chat messages and answers it is asked to send (WebSocketBroadType), and
 * hands each group message of the room to the live screens on "com.app.websocketReceive".
 */
public class WebSocketCastServer extends Service {
    public static final String TAG = WebSocketCastServer.class.getSimpleName();

    private CDELWebSocketClient client;
    private WebSocketBroadcast broadcastReceiver;
    private boolean active = true;
    private boolean loggedIn = false;
    private int reconnectCount;
    private final int maxReconnectCount = 4;
    private List<ServerAddr> socketIps;
    private String uri;
    private Handler mainHandler;
    private volatile int clientGen;

    WebSocketHandler handler = new WebSocketHandler() {
        @Override
        public void onConnected() {
            try {
                Logger2.debug(TAG, "WebSocketCastServer: 长连接连接成功...开始执行长连接登录");
                client.login(buildLoginRequest());
            } catch (WebSocketException e1) {
                e1.printStackTrace();
                client.close();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Logger2.debug(TAG, "WebSocketCastServer: 长连接onClose...");
            reconnect();
        }

        @Override
        public void onMsg(GroupMsg msg) {
            if (!"rmv".equals(msg.getCmd())) {
                handleGroupMsg(msg);
            } else {
                active = false;
                mainHandler.removeCallbacks(reconnectTask);
                client.close();
            }
        }

        @Override
        public void onError(Exception error, String desc) {
            Logger2.debug(TAG, "WebSocketCastServer: 长连接onError..." + desc);
            reconnect();
        }

        @Override
        public void onLogin(LoginResp loginResp) {
            Logger2.debug(TAG, "WebSocketCastServer: 长连接登录成功...");
            loggedIn = true;
            reconnectCount = 0;
        }

        @Override
        public void onLogout(LogoutNotice notice) {
            Logger2.debug(TAG, "WebSocketCastServer: 长连接登出...");
            loggedIn = false;
            active = false;
        }
    };

    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacks(reconnectTask);
            if (active) {
                client.start();
            }
        }
    };

    public WebSocketCastServer() {
        mainHandler = new Handler();
    }

    private LoginReq buildLoginRequest() {
        Terminal terminal = new Terminal();
        terminal.setClient_type(Global.client_type);
        terminal.setAppName(Global.AppName);
        terminal.setAppVersion(Global.AppVersion);
        terminal.setDeviceID(Clock.currentTimeMillis() + "");
        terminal.setDomain(Global.domain);
        terminal.setOS("android");
        terminal.setOS_version(Build.VERSION.RELEASE);
        terminal.setPlatform("android");

        long time = ServerTimeService.getServerTime();
        LoginReq request = new LoginReq();
        request.setAppid(Global.AppId);
        request.setRoomid(Global.roomId);
        request.setUsername(Global.userName);
        request.setNickname(Global.userNick);
        request.setRole(UserRole.ROLE_STUDENT.getRole());
        request.setTerminal(terminal);
        request.setTime(time);
        request.setKey(MD5.Md5(Global.AppId + Global.roomId + Global.userName + time + Global.appKey, 16));
        return request;
    }

    /** Hands a group message of the room to the live screens. */
    private void handleGroupMsg(GroupMsg msg) {
        Bundle bundle = new Bundle();
        bundle.putString("webscoketType", "websokcetReceiver");
        bundle.putSerializable("websocketContent", msg);
        Intent it = new Intent("com.app.websocketReceive");
        it.putExtra("websocketMsg", bundle);
        sendBroadcast(it);
    }

    /** Passes callbacks on to handler only while the client of generation gen is the current one. */
    private WebSocketHandler handlerFor(final int gen) {
        return new WebSocketHandler() {
            @Override
            public void onConnected() {
                if (gen == clientGen) handler.onConnected();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (gen == clientGen) handler.onClose(code, reason, remote);
            }

            @Override
            public void onMsg(GroupMsg msg) {
                if (gen == clientGen) handler.onMsg(msg);
            }

            @Override
            public void onError(Exception error, String desc) {
                if (gen == clientGen) handler.onError(error, desc);
            }

            @Override
            public void onLogin(LoginResp loginResp) {
                if (gen == clientGen) handler.onLogin(loginResp);
            }

            @Override
            public void onLogout(LogoutNotice notice) {
                if (gen == clientGen) handler.onLogout(notice);
            }
        };
    }

    private void createClient() {
        try {
            clientGen++;
            if (client != null) {
                client.close();
            }
            client = new CDELWebSocketClient(new URI(uri), handlerFor(clientGen));
        } catch (URISyntaxException e) {
            Logger2.debug(TAG, "WebSocketCastServer: URI异常...。");
        }
    }

    /** Joins the room on the first chat server of the listen list. */
    public void connect() {
        socketIps = Common.getAddrList();
        if (socketIps.isEmpty()) {
            Logger2.debug(TAG, "connect: no chat server");
            return;
        }
        active = true;
        reconnectCount = 0;
        mainHandler.removeCallbacks(reconnectTask);
        uri = "ws://" + socketIps.get(0).getAddr() + ":" + socketIps.get(0).getPort();
        createClient();
        client.start();
    }

    private void reconnect() {
        loggedIn = false;
        if (!active) {
            return;
        }
        reconnectCount++;
        if (reconnectCount > maxReconnectCount) {
            Logger2.debug(TAG, "WebSocketCastServer: 重新尝试连接超过最大次数...");
            sendBroadcast(new Intent("socket_connect_outTimes"));
        } else {
            if (reconnectCount > 2 && socketIps.size() >= 2) {
                uri = "ws://" + socketIps.get(1).getAddr() + ":" + socketIps.get(1).getPort();
            }
            createClient();
            mainHandler.postDelayed(reconnectTask, 5 * 1000);
        }
    }

    /** Sends a group message {cmd, content} to the room. */
    public void sendMessage(String cmd, String content) {
        try {
            JSONObject object = new JSONObject();
            object.put("cmd", cmd);
            object.put("content", content);
            if (client != null && loggedIn) {
                client.send(object.toString());
            }
        } catch (JSONException | NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastReceiver = new WebSocketBroadcast();
        IntentFilter filter = new IntentFilter(WebSocketBroadType.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        active = false;
        mainHandler.removeCallbacks(reconnectTask);
        if (client != null)
            client.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class WebSocketBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra(WebSocketBroadType.TYPE);
            String content = intent.getStringExtra(WebSocketBroadType.CONTENT);
            if (WebSocketBroadType.TYPE_CONNECT.equals(type)) {
                connect();
            } else if (WebSocketBroadType.TYPE_GROUP_MSG.equals(type)) {
                try {
                    sendMessage("chat", new JSONObject().put("msg", content).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (WebSocketBroadType.TYPE_ANSWER.equals(type)) {
                sendMessage("answer", content);
            }
        }
    }
}
