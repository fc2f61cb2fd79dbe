package com.obdera.yuanjian.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    /**
     * Decode and sample down a bitmap from a file to roughly at most
     * 640 * 600 pixels.
     *
     * @param filename The full path of the file to decode
     * @return A bitmap sampled down from the original with the same aspect
     * ratio, or null if decoding runs out of memory
     */
    public static Bitmap decodeSampled(String filename) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        // -1 disables the minimum-side limit, so only the pixel budget of 384000 applies.
        options.inSampleSize = computeSampleSize(options, -1, 640 * 600);
        options.inJustDecodeBounds = false;

        // Only decoding is guarded. A missing or undecodable file gives 0 bounds and a null bitmap
        // from decodeFile.
        try {
            return BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }



    /**
     * Compute the sample size based on the original dimensions of the image
     * and the target maximum size: a power of 2 up to 8, above that a
     * multiple of 8. The sample size will be used to read a scaled down
     * version of the original image into memory.
     *
     * @param options        The original dimensions of the image
     * @param minSideLength  The target size of the smallest side
     * @param maxNumOfPixels The target number of pixels
     * @return the sample size
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Ratios up to 8 round up to a power of two, for example 3 becomes 4 and 5 becomes 8.
        // Larger ratios round up to a multiple of 8, for example 9 becomes 16 and 17 becomes 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }


    public static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // This is the smallest sample that keeps w*h/s² within the budget. For example, 4000x3000
        // with 384000 gives ceil(sqrt(31.25)), which is 6, rounded to 8.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the side limit conflicts with the pixel limit, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
