package com.obdera.yuanjian.taskutil;

import com.obdera.yuanjian.session.AppPreferences;

/**
 * Keeps the prepare id of the lesson being opened, in the app preferences.
 */
public class PrepareIdStore {

    private static final String KEY_PREPARE_ID = "prepareID";

    public static void setPrepareId(String prepareId) {
        AppPreferences.getInstance3().putString(KEY_PREPARE_ID, prepareId);
    }

    public static String getPrepareId() {
        return AppPreferences.getInstance3().getString(KEY_PREPARE_ID, "");
    }
}
