/*
 * Probes whether an address answers an HTTP HEAD request and reports the result through one of two
 * abstract callbacks. Constructing a subclass starts the probe at once on a new background thread.
 * The callbacks therefore run off the calling thread, and exactly one of them fires for each
 * instance.
 */
package com.obdera.playurl;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.player.video.PlayerConfig;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class NetStateChecker
{
    private String tag = "CheckNetState";

    public NetStateChecker(final String ip)
    {
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                boolean available = false;// 网络是否可用
                HttpURLConnection con = null;
                // Stays 0 when the address is empty or the request fails, and the final log line
                // shows that 0.
                int state = 0;
                Logger2.info(tag, "start check net");
                try
                {
                    if (StringUtil.isNotEmptyOrNull(ip))
                    {

                        // When PlayerConfig.isEncodeSupported() is true, the address passes
                        // through StringUtil.toSsecPath before the URL is built.
                        URL url = PlayerConfig.isEncodeSupported() ? new URL(StringUtil.toSsecPath(ip)) : new URL(ip);
                        con = (HttpURLConnection)url.openConnection();
                        // Connecting may take up to 4 seconds but reading only 1 second, so a slow
                        // reply ends in the catch and counts as unavailable.
                        con.setConnectTimeout(4000);
                        con.setReadTimeout(1000);
                        con.setDoInput(true);
                        con.setRequestMethod("HEAD");
                        con.setRequestProperty("Content-Type", "text/html");
                        con.setRequestProperty("Accept-Charset", "utf-8");
                        con.setRequestProperty("contentType", "utf-8");
                        state = con.getResponseCode();
                        // Any 2xx or 3xx code counts as reachable: 200 or 301 gives available,
                        // while 404 or 500 does not.
                        available = state >= 200 && state < 400;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Logger2.error(tag, "Network-error");
                }
                finally
                {
                    Logger2.info(tag, "check ip 地址 url:" + ip + " state:" + state);
                    // This runs in finally, so an empty address, a malformed URL or an I/O error
                    // all end in onNetUnavailable, and the callback runs before the connection is
                    // closed.
                    if (available)
                    {
                        onNetAvailable();
                    }
                    else
                    {
                        onNetUnavailable();
                    }
                    if (con != null)
                    {
                        con.disconnect();
                    }
                }
            }
        });
        t.start();
    }

    protected abstract void onNetUnavailable();

    protected abstract void onNetAvailable();

}
