/*
 * Stores app settings and per-user values in the inherited preferences object. Each setting has
 * its own getter and setter, and generic put and get helpers sit beside them. One shared instance
 * is created lazily by getInstance3. Keys tied to a user or an item are built by appending a fixed
 * suffix to the caller's key, usually after trimming it. Several string getters turn a stored
 * literal "null" into an empty string. Most writers use commit, which writes synchronously, while
 * the Apply variants and removeKey use apply, which returns at once. The block at the end forwards
 * further method names to the same keys.
 */
package com.obdera.yuanjian.session;

import android.content.SharedPreferences.Editor;

import com.obdera.util.StringUtil;
import com.obdera.frame.extra.AppPrefs;

public class AppPreferences extends AppPrefs {

    /**
     * Null until the first getInstance3 call creates it. The public constructor still lets callers
     * build separate objects.
     */
    protected static AppPreferences instance3 = null;
    /**
     * Key for the first-permission-request flag, which reads false until it has been stored.
     */
    private final String firstRequestPermissionKey = "is_first_request_permission";

    public AppPreferences(){

    }

    /**
     * The same instance as getInstance3, typed as AppPreferences.
     */
    public static AppPreferences getInstance() {
        return getInstance3();
    }

    public static AppPreferences getInstance3() {
        if (instance3 == null) {
            instance3 = new AppPreferences();
        }
        return instance3;
    }

    /**
     * 获取图片链接
     */
    public String getImageUrl(String key) {
        // The key is the trimmed caller key plus "image_url", so " 42 " and "42" share one entry.
        // A null key throws NullPointerException from trim, and a missing entry yields "".
        String imageUrl = preferences.getString((key.trim()) + "image_url", "");
        if ("null".equals(imageUrl)) {
            imageUrl = "";
        }
        return imageUrl;
    }

    /**
     * 获取privateKey
     */
    public String getPrivateKey() {
        return preferences.getString("preference_private_key", "");
    }

    /**
     * 保存privateKey
     */
    public void setPrivateKey(String privateKey) {
        Editor editor = preferences.edit();
        editor.putString("preference_private_key", privateKey);
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // ignored here and in the other setters.
        editor.commit();
    }

