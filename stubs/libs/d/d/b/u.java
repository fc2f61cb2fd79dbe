// Stands for the obfuscated Volley error-message helper d.d.b.u (no Volley class of its own):
// a(error, context) names the kind of failure in words for the log and the user.
package d.d.b;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class u {
    public static String a(VolleyError error, Context context) {
        Throwable kind = error != null && error.getCause() instanceof VolleyError ? error.getCause() : error;
        if (kind instanceof TimeoutError) {
            return "网络请求超时";
        }
        if (kind instanceof NoConnectionError) {
            return "无法连接网络";
        }
        if (kind instanceof AuthFailureError) {
            return "身份验证失败";
        }
        if (kind instanceof ServerError) {
            int code = ((ServerError) kind).networkResponse != null ? ((ServerError) kind).networkResponse.statusCode : 0;
            return "服务器错误" + (code != 0 ? "(" + code + ")" : "");
        }
        if (kind instanceof NetworkError) {
            return "网络错误";
        }
        if (kind instanceof ParseError) {
            return "数据解析错误";
        }
        return "请求失败";
    }
}
