/*
 * Reports whether a package name is installed by fetching every installed package from
 * PackageManager and checking for an exact name match.
 */
package com.obdera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查包名工具类
 */
public class PackageUtils {
    /**
     * Builds the full list of package names on each call; contains uses String.equals, so the
     * match is exact and case-sensitive.
     */
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infoList = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String pn = infoList.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
