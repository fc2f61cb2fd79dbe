/*
 * Records, for each API string, the time it was last fetched. These times live in a private
 * SharedPreferences file, keyed by an MD5-derived name of the API. The cache then answers whether
 * a refresh is due by counting elapsed days. init must run first; until then every method does
 * nothing or returns false, except isCacheValid with day 0.
 */
package com.obdera.frame.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;

import java.util.Date;

/**
 * 接口缓存，主要有以下几点思想
 * 
 * 1）设置过期时间以控制是否重新访问网络获取数据
 * 
 * 2）Key由接口名称生成，Value是该接口的最新访问时间
 * 
 * 3）如果Key不存在，则表示是首次请求，按有效处理，后面访问网络后将更新访问时间
 */
public class ApiCache {

    /**
     * Null until init. Every method checks it before use.
     */
    protected static SharedPreferences preferences;

    /**
     * Hashing turns arbitrary API URLs into fixed-format preference keys.
     */
    private static String buildCacheKey(String api) {
        Md5FileNameGenerator generator = new Md5FileNameGenerator();
        String key = generator.generate(api);
        return key;
    }

    /** 清除缓存 */
    public static void clearCache() {
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.clear().commit();
        }
    }

    /** 初始化 */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("ApiCache", Context.MODE_PRIVATE);
    }

    /**
     * 是否true:需要访问网络更新缓存，false：默认跳过访问网络，直接使用旧缓存数据
     * 
     * @param day
     *            ：有效期时长，单位为天，0表示每次都需要访问网络<br>
     * @param api
     * @return
     */
    public static boolean isCacheValid(int day, String api) {
        // Despite the name, true means the caller should go to the network.
        boolean flag = false;
        int days = 0;
        // Zero days forces a refresh even before init and for an empty api.
        if (day == 0) {
            flag = true;
            return flag;
        }

        if (preferences == null || !StringUtil.isNotEmptyOrNull(api)) {
            return flag;
        }

        String key = buildCacheKey(api);
        String time = preferences.getString(key, "");
        // With day 3, a time stored 2 days ago returns false and one stored 3 or more days ago
        // returns true. A time stored the same day always returns false.
        days = DateUtils.getDaysElapsed(time);
        if (days == -1) {// 首次调用
            flag = true;
            return flag;
        } else if (days == 0) {
            flag = false;// 天数相等，不重新更新本地
            return flag;
        } else {
            if (days >= day) {// 大于、等于有效天数，需要重新请求更新本地
                flag = true;
                return flag;
            }
        }
        return flag;
    }

    /** 更新接口缓存，当前时间 */
    public static void updateCacheTime(String api) {
        if (preferences == null || !StringUtil.isNotEmptyOrNull(api)) {
            return;
        }

        SharedPreferences.Editor edit = preferences.edit();
        // The stored format must match what DateUtils.getDaysElapsed parses, or every check falls
        // into the -1 first-call branch.
        edit.putString(buildCacheKey(api), DateUtils.format2(new Date(), "yyyy-MM-dd HH:mm:ss")).commit();
        Logger2.infoFormat("ApiCache", "更新接口缓存至当前时间,api=%s", api);
    }

    /**
     * Alias of updateCacheTime.
     */
    public static void saveUpdateTime(String api) {
        updateCacheTime(api);
    }

    /** 清除接口的缓存时间, 下次需要重新请求 */
    public static void remove(String api) {
        if (preferences == null || !StringUtil.isNotEmptyOrNull(api)) {
            return;
        }
        preferences.edit().remove(buildCacheKey(api)).commit();
    }
}
