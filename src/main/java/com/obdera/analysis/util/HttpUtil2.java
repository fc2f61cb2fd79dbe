/*
 * Performs form-encoded UTF-8 POSTs for the analytics uploaders through one shared instance. post
 * turns the parameter map into name-value pairs and logs the full URL with its query string. It
 * then sends the request with a fresh DefaultHttpClient that uses 10-second connect and read
 * timeouts, and returns the body only for HTTP 200. Any other status, an exception or repeated
 * 408s give null, and the client's connection manager is shut down after every call.
 */
package com.obdera.analysis.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/*
     * 采集统计模块使用的网络请求
     * */
public class HttpUtil2
{
    /**
     * Eagerly created singleton; it keeps no per-request state, because each call builds its own
     * client.
     */
    private static HttpUtil2 instance = new HttpUtil2();
    public static HttpUtil2 getInstance()
    {
        return instance;
    }
    private HttpUtil2()
    {
    }
    
    // 将java map转成基本的列表
    private List<BasicNameValuePair> toNameValuePairs(Map<String, String> params)
    {
        List<BasicNameValuePair> urlParameters = new LinkedList<BasicNameValuePair>();
        // Pair order follows the map's key iteration, so a HashMap gives no fixed parameter order.
        for(String key : params.keySet())
        {
            urlParameters.add(new BasicNameValuePair(key, params.get(key)));
        }
        return urlParameters;
    }
    
    /**
     * post方式提交
     */
    public String post(final String url, final Map<String, String> params)
    {
        // 将java map转成基本的列表
        List<BasicNameValuePair> urlParameters = toNameValuePairs(params);
        // 获取请求参数对应的字符串
        String paramString = URLEncodedUtils.format(urlParameters, HTTP.UTF_8);
        HttpPost httpPost = new HttpPost(url);
        LogUtil.logInfo("analysis", "url:" + url + "?" + paramString);
        HttpClient httpClient = null;
        try{
        // 设置请求参数
        httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, HTTP.UTF_8));
        // A new client is made for each call, and the finally block shuts its connection manager
        // down.
        httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.connection.timeout", 10000);
        httpClient.getParams().setParameter("http.socket.timeout", 10000);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        // 超时重试次数
        int repeatTimes = 0;
        // Only a 408 loops: the first 408 sets repeatTimes to 1 and resends; a second 408 makes it
        // 2 and returns null, so at most two requests are sent.
        while(repeatTimes < 2)
        {
            if(httpResponse.getStatusLine().getStatusCode() == 200)
            {
                String responseString = EntityUtils.toString(httpResponse.getEntity());
                LogUtil.logInfo("analysis", "result:" + responseString);
                return responseString;
            }
            else if(httpResponse.getStatusLine().getStatusCode() == 408)
            {
                repeatTimes++;
                if(repeatTimes == 2)
                {
                    LogUtil.logInfo("analysis", "请求超时重试" + repeatTimes + "次!" + "该次不再请求!");
                    return null;
                }
                else
                {
                    LogUtil.logInfo("analysis", "请求超时重试" + repeatTimes + "次!");
                    httpResponse = httpClient.execute(httpPost);
                }
            }
            else
            {
                // Any status other than 200 or 408 gives up at once, without a retry.
                return null;
            }
        }
        return null;
        }catch(Exception e){e.printStackTrace();return null;}
        finally{httpClient.getConnectionManager().shutdown();LogUtil.logInfo("analysis", "请求结束，释放资源!");}
    }
}
