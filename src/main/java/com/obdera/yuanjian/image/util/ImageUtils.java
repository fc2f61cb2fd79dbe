/*
 * Loads images from a content Uri or a file path at reduced resolution, then re-encodes them as
 * JPEG at falling quality until the encoded data is no more than 1000 KB, and returns the bitmap
 * decoded from that JPEG. It also writes bitmaps as full-quality JPEG into the image-loader cache
 * directory, under a file name that Md5FileNameGenerator builds from a key.
 */
package com.obdera.yuanjian.image.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * 质量压缩---直到压缩后的大小不超过1000kb
     *
     * @param image
     * @return
     */
    public static Bitmap compressToLimit(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Sizes are counted in whole kilobytes by integer division, so up to 1000*1024+1023 bytes
        // passes. Quality is used before it drops, so the loop tries 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 1000) { // 循环判断如果压缩后图片是否大于1000kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is a new bitmap with the same size as image, decoded from the final JPEG;
        // image itself is not changed or recycled.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 保存图片到本地
     *
     * @param bitmap
     */
    public static void saveBitmap(String key, Bitmap bitmap, Context mContext) {
        File myCaptureFile = null;
        // A null bitmap writes nothing. An existing file is overwritten, and open or write errors
        // are only printed.
        if (bitmap != null) {
            try {
                myCaptureFile = getCacheFile(key, mContext);
                FileOutputStream out = new FileOutputStream(myCaptureFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File getCacheFile(String key, Context mContext) {
        if (TextUtils.isEmpty(key)) {
            // Every null or empty key maps to the same default file.
            key = "default.jpg";
        }
        File cacheFile = new File(StorageUtils.getCacheDirectory(mContext), new Md5FileNameGenerator().generate(key));
        return cacheFile;
    }

    /**
     * 加载图片，按4倍采样后再做质量压缩
     *
     * @param contentResolver
     * @param url
     * @return
     */
    public static Bitmap decodeUri(ContentResolver contentResolver,
                                   Uri url) throws Exception {
        InputStream input = contentResolver.openInputStream(url);
        Options opts = new Options();
        int sampleSize = 1;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, opts);
        // The bounds-only pass consumes the stream, so it is closed and opened again for the real
        // decode.
        input.close();
        int picHeight = opts.outHeight;
        int picWidth = opts.outWidth;
        if (picWidth > picHeight) {
            if (picWidth > 1080) {// 设置最大宽为1080
                sampleSize = (int) (opts.outWidth / 1080f);
            }
        } else {
            if (picHeight > 1920) {// 设置最大高为1920
                sampleSize = (int) (opts.outHeight / 1920f);
            }
        }
        opts.inJustDecodeBounds = false;
        sampleSize = 4;
        // Decoding at sample size 4 keeps a quarter of each side, e.g. 4000x3000 becomes 1000x750.
        opts.inSampleSize = sampleSize;
        input = contentResolver.openInputStream(url);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, opts);
        input.close();
        return compressToLimit(bitmap);
    }

    public static Bitmap decodeFile(ContentResolver contentResolver,
                                    String filePath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;
        // Doubles the sample size until the image fits a box 1080 wide by 1920 tall, whatever its
        // orientation. For 4000 wide by 3000 high it goes from 1 (3000>1920) to 2 (2000>1080),
        // then stops at 4 (1000x750 fits).
        while (picHeight / sampleSize > 1920 || picWidth / sampleSize > 1080) {
            sampleSize = sampleSize * 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // ARGB_8888 takes four bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return compressToLimit(bitmap);
    }

}
