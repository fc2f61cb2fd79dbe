/*
 * Tests HttpManager.getWithParams against a JDK HttpServer on loopback. setUp initialises
 * BaseConfig and AppPrefs the way the app does, then points the static HttpManager.baseUrl at the
 * server. tearDown stops the server and restores baseUrl. get sends one request and pumps the main
 * looper until a callback fires or 10 s pass. The three tests cover a success with the common
 * parameters, a body cut short, and an HTTP 500.
 */
package com.obdera.yuanjian.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** HttpManager's GET with the common parameters, against a loopback server; answers reach the callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpManagerTest {

    private HttpServer server;
    /**
     * The server's handler thread writes this and the test thread reads it, hence volatile.
     */
    private volatile String query;
    /**
     * The handler reads this on each request, so serverErrorReachesOnError sets it to 500 before
     * calling get.
     */
    private int status = 200;
    /**
     * success and error are set by callbacks on the main looper, which get idles on the test
     * thread itself.
     */
    private String success;
    private String error;
    private String savedBaseUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties"); // as ModelApplication.initConfig
        AppPrefs.init(app);
        // Port 0 lets the system choose a free port. getAddress reads it back to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile/classList.shtm", ex -> {
            query = ex.getRequestURI().getRawQuery();
            byte[] body = "{\"code\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // Content-Length here matches the body exactly. bodyCutShortReachesOnError instead
            // promises 100 bytes and sends 7.
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        savedBaseUrl = HttpManager.baseUrl;
        HttpManager.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpManager.baseUrl = savedBaseUrl; // the settings' address, for the tests after this one
    }

    private void get() throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        // classID is the only parameter the test gives. The others checked in the success test are
        // added by HttpManager.
        params.put("classID", "7");
        HttpManager.getInstance().getWithParams("mobile/classList.shtm", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                success = response;
            }

            @Override
            public void onError(String e) {
                error = e;
            }
        });
        // Each pass sleeps 10 ms for the network thread, then idles the main looper so any posted
        // callback runs. The loop stops at the first success, the first error, or the 10 s
        // deadline, and whichever fields are null are left for the asserts.
        for (long end = System.currentTimeMillis() + 10000; success == null && error == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerReachesCallbackWithCommonParams() throws Exception {
        get();
        assertEquals("{\"code\":1,\"msg\":\"ok\"}", success);
        // The raw query gets a dummy host in front so Uri can parse and decode its parameters.
        Uri sent = Uri.parse("http://h/?" + query);
        assertEquals("7", sent.getQueryParameter("classID"));
        assertEquals("1", sent.getQueryParameter("platformSource"));
        assertEquals(HttpManager.versionName, sent.getQueryParameter("version"));
        assertEquals("0", sent.getQueryParameter("ltime")); // no saved login time yet
    }

    @Test
    public void bodyCutShortReachesOnError() throws Exception {
        // A raw socket with a backlog of 1 serves a single connection and lets the reply break
        // HTTP framing. Closing the socket after the write leaves the client 93 bytes short.
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket s = dropping.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // Reads lines until the blank line that ends the request head. Any exception
                    // on this thread is swallowed, so the test rests only on what the callbacks
                    // receive.
                    while (!request.readLine().isEmpty()) { } // the request's head
                    // the connection drops after part of the promised body
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\"".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }).start();
            // baseUrl is overridden again here, and tearDown still restores the saved value.
            HttpManager.baseUrl = "http://127.0.0.1:" + dropping.getLocalPort();
            get();
        }
        assertNull(success);
        assertEquals("请求失败", error);
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        status = 500;
        get();
        assertNull(success);
        assertEquals("请求服务器失败", error);
    }
}
