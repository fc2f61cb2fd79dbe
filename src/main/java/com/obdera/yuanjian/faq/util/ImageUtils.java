/*
 * Three calls forward to image.util.ImageUtils unchanged. The rest works on bitmaps in memory: an
 * EXIF read gives the rotation, rotateBitmap applies it, and toDrawable wraps the result.
 */
package com.obdera.yuanjian.faq.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;

/** The picture helpers of the landscape ask screen; loading and saving are image.util.ImageUtils'. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws Exception {
        return com.obdera.yuanjian.image.util.ImageUtils.decodeUri(resolver, uri);
    }

    public static void saveBitmap(String name, Bitmap bitmap, Context context) {
        com.obdera.yuanjian.image.util.ImageUtils.saveBitmap(name, bitmap, context);
    }

    public static File getImageFile(String name, Context context) {
        return com.obdera.yuanjian.image.util.ImageUtils.getCacheFile(name, context);
    }

    /** How far the camera turned the picture, in degrees, from its EXIF orientation. */
    public static int readPictureDegree(String path) {
        // Any exception reading the file gives 0; a missing tag defaults to normal, and flipped or
        // transposed orientations also map to 0.
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // A zero angle or a null bitmap returns the argument itself, so the caller cannot count on
        // getting a separate new bitmap.
        if (bitmap == null || degree == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degree);
        // Filtered rotation of the whole bitmap; 90 or 270 degrees swaps the sides, so 400x300
        // becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
