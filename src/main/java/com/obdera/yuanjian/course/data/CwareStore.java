/*
 * Each user's list is one Gson JSON string under key "cwares_" + uid; saveCware reads it all,
 * replaces or appends one entry and writes it all back.
 */
package com.obdera.yuanjian.course.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.yuanjian.course.entity.Cware;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's course list kept on the device (as JSON in the app preferences, per user).
 */
public class CwareStore {

    private static String key(String uid) {
        return "cwares_" + uid;
    }

    public static List<Cware> getCwares(String uid) {
        String json = AppPrefs.getInstance().getString(key(uid), "");
        if (json == null || json.length() == 0) {
            return new ArrayList<>();
        }
        List<Cware> list = new Gson().fromJson(json, new TypeToken<ArrayList<Cware>>() {
        }.getType());
        // Gson returns null for the JSON text null, so callers always get a list.
        return list == null ? new ArrayList<Cware>() : list;
    }

    public static void saveCware(String uid, Cware cware) {
        List<Cware> list = getCwares(uid);
        for (int i = 0; i < list.size(); i++) {
            // The first entry with the same cwId is removed and the new one appended, so [A, B, C]
            // with B saved becomes [A, C, B]; a null cwId never matches, so that entry is always
            // appended.
            if (list.get(i).getCwId() != null && list.get(i).getCwId().equals(cware.getCwId())) {
                list.remove(i);
                break;
            }
        }
        list.add(cware);
        AppPrefs.getInstance().putString(key(uid), new Gson().toJson(list));
    }

    public static void deleteCwares(String uid) {
        AppPrefs.getInstance().remove(key(uid));
    }
}
