package com.obdera.yuanjian.collect.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.toolbox.Volley;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.result.model.ResourceItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** StoreActivity's collect list over Volley: CollectListRequest against a loopback server, parsed and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CollectListRequestTest {

    private HttpServer server;
    private String answer;
    private volatile boolean done;
    private List<ResourceItem> items;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication()); // PageExtra.getUid reads the preferences
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collect", ex -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void load() throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/collect";
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new CollectListRequest(url,
                new ResponseCallback<List<ResourceItem>>() {
                    @Override
                    public void onFailure() {
                        done = true;
                    }

                    @Override
                    public void onSuccess(List<ResourceItem> result) {
                        items = result;
                        done = true;
                    }
                }, error -> done = true));
        for (long end = System.currentTimeMillis() + 10000; !done && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerIsParsedAndStored() throws Exception {
        answer = "{\"code\":\"1\",\"resultList\":[{\"courseID\":\"101\",\"cwID\":\"202\","
                + "\"siteCwName\":\"高一数学\",\"collectNum\":\"3\",\"siteCourseID\":\"s1\"}]}";
        load();
        assertEquals(1, items.size());
        assertEquals("101", items.get(0).getStatus());
        assertEquals("高一数学", items.get(0).getTime());
        assertEquals("202", CollectDao.queryCourses(PageExtra.getUid()).get(0).getContent());
    }

    @Test
    public void failedCodeGivesNoList() throws Exception {
        answer = "{\"code\":\"0\",\"msg\":\"未登录\"}";
        load();
        assertTrue(done);
        assertNull(items);
    }
}
