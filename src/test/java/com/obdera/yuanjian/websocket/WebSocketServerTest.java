/*
 * Checks that a group message from a teacher's socket reaches the student's screen through the
 * socket service. The test puts the student in class and picks the WebSocketServer intent out of
 * the services asked for. It builds the service, waits until the classroom server counts one
 * member in the room, then connects a teacher client that logs in and sends an activity-state
 * message. The message arrives on the socket's thread: EventBus delivers it to onGroupMsg, and the
 * state is stored in preferences. So the test polls for both before checking the sender. tearDown
 * unregisters first, then tears down the service, the client, the servers and the screens.
 */
package com.obdera.yuanjian.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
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
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Job "messages of the class pushed over the web socket reach the open screen": the student's socket service. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServerTest {

    /**
     * The room is the lesson's prepare id, so the teacher joins the same room the student's lesson
     * screen does.
     */
    private static final String ROOM = InClassRoutes.PREPARE_ID;
    /**
     * Filled by inClass and closed by end in tearDown.
     */
    private final List<Activity> screens = new ArrayList<>();
    private ServiceController<WebSocketServer> service;
    private CDELWebSocketClient teacher;
    /**
     * Set by onGroupMsg from the event bus and read by the test thread's polls.
     */
    private GroupMsg received;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ClassroomServer.start();
        // Registration lets EventBus call this object's @Subscriber methods. onGroupMsg is matched
        // by its GroupMsg parameter.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Null when a test fails before the service or the client was built.
        if (service != null) service.destroy();
        if (teacher != null) teacher.close();
        ClassroomServer.stop();
        LessonsDetailListActTest.end(screens);
    }

    @Subscriber
    public void onGroupMsg(GroupMsg msg) {
        received = msg;
    }

    /** The teacher's terminal: logs in to the room and sends one group message. */
    private CDELWebSocketClient teacherSends(final String content) throws Exception {
        // Read once, so the login time and the key issued for the room at that time carry the same
        // value.
        final long time = System.currentTimeMillis();
        // A one-element array lets the anonymous handler reach the client, which is assigned only
        // after the handler is constructed.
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
                // The key comes from the classroom server for exactly this room and time.
                req.setKey(ClassroomServer.issueKey(ROOM, time));
                try {
                    client[0].login(req);
                } catch (Exception e) {
                    // Wrapped because the handler's method cannot throw checked exceptions.
                    throw new IllegalStateException(e);
                }
            }

            // Sends only after the login is answered, so the order is connect, then login, then
            // one group message.
            public void onLogin(LoginResp resp) {
                // JSONObject.quote adds the quotes and escapes the inner JSON, so the content
                // travels as one string value.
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
        // start returns at once; connecting, login and sending all follow on the client's own
        // thread.
        client[0].start();
        return client[0];
    }

    @Test
    public void teachersStartOfAnActivityReachesTheStudent() throws Exception {
        LessonsDetailListActTest.inClass(UserLogin.student(), screens);
        // the socket service the lesson screen starts, created as the system creates it
        Intent[] asked = new Intent[1];
        assertTrue(UserLogin.waitFor(() -> {
            // Each poll drains every queued service start and keeps the WebSocketServer one, since
            // other services may be started before or after it.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (WebSocketServer.class.getName().equals(i.getComponent().getClassName())) asked[0] = i;
            }
            return asked[0] != null;
        }));
        // create() runs only onCreate; no start command is delivered.
        service = Robolectric.buildService(WebSocketServer.class, asked[0]).create();
        // Waiting until the student's socket is in the room means the teacher's group message is
        // sent only after there is someone to receive it.
        assertTrue(UserLogin.waitFor(() -> ClassroomServer.online(ROOM) == 1));

        String start = "{\"type\":\"activity_state\",\"activityType\":\"2\",\"detailID\":\"6002\",\"state\":\"1\"}";
        teacher = teacherSends(start);
        // the message and the state it stores come on the socket's thread: wait for both
        assertTrue(UserLogin.waitFor(() -> received != null
                && "1".equals(AppPreferences.getInstance3().getString(ActivityStateUtil.buildStateKey("2", "6002")))));
        // The sender's username travels with the group message.
        assertEquals("teacher01", received.getUsername());
    }
}
