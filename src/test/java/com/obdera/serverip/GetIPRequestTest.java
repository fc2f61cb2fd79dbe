package com.obdera.serverip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The class-server lookup: signed query parameters, and parsing of its answer with the error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetIPRequestTest {

    private final GetIPRequest request = new GetIPRequest("40001", "1001",
            RuntimeEnvironment.getApplication(), null, null);

    @Test
    public void urlCarriesSignedParams() throws Exception {
        Uri url = Uri.parse(request.getUrl());
        assertEquals("/mobile/course/serverIP/getServerIP.shtm", url.getPath());
        assertEquals("40001", url.getQueryParameter("userID"));
        assertEquals("1001", url.getQueryParameter("schoolID"));
        assertEquals("1", url.getQueryParameter("platformSource"));
        String time = url.getQueryParameter("time");
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // pkey = md5(platformSource + time + salt), lower-case hex
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("1" + time + "YOUR_PKEY_SALT").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("pkey"));
    }

    private Response<String> parse(String body) {
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesIpAndTime() {
        Response<String> r = parse("{\"code\":1,\"serverIp\":\"127.0.0.1:18090\",\"timeParam\":\"{\\\"msg\\\":\\\"1700000000\\\"}\"}");
        assertTrue(r.isSuccess());
        assertEquals("127.0.0.1:18090#1700000000", r.result);
    }

    @Test
    public void failedCodeAndBadJsonAreErrors() {
        Response<String> r = parse("{\"code\":0,\"serverIp\":\"127.0.0.1\"}");
        assertFalse(r.isSuccess());
        assertEquals("获取单个IP失败", r.error.getMessage());
        assertFalse(parse("<html>502</html>").isSuccess());
    }
}
