/*
 * Creates the share image file inside the external-storage folder named by the imagenomediapath
 * property, then opens the share board with that file's absolute path.
 */
package com.obdera.yuanjian.exam.request;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.ui.widget.ShareBoardView;
import com.obdera.yuanjian.phone.util.ShareFileUtil;

import java.io.File;
import java.util.Properties;

/**
 * 分享
 */
public class ShareHelper {

    public static void shareImage(Activity activity) {
        Properties properties = BaseConfig.getInstance().getProperties();
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/"
                + properties.getProperty("imagenomediapath");
        File jsonFile = new File(path, ShareFileUtil.getShareFileName());
        ShareFileUtil.createShareFile(activity, jsonFile);
        // The only check on createShareFile is whether the file now exists; if it does not, a
        // failure toast is shown and the board is not opened.
        if (!jsonFile.exists()) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareBoardView.show(activity, jsonFile.getAbsolutePath(), 0);
    }
}
