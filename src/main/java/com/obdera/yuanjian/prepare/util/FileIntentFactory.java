/*
 * Builds an ACTION_VIEW intent whose MIME type comes from the file name's extension, so the system
 * can offer a matching app.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Builds the intent that opens a downloaded file with an app of the device, by its extension's type.
 */
public class FileIntentFactory {

    public static Intent getOpenFileIntent(File file, Context context) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot and lower-cases it with a fixed locale, so "Notes.PDF"
        // gives "pdf"; a name with no dot yields no extension.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-activity context start it, and the grant lets the chosen app read
        // the data.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }
}
