package com.obdera.yuanjian.cache;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.util.FileUtils;
import com.obdera.yuanjian.session.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Utility class for lesson action caching operations.
 * Provides methods for recording, checking, and managing lesson action states.
 */
public class LessonActionCache {

    /** Lesson record action prefix */
    private static final String ACTION_LESSON_PREFIX = "action_lesson_test_4_";

    /** Underscore separator */
    private static final String SEPARATOR = "_";

    /**
     * Remove the stored flag of an action built from three keys.
     *
     * @param key1 first key
     * @param key2 second key
     * @param key3 third key
     */
    public static void recordAction(String key1, String key2, String key3) {
        // Build key
        String key = ACTION_LESSON_PREFIX + key1 + SEPARATOR + key2 + SEPARATOR + key3;
        // Remove previous record
        AppPreferences.getInstance3().removeKey(key);
    }

    /**
     * Remove the stored flag of an action built from three keys and an optional suffix.
     *
     * @param key1   first key
     * @param key2   second key
     * @param key3   third key
     * @param suffix suffix string
     */
    public static void recordActionWithSuffix(String key1, String key2, String key3, String suffix) {
        // The key has the same shape as in markActionWithSuffix, so this removes exactly the flag
        // that method set for the same four arguments.
        String key = ACTION_LESSON_PREFIX + key1 + SEPARATOR + key2 + SEPARATOR + key3;
        if (!TextUtils.isEmpty(suffix)) {
            // An empty or null suffix adds nothing, so ("a","b","c","") and ("a","b","c",null)
            // both give "action_lesson_test_4_a_b_c".
            key += SEPARATOR + suffix;
        }
        // Remove previous record
        AppPreferences.getInstance3().removeKey(key);
    }

    /**
     * Delete the directory containing the given file, if the file exists.
     *
     * @param context            Context
     * @param uploadPhotoDirName file path relative to the files directory
     */
    public static void clearCacheDir(Context context, String uploadPhotoDirName) {
        // Every exception, including a null context, is caught and only printed. The caller cannot
        // tell whether anything was deleted.
        try {
            // getAbsolutePath has no trailing separator, so the relative path must start with "/".
            // For example, "/photos/a.jpg" resolves under filesDir/photos.
            File appDir = new File(context.getFilesDir().getAbsolutePath() + uploadPhotoDirName);
            if (appDir.exists()) {
                // The parent directory is passed, not the file itself, so the whole folder holding
                // the file is the target.
                FileUtils.deleteRecursively(appDir.getParent());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Generate 4-key identifier.
     *
     * @param key1 first key
     * @param key2 second key
     * @param key3 third key
     * @param key4 fourth key
     * @return identifier string
     */
    public static String buildKey4(String key1, String key2, String key3, String key4) {
        // No empty check here, unlike buildKey5. A null part is concatenated as the text "null",
        // for example "a_b_null_d".
        return key1 + SEPARATOR + key2 + SEPARATOR + key3 + SEPARATOR + key4;
    }

    /**
     * Generate 5-key identifier.
     *
     * @param key1 first key
     * @param key2 second key
     * @param key3 third key
     * @param key4 fourth key
     * @param key5 fifth key
     * @return identifier string
     */
    public static String buildKey5(String key1, String key2, String key3, String key4, String key5) {
        // An empty or null fifth key gives the same result as buildKey4, so ("a","b","c","d","")
        // and buildKey4("a","b","c","d") collide.
        if (TextUtils.isEmpty(key5)) {
            return key1 + SEPARATOR + key2 + SEPARATOR + key3 + SEPARATOR + key4;
        }
        return key1 + SEPARATOR + key2 + SEPARATOR + key3 + SEPARATOR + key4 + SEPARATOR + key5;
    }

    /**
     * Check if a specific action has been executed.
     *
     * @param key1 first key
     * @param key2 second key
     * @param key3 third key
     * @return whether executed
     */
    public static boolean getActionFlag(String key1, String key2, String key3) {
        // The key has the same shape as in markAction and recordAction. It defaults to false when
        // the flag was never set or has been removed.
        String key = ACTION_LESSON_PREFIX + key1 + SEPARATOR + key2 + SEPARATOR + key3;
        return AppPreferences.getInstance3().getBooleanValue(key, false);
    }

    /**
     * Read serialized cache map from file.
     *
     * @param context Context
     * @param dato    file path relative to the files directory
     * @return cache map, or null if it could not be read
     */
    public static HashMap<String, String> readCacheMap(Context context, String dato) {
        // Null is returned when the file is missing, unreadable or holds another type, so callers
        // must null-check.
        HashMap<String, String> map = null;
        File appDir = new File(context.getFilesDir().getAbsolutePath() + dato);
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(appDir));
            // The cast is unchecked. A serialized map holding non-String values only fails later,
            // where an element is read.
            map = (HashMap<String, String>) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Mark a specific action as executed.
     *
     * @param key1 first key
     * @param key2 second key
     * @param key3 third key
     */
    public static void markAction(String key1, String key2, String key3) {
        // This sets the flag that getActionFlag reads for the same three keys.
        String key = ACTION_LESSON_PREFIX + key1 + SEPARATOR + key2 + SEPARATOR + key3;
        AppPreferences.getInstance3().setBoolean(key, true);
    }

    /**
     * Mark a specific action with suffix as executed.
     *
     * @param key1   first key
     * @param key2   second key
     * @param key3   third key
     * @param suffix suffix string
     */
    public static void markActionWithSuffix(String key1, String key2, String key3, String suffix) {
        // An empty suffix collapses to the three-key form, so it marks the same flag as
        // markAction.
        String key = ACTION_LESSON_PREFIX + key1 + SEPARATOR + key2 + SEPARATOR + key3;
        if (!TextUtils.isEmpty(suffix)) {
            key += SEPARATOR + suffix;
        }
        AppPreferences.getInstance3().setBoolean(key, true);
    }

    /**
     * Write serialized cache map to file, recreating its directory first.
     *
     * @param context Context
     * @param dato    file path relative to the files directory
     * @param map     cache map to serialize
     */
    public static void writeCacheMap(Context context, String dato, HashMap<String, String> map) {

        // Like readCacheMap, the relative path needs a leading "/".
        File appDir = new File(context.getFilesDir().getAbsolutePath() + dato);
        try {
            // The parent directory is cleared before writing, so other files in the same folder do
            // not survive a write. Keep each cache file in its own directory.
            FileUtils.deleteRecursively(appDir.getParent());
            FileUtils.createDir(appDir.getParent());
            // The directory must exist before the stream opens, which is why it is recreated
            // first.
            appDir.createNewFile();
            FileOutputStream fos = new FileOutputStream(appDir);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // A null map is written as a null object, and readCacheMap then returns null for it.
            oos.writeObject(map);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
