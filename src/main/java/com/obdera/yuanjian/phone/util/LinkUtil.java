package com.obdera.yuanjian.phone.util;

import android.app.Activity;
import android.content.Intent;

import com.obdera.yuanjian.prepare.ui.X5WebActivity;

/**
 * Opens a link of the agreement texts in the in-app web viewer.
 */
public class LinkUtil {

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, X5WebActivity.class);
        intent.putExtra("filepath", url);
        activity.startActivity(intent);
    }
}
