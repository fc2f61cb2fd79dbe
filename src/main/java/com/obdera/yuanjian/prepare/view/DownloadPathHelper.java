/*
 * Builds the download directory by joining the external storage root with the downloadpath
 * property from BaseConfig, and returns an empty string when external storage is not ready; the
 * protected constructor passes null and 0 to BaseDialog.
 */
package com.obdera.yuanjian.prepare.view;

import android.os.Environment;

import com.obdera.util.SdCardUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

import java.io.File;
import java.util.Properties;

public abstract class DownloadPathHelper extends BaseDialog {

    public static String getDownloadPath() {
        if (!SdCardUtil.isExternalStorageReady()) {
            return "";
        }
        Properties properties = BaseConfig.getInstance().getProperties();
        String name = properties.getProperty("downloadpath");
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + name;
    }

    protected DownloadPathHelper() {
        super(null, 0);
    }
}
