package com.obdera.yuanjian.websocket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.ClassroomServer;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;
import com.pritaren.websocketclient.websocket.CDELWebSocketClient;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.domain.Terminal;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Job "messages of the class pushed over the web socket reach the open screen": the student's socket service. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebSocketServerTest {

    private static final String ROOM = InClassRoutes.PREPARE_ID;
    private GroupMsg received;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        ClassroomServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("40001");
        PageExtra.setUserName("student01");
        PageExtra.setIsTeacher(false);
        // what LessonsDetailListAct stored before it started the service
        AppPreferences.getInstance3().putString("xjbk_prepareID", ROOM);
        AppPreferences.getInstance3().setString("web_socket_ip_key", ClassroomServer.url() + "_");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ClassroomServer.stop();
        StubServer.stop();
    }

    @Subscriber
    public void onGroupMsg(GroupMsg msg) {
        received = msg;
    }

    private void storeKey(String key, long time) {
        AppPreferences.getInstance3().setString(ROOM + "websocket_key", String.valueOf(time));
        AppPreferences.getInstance3().setString(ROOM + "websocket_key_value", key);
    }

    private void await(Callable<Boolean> done, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The teacher's terminal: logs in to the room and sends one group message. */
    private CDELWebSocketClient teacherSends(final String content) throws Exception {
        final long time = System.currentTimeMillis();
        final CDELWebSocketClient[] client = new CDELWebSocketClient[1];
        client[0] = new CDELWebSocketClient(new URI(ClassroomServer.url()), new WebSocketHandler() {
            public void onConnected() {
                LoginReq req = new LoginReq();
                req.setAppid("YOUR_APP_ID");
                req.setRoomid(ROOM);
                req.setUsername("teacher01");
                req.setNickname("王老师");
                req.setRole("20");
                req.setTerminal(new Terminal());
                req.setTime(time);
                req.setKey(ClassroomServer.issueKey(ROOM, time));
                try {
                    client[0].login(req);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public void onLogin(LoginResp resp) {
                client[0].send("{\"cmd\":\"udm\",\"content\":" + org.json.JSONObject.quote(content) + "}");
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onMsg(GroupMsg msg) {
            }

            public void onError(Exception error, String desc) {
            }

            public void onLogout(LogoutNotice notice) {
            }
        });
        client[0].start();
        return client[0];
    }

    @Test
    public void teachersStartOfAnActivityReachesTheStudent() throws Exception {
        long time = System.currentTimeMillis();
        storeKey(ClassroomServer.issueKey(ROOM, time), time);
        Robolectric.buildService(WebSocketServer.class).create();
        await(() -> ClassroomServer.online(ROOM) == 1, 10000);
        assertEquals(1, ClassroomServer.online(ROOM));

        String start = "{\"type\":\"activity_state\",\"activityType\":\"2\",\"detailID\":\"6002\",\"state\":\"1\"}";
        CDELWebSocketClient teacher = teacherSends(start);
        await(() -> received != null, 10000);
        teacher.close();
        assertNotNull(received);
        assertEquals("teacher01", received.getUsername());
        assertEquals("1", AppPreferences.getInstance3().getString(ActivityStateUtil.buildStateKey("2", "6002")));
    }

    @Test
    public void staleKeyIsRefusedAndANewOneFetched() throws Exception {
        storeKey("stale", System.currentTimeMillis());
        Robolectric.buildService(WebSocketServer.class).create();
        String keyPath = "/mobile/lesson/websocket/getKey.shtm";
        await(() -> keyPath.equals(StubServer.lastPath()), 10000);
        assertEquals(keyPath, StubServer.lastPath());
        assertEquals(0, ClassroomServer.online(ROOM));
        // the service logs in again with the fetched key after its 5 s reconnect delay
        await(() -> ClassroomServer.online(ROOM) == 1, 15000);
        assertEquals(1, ClassroomServer.online(ROOM));
    }
}