    /**
     * Same lookup as the getBoolean override below, under another name.
     */
    public boolean getBooleanValue(String tag, boolean boo) {
        return preferences.getBoolean(tag, boo);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A missing key reads as "" instead of the caller-chosen default that getString takes.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    @Override
    public void putBoolean(String key, boolean value) {
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void putString(String key, String value) {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Like putBoolean but uses apply, so the caller is not blocked while the value is written to
     * disk.
     */
    public void putBooleanApply(String key, boolean value) {
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putStringApply(String key, String value) {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getChrominance() {
        // Returns -1 when no value has been stored.
        return preferences.getInt("chrominance", -1);
    }

    public int getTimeOut() {
        return preferences.getInt("preference_time_out", 0);
    }

    public void setTimeOut(int time) {
        Editor editor = preferences.edit();
        editor.putInt("preference_time_out", time);
        editor.commit();
    }

    public boolean isNewTime() {
        return preferences.getBoolean("preference_new_time", false);
    }

    public void setNewTime(boolean isNew) {
        Editor editor = preferences.edit();
        editor.putBoolean("preference_new_time", isNew);
        editor.commit();
    }

    public String getLongTime() {
        // The value is stored as text and reads "0" when unset.
        return preferences.getString("preference_long_time", "0");
    }

    public void setLongTime(String longTime) {
        Editor editor = preferences.edit();
        editor.putString("preference_long_time", longTime);
        editor.commit();
    }

    public void setShowGuide(boolean show) {
        Editor editor = preferences.edit();
        editor.putBoolean("show_guide", show);
        editor.commit();
    }

    public boolean isShowGuide() {
        // Defaults to true, so this reads true until setShowGuide(false) is stored.
        return preferences.getBoolean("show_guide", true);
    }

    public void setPlaySpeed(int speed) {
        Editor editor = preferences.edit();
        editor.putInt("Play_speed", speed);
        editor.commit();
    }

    public int getPlaySpeed() {
        // Speed 1 is returned until setPlaySpeed stores another value.
        return preferences.getInt("Play_speed", 1);
    }

    public void setReceiveMsg(boolean isReceive) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_receive_msg", isReceive);
        editor.commit();
    }

    public boolean isReceiveMsg() {
        return preferences.getBoolean("is_receive_msg", true);
    }

    public void setLogout(boolean isLogout) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_logout", isLogout);
        editor.commit();
    }

    public boolean isLogout() {
        // Reads true until setLogout(false) has been stored.
        return preferences.getBoolean("is_logout", true);
    }

    public void setDown(boolean isDown) {
        Editor editor = preferences.edit();
        editor.putBoolean("is_down", isDown);
        editor.commit();
    }

    public void selectNewPlayer() {
        Editor editor = preferences.edit();
        // Only ever writes 1, and getPlayer reads 0 until this has run.
        editor.putInt("player", 1);
        editor.commit();
    }

    public int getPlayer() {
        return preferences.getInt("player", 0);
    }

    public void setImageUrl(String key, String imageUrl) {
        // URLs that StringUtil.isNotEmptyOrNull rejects, or the literal "null", are not written,
        // so any earlier URL under the key stays in place instead of being cleared.
        if(StringUtil.isNotEmptyOrNull(imageUrl) && !"null".equals(imageUrl)) {
            Editor editor = preferences.edit();
            editor.putString((key.trim()) + "image_url", imageUrl);
            editor.commit();
        }
    }

    public void setFullName(String userID,String fullName){
        Editor editor = preferences.edit();
        // The key is the trimmed user ID plus "full_name", and getFullName builds it the same way.
        editor.putString((userID.trim())+"full_name",fullName);
        editor.commit();
    }

    public String getFullName(String userID){
        String fullName = preferences.getString((userID.trim())+"full_name","");
        if ("null".equals(fullName)){
            fullName = "";
        }
        return fullName;
    }

    public boolean isPlayCheck() {
        return preferences.getBoolean("playcheck", true);
    }

    public void setPlayCheck(boolean isCheck) {
        Editor editor = preferences.edit();
        editor.putBoolean("playcheck",isCheck);
        editor.commit();
    }

    public int getMediaCheck() {
        return preferences.getInt("mediacheck", 0);
    }

    public void setMediaCheck(int mediacheck) {
        Editor editor = preferences.edit();
        editor.putInt("mediacheck",mediacheck);
        editor.commit();
    }

    public void setName(String name) {
        Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.commit();
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public void setCode(String code) {
        Editor editor = preferences.edit();
        editor.putString("code",code);
        editor.commit();
    }

    public String getCode() {
        return preferences.getString("code", "");
    }

    public void setPrepareId(String key, String prepareId) {
        Editor editor = preferences.edit();
        // The caller key is not trimmed here or in getPrepareId, so " a" and "a" are different
        // entries.
        editor.putString(key + "prepareID", prepareId);
        editor.commit();
    }

    public String getPrepareId(String key) {
        String prepareId = preferences.getString(key + "prepareID", "");
        if ("null".equals(prepareId)) {
            prepareId = "";
        }
        return prepareId;
    }

    /**
     * 记录资源类型的KEY
     */
    public void setResourceType(String key, String resourceType) {
        Editor editor = preferences.edit();
        // The key is the untrimmed caller key plus "RESOUCE_TYPE", and getResourceType must build
        // it identically.
        editor.putString(key + "RESOUCE_TYPE", resourceType);
        editor.commit();
    }

    /**
     * 获取资源类型的KEY
     */
    public String getResourceType(String key) {
        String resourceType = preferences.getString(key + "RESOUCE_TYPE", "");
        if ("null".equals(resourceType)) {
            resourceType = "";
        }
        return resourceType;
    }

    /**
     * 获取视频类型
     *
     * @return String
     */
    public String getVideoType() {
        return preferences.getString("video_type", "0");
    }

    public void setChangeEncryptPsw(String userID, boolean isSuccess) {
        Editor editor = preferences.edit();
        editor.putBoolean((userID.trim()) + "is_change_encrypt_psw", isSuccess);
        editor.commit();
    }

    public void removeKey(String key) {
        Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void setSelectGroup(String userid, String subjiectid, String classid) {
        Editor editor = preferences.edit();
        // For example, userid " 7 ", subject "3" and class "9" give "7_3_9_key_select_group". Only
        // the user ID is trimmed, and only true is ever written.
        editor.putBoolean((userid.trim()) + "_" + subjiectid + "_" + classid
                + "_key_select_group", true);
        editor.commit();
    }

    public boolean isSelectGroup(String userid, String subjiectid, String classid) {
        return preferences.getBoolean((userid.trim()) + "_" + subjiectid + "_"
                + classid + "_key_select_group", false);
    }

    public boolean isUseSysMediaPlayer() {
        return preferences.getBoolean("isUseSysMediaPlayer_new", false);
    }

    public void setUseSysMediaPlayer(boolean bFlag) {
        Editor editor = preferences.edit();
        editor.putBoolean("isUseSysMediaPlayer_new", bFlag);
        editor.commit();
    }

    public String getPlayVideoType() {
        // Falls back to the stored video_type, and to "0" when that is unset as well.
        return preferences.getString("play_video_type", getVideoType());
    }

    public void setPlayVideoType(String playVideoType) {
        Editor editor = preferences.edit();
        editor.putString("play_video_type", playVideoType);
        editor.commit();
    }

    public void setUpdate(boolean isUpdate) {
        Editor editor = preferences.edit();
        editor.putBoolean("isUpdate", isUpdate);
        editor.commit();
    }

    public boolean isUpdate() {
        return preferences.getBoolean("isUpdate", false);
    }

    public String getUpdateInfo() {
        return preferences.getString("update_info", "");
    }

    public void setCourseData(String key, String data) {
        Editor editor = preferences.edit();
        editor.putString(key.trim() + "Course_data", data);
        editor.commit();
    }

    public String getCourseData(String key) {
        // The key is the trimmed caller key plus "Course_data", and a stored "null" is read back
        // as "".
        String courseData = preferences.getString(key.trim() + "Course_data", "");
        if ("null".equals(courseData)) {
            courseData = "";
        }
        return courseData;
    }

    /**
     * 获取最新的刷新时间
     *
     * @return String
     */
    public String getLastFreshTime(String key) {
        return preferences.getString(key.trim() + "lastfreshtime", "");
    }

    /**
     * 保存最新的刷新时间
     */
    public void setLastFreshTime(String key, String lastFreshTime) {
        Editor editor = preferences.edit();
        editor.putString(key.trim() + "lastfreshtime", lastFreshTime);
        editor.commit();
    }

    public void setStoreExam(boolean isStore) {
        Editor editor = preferences.edit();
        editor.putBoolean("store_exam", isStore);
        editor.commit();
    }

    public boolean isStoreExam() {
        return preferences.getBoolean("store_exam", true);
    }

    public long getLong(String key) {
        // Returns 0 when the key is unset; note that setLong takes the value before the key.
        return preferences.getLong(key, 0l);
    }

    public void setLong(long time,String key) {
        Editor editor = preferences.edit();
        editor.putLong(key,time);
        editor.commit();
    }

    public void setReadDisturbCheck(boolean isCheck) {
        Editor editor = preferences.edit();
        editor.putBoolean("readDisturbCheck",isCheck);
        editor.commit();
    }

    public boolean isReadDisturbCheck() {
        return preferences.getBoolean("readDisturbCheck",false);
    }

    public void setUseExamCheck(boolean isCheck) {
        Editor editor = preferences.edit();
        editor.putBoolean("useexamcheck", isCheck);
        editor.commit();
    }

    public boolean isUseExamCheck() {
        return preferences.getBoolean("useexamcheck",true);
    }

    public void setUseRgbDisplay(boolean isCheck) {
        Editor editor = preferences.edit();
        editor.putBoolean("use_rgb_display", isCheck);
        editor.commit();
    }

    public boolean isUseRgbDisplay() {
        return preferences.getBoolean("use_rgb_display",false);
    }

    public void setExaming(boolean isExam) {
        Editor editor = preferences.edit();
        editor.putBoolean("isExaming", isExam);
        editor.commit();
    }

    public boolean isExaming() {
        // Reads true when the flag has never been set.
        return preferences.getBoolean("isExaming", true);
    }

    public void setFenluQuesInfo(String string) {
        Editor editor = preferences.edit();
        editor.putString("SP_FENLU_QUES_INFO", string);
        editor.commit();
    }

    public String getFenluQuesInfo() {
        // Unlike the other string getters, this one returns null when the key is unset, so callers
        // must check for null.
        return preferences.getString("SP_FENLU_QUES_INFO", null);
    }


    public void setFirstRequestPermission(boolean isCheck){
        Editor editor = preferences.edit();
        editor.putBoolean(firstRequestPermissionKey,isCheck);
        editor.commit();
    }

    public boolean isFirstRequestPermission(){
        return preferences.getBoolean(firstRequestPermissionKey,false);
    }

    // ---------- Names other callers use for the values above ----------

    /**
     * The private key saved at login; the request builders sign it into "pkey".
     */
    public String getToken() {
        // Every method from here through getUserSecret returns the same preference_private_key
        // value.
        return getPrivateKey();
    }

    public String getSecretToken() {
        return getPrivateKey();
    }

    public String getSessionToken() {
        return getPrivateKey();
    }

    public String getSignKey() {
        return getPrivateKey();
    }

    public String getSecretKey() {
        return getPrivateKey();
    }

    public String getSessionKey() {
        return getPrivateKey();
    }

    public String getPersonalKey() {
        return getPrivateKey();
    }

    public String getUserToken() {
        return getPrivateKey();
    }

    public String getUserSecret() {
        return getPrivateKey();
    }

    public String getLastTime() {
        return getLongTime();
    }

    /**
     * This one-argument overload yields "" for a missing key, unlike getString(key, defValue).
     */
    public String getString(String key) {
        return getStringValue(key);
    }

    /**
     * The answer a user saved for a lesson action, under the key LessonActionCache builds.
     */
    public String getAnswerCache(String key) {
        return getStringValue(key);
    }

    public void savePrepareID(String key, String prepareId) {
        setPrepareId(key, prepareId);
    }

    public String getStringWithDefault(String key, String defValue) {
        // Calls the overridden two-argument getString, so the caller's default comes back when the
        // key is unset.
        return getString(key, defValue);
    }

    public String getResourceTypes(String key) {
        return getResourceType(key);
    }

    public void putLastCourse(String key, String value) {
        // Writes through putString, so the value is committed synchronously.
        putString(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void removeCache(String key) {
        removeKey(key);
    }

    public boolean hasJoinedGroupTask(String userid, String actionId, String prepareId) {
        // Reuses the group-selection key, with actionId and prepareId in the subject and class
        // positions. It is therefore true only after setSelectGroup was called with those same
        // three values.
        return isSelectGroup(userid, actionId, prepareId);
    }

    /**
     * Notes that the action named by the key has run.
     */
    public void markRecorded(String key) {
        // Stores true under the key plus "_recorded", so "a1" becomes "a1_recorded", and
        // putBoolean commits it.
        putBoolean(key + "_recorded", true);
    }

    public boolean isLaunched() {
        // Reads false until setLaunched(true) has been stored.
        return preferences.getBoolean("is_launched", false);
    }

    public void setLaunched(boolean launched) {
        putBoolean("is_launched", launched);
    }

    public void setPrivacyPolicyAgreed(boolean agreed) {
        setAgreePrivacy(agreed);
    }

    public boolean isPrivacyAgreed() {
        return isAgreePrivacy();
    }

    public void setPrivacyAgreed(boolean agreed) {
        setAgreePrivacy(agreed);
    }

    /**
     * The SDKs may start only once the user has agreed to the privacy policy.
     */
    public boolean isInitAllowed() {
        return isAgreePrivacy();
    }

    public boolean getUseSysMediaPlayer() {
        return isUseSysMediaPlayer();
    }

    /**
     * The point tests during a video follow the "exam check" switch of the player settings.
     */
    public boolean isPointTestEnabled() {
        return isUseExamCheck();
    }

    public void setNewPlayerShown() {
        selectNewPlayer();
    }

    public int getPlayerGuideState() {
        // Reads 0 until setPlayerGuideShown stores 1 through the inherited putInt.
        return preferences.getInt("player_guide", 0);
    }

    public void setPlayerGuideShown() {
        putInt("player_guide", 1);
    }

    public void setPluginInstalling(boolean installing) {
        // Committed synchronously through putBoolean.
        putBoolean("plugin_installing", installing);
    }

    public void setNeedPluginUpdate(boolean needUpdate) {
        putBoolean("need_plugin_update", needUpdate);
    }

}
