/*
 * Reads and writes player settings through the inherited preferences object, handing out one
 * shared instance through getInstance2. Every write here uses commit, so it is stored
 * synchronously before the method returns, and its boolean result is dropped.
 */
package com.obdera.yuanjian.course.data;

import android.content.SharedPreferences;

import com.obdera.frame.extra.AppPrefs;

/**
 * 类说明：课程功能模块：服务配置的类
 */

public class PlayerPreferences extends AppPrefs {

    protected static PlayerPreferences instance2;

    /**
     * Creates the instance on first call and returns the same one afterwards from the static
     * instance2 field.
     */
    public static PlayerPreferences getInstance2() {
        if (PlayerPreferences.instance2 == null) {
            instance2 = new PlayerPreferences();
        }
        return PlayerPreferences.instance2;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 播放前检测的状态，默认0
     */
    public int getMediaCheck() {
        return preferences.getInt("mediacheck", 0);
    }


    /**
     * 是否开启播放前检测，默认true
     */
    public boolean isPlayCheck() {
        return preferences.getBoolean("playcheck", true);
    }

    /**
     * 获取播放视频类型，未设置时使用视频类型
     */
    public String getPlayVideoType() {
        // Falls back through two keys: without play_video_type it returns video_type, and without
        // that it returns 0; for example with only video_type set to 2, the result is 2.
        return preferences.getString("play_video_type", getVideoType());
    }

    /**
     * 获取视频更新时间
     */
    public String getVideoUpdateTime() {
        return preferences.getString("video_updateTime", "");
    }

    /**
     * 获取视频类型
     */
    public String getVideoType() {
        return preferences.getString("video_type", "0");
    }

    /**
     * Writes the same key that getVideoUpdateTime reads, whose default is an empty string.
     */
    public void setVideoUpdateTime(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("video_updateTime", value);
        editor.commit();
    }

}
