package com.obdera.webcast.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.websocket.WebSocketCastServer;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.MainActivityTest;
import com.obdera.yuanjian.stub.ClassroomServer;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.webcast.ui.WebCastDetailActivity;
import com.obdera.yuanjian.webcast.ui.WebCastListActivity;
import com.pritaren.websocketclient.websocket.CDELWebSocketClient;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.domain.LoginReq;
import com.pritaren.websocketclient.websocket.domain.LoginResp;
import com.pritaren.websocketclient.websocket.domain.LogoutNotice;
import com.pritaren.websocketclient.websocket.domain.Terminal;
import com.pritaren.websocketclient.websocket.interfaces.WebSocketHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Job "live classroom": student01's home grid 直播, a live lesson's 进入直播 (WebCastDetailActivity), Welcome, then
 * MainScene; its socket service joins the room on the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private ServiceController<WebSocketCastServer> service;
    private CDELWebSocketClient teacher;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ClassroomServer.start();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        if (teacher != null) teacher.close();
        ClassroomServer.stop();
        StubServer.stop();
        Global.course_code = "exampleorg_418567";
        Global.roomId = "9";
        Global.userId = "1";
        Global.userName = "";
        Global.userNick = "";
        Global.teacher_online = false;
        Global.teacherFlag = "";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The teacher's terminal: logs in to the room (before the student) and keeps what the room sends it. */
    private CDELWebSocketClient teacher(List<GroupMsg> got) throws Exception {
        long time = System.currentTimeMillis();
        CDELWebSocketClient[] c = new CDELWebSocketClient[1];
        c[0] = new CDELWebSocketClient(new URI(ClassroomServer.url()), new WebSocketHandler() {
            public void onConnected() {
                LoginReq req = new LoginReq();
                req.setAppid("YOUR_APP_ID");
                req.setRoomid("601");
                req.setUsername("teacher01");
                req.setNickname("王老师");
                req.setRole("20");
                req.setTerminal(new Terminal());
                req.setTime(time);
                req.setKey(ClassroomServer.issueKey("601", time));
                try {
                    c[0].login(req);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public void onMsg(GroupMsg msg) {
                got.add(msg);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception error, String desc) {
            }

            public void onLogin(LoginResp resp) {
            }

            public void onLogout(LogoutNotice notice) {
            }
        });
        c[0].start();
        return c[0];
    }

    @Test
    public void joinsTheRoomAndShowsChatAndQuiz() throws Exception {
        MainActivity home = UserLogin.student();
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "直播");
        Activity list = UserLogin.open(home, WebCastListActivity.class);
        UserLogin.click(list, "集合的运算 直播");
        Activity detail = UserLogin.open(list, WebCastDetailActivity.class);
        UserLogin.click(detail, "进入直播");
        Welcome welcome = UserLogin.open(detail, Welcome.class);
        // the room's socket service, started as the system starts the one Welcome asks for
        Intent asked;
        do {
            asked = shadowOf(welcome).getNextStartedService();
        } while (!"com.app.websocketServer2".equals(asked.getAction()));
        service = Robolectric.buildService(WebSocketCastServer.class, asked).create().startCommand(0, 1);
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainScene.class.getName(), main.getComponent().getClassName());
        assertEquals("601", Global.roomId);
        assertEquals("王老师", PritarenApp.getInstance().getCourseInfo().teacherName);

        List<GroupMsg> teacherGot = new CopyOnWriteArrayList<>();
        teacher = teacher(teacherGot);
        await(() -> ClassroomServer.online("601") == 1);
        MainScene room = Robolectric.buildActivity(MainScene.class, main).setup().get();
        await(() -> ClassroomServer.online("601") == 2);
        assertEquals(2, ClassroomServer.online("601"));

        // a tap on the slides opens the chat bar; two messages typed there go to the chat server and back to the room:
        // the chat list keeps them hidden and the barrage line shows the newest, whose tap shows the list
        UserLogin.tap(room.findViewById(R.id.ll_root));
        View chat = room.getSupportFragmentManager().findFragmentById(R.id.id_chat_container).getView();
        ListView chatList = chat.findViewById(R.id.listview);
        String[] said = {"老师好", "听得清"};
        for (int i = 0; i < said.length; i++) {
            ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(said[i]);
            UserLogin.tap(chat.findViewById(R.id.btn_send));
            int sent = i + 1;
            await(() -> chatList.getAdapter().getCount() == sent);
        }
        assertEquals(View.GONE, chatList.getVisibility());
        TextView barrage = room.findViewById(R.id.chatInfoTxt);
        assertEquals("student01：听得清", barrage.getText().toString());
        UserLogin.tap(barrage);
        UserLogin.tapItem(chatList, 0); // each message's row lies whole in the list
        UserLogin.tapItem(chatList, 1);
        assertEquals("老师好", ((TextView) chatList.getChildAt(0).findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals("听得清", ((TextView) chatList.getChildAt(1).findViewById(R.id.tv_chatcontent)).getText().toString());
        // and a tap on the slides above the list hides it again
        UserLogin.tap(room.findViewById(R.id.courseInfo_container));
        assertEquals(View.GONE, chatList.getVisibility());
        assertEquals("{\"msg\":\"老师好\"}", teacherGot.stream().filter(m -> "chat".equals(m.getCmd())).findFirst().get().getContent());

        // the teacher puts a question to the room
        teacher.send("{\"cmd\":\"question\",\"content\":\"{\\\"id\\\":\\\"q6011\\\",\\\"updatetime\\\":1}\"}");
        await(() -> room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container) != null);
        View quiz = room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container).getView();
        assertEquals("集合{1,2}有几个子集？", ((TextView) quiz.findViewById(R.id.subjectContent)).getText().toString());
        // submitting with no option chosen is refused
        UserLogin.tap(quiz.findViewById(R.id.submitBtn));
        assertEquals("请选择之后再点提交！", ((TextView) quiz.findViewById(R.id.warnTxt)).getText().toString());
        ListView options = quiz.findViewById(R.id.radioOptions);
        UserLogin.tapItem(options, 1);
        UserLogin.tap(quiz.findViewById(R.id.submitBtn));
        assertEquals("您答对了！正确答案是B", ((TextView) quiz.findViewById(R.id.warnTxt)).getText().toString());
        // and the answer reaches the teacher
        await(() -> teacherGot.stream().anyMatch(m -> "answer".equals(m.getCmd())));
        GroupMsg answer = teacherGot.stream().filter(m -> "answer".equals(m.getCmd())).findFirst().get();
        assertEquals("student01", answer.getUsername());
        assertEquals("{\"type\":1,\"answer\":\"1\"}", answer.getContent());
    }

    /** student01 enters the live lesson's room from 直播, with the teacher on line in it. */
    private MainScene enterRoom() throws Exception {
        MainActivity home = UserLogin.student();
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "直播");
        Activity list = UserLogin.open(home, WebCastListActivity.class);
        UserLogin.click(list, "集合的运算 直播");
        Activity detail = UserLogin.open(list, WebCastDetailActivity.class);
        UserLogin.click(detail, "进入直播");
        Welcome welcome = UserLogin.open(detail, Welcome.class);
        Intent asked;
        do {
            asked = shadowOf(welcome).getNextStartedService();
        } while (!"com.app.websocketServer2".equals(asked.getAction()));
        service = Robolectric.buildService(WebSocketCastServer.class, asked).create().startCommand(0, 1);
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        teacher = teacher(new CopyOnWriteArrayList<>());
        await(() -> ClassroomServer.online("601") == 1);
        MainScene room = Robolectric.buildActivity(MainScene.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        await(() -> ClassroomServer.online("601") == 2);
        return room;
    }

    @Test
    public void showsTheTeachersVoiceMessage() throws Exception {
        MainScene room = enterRoom();
        // the teacher's voice message, its block ending the text as the app itself sends it, reaches the barrage line
        teacher.send("{\"cmd\":\"chat\",\"content\":\"{\\\"msg\\\":\\\"[@2,/media/601/v1.amr,5,horizontal@]\\\"}\"}");
        TextView barrage = room.findViewById(R.id.chatInfoTxt);
        await(() -> barrage.getText().length() > 0);
        assertEquals("王老师：[语音]", barrage.getText().toString());
    }

    @Test
    public void unticksTheOptionTappedAgain() throws Exception {
        MainScene room = enterRoom();
        teacher.send("{\"cmd\":\"question\",\"content\":\"{\\\"id\\\":\\\"q6012\\\",\\\"updatetime\\\":1}\"}");
        await(() -> room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container) != null);
        View quiz = room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container).getView();
        // a multiple choice: C, A and B ticked, then B tapped again to untick it
        ListView options = quiz.findViewById(R.id.radioOptions);
        for (int option : new int[]{2, 0, 1, 1}) UserLogin.tapItem(options, option);
        UserLogin.tap(quiz.findViewById(R.id.submitBtn));
        assertEquals("您答对了！正确答案是AC", ((TextView) quiz.findViewById(R.id.warnTxt)).getText().toString());
    }

    /** A second question while the first shows: the second takes its place. */
    @Test
    public void aNewQuestionTakesThePlaceOfTheLast() throws Exception {
        MainScene room = enterRoom();
        teacher.send("{\"cmd\":\"question\",\"content\":\"{\\\"id\\\":\\\"q6011\\\",\\\"updatetime\\\":1}\"}");
        await(() -> room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container) != null);
        Fragment first = room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container);
        teacher.send("{\"cmd\":\"question\",\"content\":\"{\\\"id\\\":\\\"q6012\\\",\\\"updatetime\\\":2}\"}");
        await(() -> room.getSupportFragmentManager().findFragmentById(R.id.id_radio_container) != first);
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.id_radio_container)).getChildCount());
    }

    /** The teacher's state, sent again while his video plays, leaves the video playing. */
    @Test
    public void keepsPlayingWhenTheSameStateComesAgain() throws Exception {
        MainScene room = enterRoom();
        String online = "{\"cmd\":\"state\",\"content\":\"{\\\"state\\\":1,\\\"mode\\\":3,\\\"md5\\\":\\\"t601\\\"}\"}";
        teacher.send(online);
        await(() -> Global.teacher_online);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> room.getSupportFragmentManager().findFragmentById(R.id.id_video_container1) != null);
        Fragment video = room.getSupportFragmentManager().findFragmentById(R.id.id_video_container1);
        teacher.send(online);
        UserLogin.idle(1000);
        assertSame(video, room.getSupportFragmentManager().findFragmentById(R.id.id_video_container1));
    }

    @Test
    public void playsTheTeachersVideo() throws Exception {
        MainScene room = enterRoom();
        // as on a device, a connection opened on the main thread is refused
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) throw new NetworkOnMainThreadException();
                return proxies.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                proxies.connectFailed(uri, sa, e);
            }
        });
        try {
            // the teacher comes on line in class mode: the room asks for the stream's play key and shows the video
            teacher.send("{\"cmd\":\"state\",\"content\":\"{\\\"state\\\":1,\\\"mode\\\":3,\\\"md5\\\":\\\"t601\\\"}\"}");
            await(() -> Global.teacher_online);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the query is posted 100 ms on
            await(() -> room.getSupportFragmentManager().findFragmentById(R.id.id_video_container1) != null);
            assertNotNull(room.getSupportFragmentManager().findFragmentById(R.id.id_video_container1));
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }
}
