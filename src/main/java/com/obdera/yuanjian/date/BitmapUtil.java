/*
 * Decodes an image file at reduced resolution to keep memory use down. A bounds-only decode reads
 * the image size, calculateRatio turns that size and a pixel budget into a shrink factor, and
 * computeSampleSize rounds the factor before the real decode uses it as inSampleSize.
 */
package com.obdera.yuanjian.date;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	/**
	 * 传入bitmap路径decode图片，防止OOM
	 * 
	 * @param filePath
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(filePath, bmpFactoryOptions);

		// Worked example: a 1200x1600 image has 1,920,000 pixels against a budget of 384,000, so
		// the ratio is ceil(sqrt(5)) = 3, which rounds up to a sample size of 4.
		bmpFactoryOptions.inSampleSize = computeSampleSize(bmpFactoryOptions,
				-1, 600 * 640);
		bmpFactoryOptions.inJustDecodeBounds = false;

		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);
		} catch (OutOfMemoryError err) {

		}
		// Null when the decode fails or runs out of memory, so callers must check the result.
		return bmp;
	}

	public static int calculateRatio(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize;
		double w = options.outWidth;
		double h = options.outHeight;

		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		}

		int lowerBound;
		if (minSideLength == -1) {
			lowerBound = 128;
		} else {
			lowerBound = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}

		if (lowerBound < initialSize) {
			return initialSize;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return initialSize;
		} else {
			return lowerBound;
		}
	}

	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateRatio(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			// Factors above 8 round up to a multiple of 8 instead of a power of two, so 10 becomes
			// 16.
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}
}
