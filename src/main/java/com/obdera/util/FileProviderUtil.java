/*
 * Builds the FileProvider authority by appending ".fileprovider" to the app's package name.
 */
package com.obdera.util;

import android.content.Context;

public class FileProviderUtil {
    public static final String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
