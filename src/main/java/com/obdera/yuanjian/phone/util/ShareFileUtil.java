package com.obdera.yuanjian.phone.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture of the current page for sharing: the page's view is drawn into a PNG file.
 */
public class ShareFileUtil {

    public static String getShareFileName() {
        return "share_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".png";
    }

    public static String createFileName() {
        return getShareFileName();
    }

    /** writes the page as a PNG into file; on failure the file does not exist */
    public static void createShareFile(Activity activity, File file) {
        View view = activity.getWindow().getDecorView().getRootView();
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            file.delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            bitmap.recycle();
        }
    }

    public static void saveToFile(Activity activity, File file) {
        createShareFile(activity, file);
    }

    public static void prepareShareFile(Activity activity, File file) {
        createShareFile(activity, file);
    }
}
