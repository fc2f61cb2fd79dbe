/*
 * Every URI opened through this provider gives read-write access to the same file in the app's
 * internal files directory, named by PersonalInfoActivity.TEMP_PHOTO_NAME. The URI itself is never
 * examined. onCreate creates the file in advance so that openFile finds it. query and insert
 * return null, and delete and update return 0 without changing anything.
 */
package com.obdera.yuanjian.phone.ui.cropper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.obdera.yuanjian.phone.ui.PersonalInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the avatar photo into the app's own files when there is no external
 * storage: every address of this provider opens files/temp_photo.jpg.
 * Authority: com.obdera.yuanjian.internalstorage (declare it so in the manifest).
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.obdera.yuanjian.internalstorage";
    /**
     * Base URI with an empty path. Any path under this authority opens the same file.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

    @Override
    public boolean onCreate() {
        try {
            File photo = photoFile();
            if (!photo.exists()) {
                // Creates an empty file at startup. If that throws, onCreate returns false to
                // report that the provider could not start.
                photo.createNewFile();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private File photoFile() {
        return new File(getContext().getFilesDir(), PersonalInfoActivity.TEMP_PHOTO_NAME);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File photo = photoFile();
        if (!photo.exists()) {
            // Thrown if the file has been removed since onCreate.
            throw new FileNotFoundException(photo.getAbsolutePath());
        }
        // Always opened read-write, whatever mode the caller passed.
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the JPEG type.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
