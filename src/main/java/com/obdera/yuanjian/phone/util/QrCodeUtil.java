/*
 * Encodes a string as a QR code with ZXing, using UTF-8 and error-correction level H, then turns
 * the BitMatrix into an ARGB_8888 bitmap of black and white pixels. createQrCode returns that
 * bitmap. saveQrCode repeats the same encoding, optionally draws a logo over the center with
 * overlayLogo, and writes the result as a JPEG file, reporting success as a boolean. Failures come
 * back as null or false rather than as thrown exceptions, apart from exception types that are not
 * caught.
 */
package com.obdera.yuanjian.phone.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Zxing(谷歌提供的二维码工具包)工具类
 *
 */
public class QrCodeUtil {

    /**
     * 叠加图片
     */
    private static Bitmap overlayLogo(Bitmap bitmap2D, Bitmap logo) {
        // A missing or zero-sized code gives null, while a missing or zero-sized logo leaves the
        // code bitmap unchanged, so only a usable pair reaches the drawing step.
        if (bitmap2D == null) {
            return null;
        }
        if (logo == null) {
            return bitmap2D;
        }
        Bitmap overLayBitmap = null;
        int width2D = bitmap2D.getWidth();
        int height2D = bitmap2D.getHeight();
        int widthLogo = logo.getWidth();
        int heightLogo = logo.getHeight();
        if (width2D == 0 || height2D == 0) {
            return null;
        }
        if (widthLogo == 0 || heightLogo == 0) {
            return bitmap2D;
        }
        // The logo is scaled to one fifth of the code's width. A 500 px code with a 200 px logo
        // gives 0.5, so the logo is drawn 100 px wide.
        float scaleFactor = width2D * 1.0f / 5 / widthLogo;
        overLayBitmap = Bitmap.createBitmap(width2D, height2D, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(overLayBitmap);
            canvas.drawBitmap(bitmap2D, 0, 0, null);
            // Scaling about the center keeps the centered logo centered: in that example the logo
            // spans 150..350 before scaling and 200..300 after it.
            canvas.scale(scaleFactor, scaleFactor, width2D / 2, height2D / 2);
            canvas.drawBitmap(logo, (width2D - widthLogo) / 2,
                    (height2D - heightLogo) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any failure while drawing discards the new bitmap and makes the method return null.
            overLayBitmap = null;
            e.getStackTrace();
        }
        return overLayBitmap;
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     */
    public static Bitmap createQrCode(String url, int width, int height) {
        try {
            // Null or empty text returns before any encoding work is done.
            if (url == null || "".equals(url)) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();

            // 设置字符集编码类型
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 设置二维码容错性，提高扫描率
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维条形码的采用：QRCodeWriter
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hst);

            // Pixels are stored row by row at index y * width + x, matching the stride width
            // passed to setPixels below. Set modules become opaque black and all others opaque
            // white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param logo   二维码上的Logo
     * @param path   保存路径
     */
    public static boolean saveQrCode(String url, int width, int height,
                                     Bitmap logo, String path) {
        try {
            if (url == null || "".equals(url)) {
                return false;
            }
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();

            // 设置字符集编码类型
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 设置二维码容错性，提高扫描率
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维条形码的采用：QRCodeWriter
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hst);

            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // A null logo skips the overlay. overlayLogo can still return null, which is why the
            // bitmap is checked again before writing.
            if (logo != null) {
                bitmap = overlayLogo(bitmap, logo);
            }
            if (bitmap != null) {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    // JPEG keeps no alpha channel, even at quality 100. The stream is closed by
                    // try-with-resources, and the result of compress becomes the method's return
                    // value.
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }

        } catch (WriterException | IOException e) {

            e.printStackTrace();
        }
        // Reached for empty text, a null overlay result, or a caught WriterException or
        // IOException.
        return false;
    }
}
