/*
 * Records when each API was last marked updated, keeping one timestamp per API in a private
 * SharedPreferences file named ApiCache under an encoded key. init must run first; before that,
 * markUpdated returns without doing anything.
 */
package com.obdera.simplelib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.security.codec.text.key.impl.KeyEncoder;
import com.obdera.simplelib.log.LogHub;

import java.util.Date;

public class ApiCache {
    protected static SharedPreferences sharedPreferences = null;


    private static String encodeKey(String key) {
        return new KeyEncoder().encode(key);
    }

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("ApiCache", Context.MODE_PRIVATE);
    }

    /**
     * 将接口缓存更新至当前时间
     */
    public static void markUpdated(String api) {
        if (sharedPreferences == null) {
            return;
        }
        if (EmptyChecker.isNotEmpty(api)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The value is the current time as yyyy-MM-dd HH:mm:ss, and commit writes it
            // synchronously.
            editor.putString(encodeKey(api),
                    DateUtil.format3(new Date(), "yyyy-MM-dd HH:mm:ss"));
            editor.commit();
            LogHub.info("ApiCache", "更新接口缓存至当前时间,api=%s", api);
        }

    }

}
