/*
 * Shrinks images for memory and storage. The decode methods read a URI or file at a power-of-two
 * sample size and then scale it exactly into the maxWidth/maxHeight box. The JPEG helpers lower
 * the quality until the data is at most 200 KB, and store it in the image loader cache under an
 * MD5 file name. All callers share one instance, so setMaxSize changes the box for every later
 * call.
 */
package com.obdera.yuanjian.phone.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 该类用于压缩Bitmap
 */
@SuppressLint("NewApi")
public final class ImageCompressor {

	private static final ImageCompressor INSTANCE = new ImageCompressor();

	/**
	 * The default box is 100 by 100. Zero for one side leaves that side unbounded; zero for both
	 * turns scaling off.
	 */
	private int maxWidth = 100;
	private int maxHeight = 100;

	private ImageCompressor() {

	}

	public static int calculateInSampleSize(int sWidth, int sHeight,
 int dstWidth, int dstHeight) {
		// Picks the largest power of two that does not exceed the smaller source/target ratio, so
		// the decoded image is never smaller than the target. For 4000x3000 into 100x75 both
		// ratios are 40, which gives 32.
		double cv = Math.min(sWidth / (double) dstWidth, sHeight / (double) dstHeight);

		float n = 1;

		while (n * 2 <= cv) {
			n *= 2;
		}
		// insampleSize取2的n次幂
		return (int) n;
	}

	public synchronized static ImageCompressor getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取压缩目标值
	 *
	 * @param maxByDegree 在该角度下的最大值
	 * @param maxByCrossDegree 相反角度下的最大值
	 * @param maxRaw 在该角度下的原始值
	 * @param maxCrossRaw 相反角度下的原始值
	 * @return 实际值
	 */
	public static int calculateTargetSize(int maxByDegree, int maxByCrossDegree, int maxRaw, int maxCrossRaw) {
		// Returns the size along one side that keeps the aspect ratio inside the box. (100, 100,
		// 400, 200) keeps 100, since 100*0.5 fits. (100, 100, 200, 400) gives 100/2 = 50, so a
		// 400x200 image becomes 100x50. When only the cross limit is set, this side follows it in
		// proportion.
		if ((0 == maxByDegree) && (0 == maxByCrossDegree)) {
			return maxRaw;
		} else if (0 == maxByDegree) {
			return (int) (maxRaw * (maxByCrossDegree / (double) maxCrossRaw));
		} else if (0 == maxByCrossDegree) {
			return maxByDegree;
		} else {
			double crossRatio = maxCrossRaw / (double) maxRaw;
			int max = maxByDegree;

			if (max * crossRatio > maxByCrossDegree) {
				max = (int) (maxByCrossDegree / crossRatio);
			}

			return max;
		}
	}

	/**
	 * 读入图片角度
	 *
	 * @param path 图片路径
	 * @return 值为0，90，180，270中的一个
	 */
	public static int readImageDegree(String path) {
		// Unreadable files and orientations other than the plain 90, 180 and 270 rotations, such
		// as mirrored ones, give 0.
		int degree = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90 :
					degree = 90;

					break;

				case ExifInterface.ORIENTATION_ROTATE_180 :
					degree = 180;

					break;

				case ExifInterface.ORIENTATION_ROTATE_270 :
					degree = 270;

					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	/**
	 * 图片的保存
	 *
	 * @param name 图片的名称
	 * @param mBitmap 待压缩的Bitmap*/
	public void saveBitmap(String name, Bitmap mBitmap, Context context) {
		// Nothing is written when compression fails. An existing file with the same name is
		// overwritten.
		byte[] data = compressToBytes(mBitmap);
		File f;

		if (data != null) {
			try {
				f = getImageFile(name, context);

				// 输出到文件
				FileOutputStream fos = new FileOutputStream(f);

				fos.write(data);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] compressToBytes(Bitmap bitmap) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 100;

			// Quality starts at 100. Each loop pass re-encodes at the current quality and then
			// lowers it by 10, so the passes run at 100, 100, 90, 80 and so on. If the quality
			// drops below 0 the compress call throws and null is returned; a null bitmap also
			// gives null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

			while (baos.toByteArray().length / 1024 > 200) {
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options -= 10;
			}

			return baos.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	// 图片压缩方法
	/**
	 * 压缩图片到规定的大小内，并返回。
	 *
	 * @param bitmap
	 * @return Bitmap*/
	public Bitmap compressBitmap(Bitmap bitmap) {
		Bitmap bitmap2 = null;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 100;

			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

			while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
				baos.reset();// 清空baos

				// 这里压缩options%，把压缩后的数据存放到baos中

				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options -= 10;// 每次都减少10
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

			bitmap2 = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		} catch (Exception e) {
			bitmap2 = null;
		}

		return bitmap2;
	}

	public Bitmap loadBitmap(String path, Context context) {
		Bitmap b = null;
		File f = getImageFile(path, context);

		if (f.exists()) {
			// Uses the same name-to-file mapping as saveBitmap, so a bitmap saved under a name
			// loads back under it. Returns null when the file does not exist.
			b = BitmapFactory.decodeFile(f.toString());
		}

		return b;
	}

	/**
	 * 删除文件
	 *
	 * @param url 图片的地址
	 */
	public void deleteBitmap(String url, Context context) {
		String path = url;

		if (TextUtils.isEmpty(url)) {
			path = "default.jpg";
		}
		// Uses the same mapping as getImageFile, so an empty url deletes the file saved under an
		// empty name.
		File nameFile = new File(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator().generate(path));

		if (nameFile.exists()) {
			nameFile.delete();
		}
	}

	/**
	 *@param name 文件的名字
	 * @return File 文件的路径
	 */
	public File getImageFile(String name, Context context) {
		String path = name;

		if (TextUtils.isEmpty(name)) {
			path = "default.jpg";
		}
		// The file name is the MD5 of the name. Empty or null names all map to the hash of
		// "default.jpg".
		File nameFile = new File(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator().generate(path));
		return nameFile;
	}

	/**
	 * 缩放bitmap，如果传入的值均为0则不缩放
	 *
	 * @param bitmap
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, Context context) throws FileNotFoundException {
		BitmapFactory.Options opte = new BitmapFactory.Options();

		// 当传入的maxWidth、maxHeight值都为0时，不进行缩放
		if ((0 == maxWidth) && (0 == maxHeight)) {
			opte.inPreferredConfig = Bitmap.Config.RGB_565;
		} else {
			opte.inJustDecodeBounds = true;

			// The local named height holds the bitmap width and width holds its height, matching
			// the argument order used for the targets. h is the target for getWidth and w is the
			// target for getHeight. The options object is not used for any decode here.
			int height = (null != bitmap) ? bitmap.getWidth() : 0;
			int width = (null != bitmap) ? bitmap.getHeight() : 0;
			int h = calculateTargetSize(maxWidth, maxHeight, height, width);
			int w = calculateTargetSize(maxHeight, maxWidth, width, height);

			opte.inJustDecodeBounds = false;

			int sampleSize = calculateInSampleSize(height, width, h, w);

			opte.inSampleSize = sampleSize;

			if ((null != bitmap) && ((bitmap.getWidth() > h) || (bitmap.getHeight() > w))) {
				// 如果maxWidth传入的值为0则以maxHeight为长度精确缩放，maxHeight为0同理
				Bitmap tmp = Bitmap.createScaledBitmap(bitmap, h, w, true);

				// The caller's bitmap is recycled when it is scaled, so only the returned bitmap
				// may be used afterwards.
				bitmap.recycle();
				bitmap = tmp;
			}
		}

		return bitmap;
	}

	/**
	 * 解码uri
	 *
	 * @param selectedImage uri
	 * @return Bitmap
	 * @throws FileNotFoundException
	 */
	public Bitmap decodeUri(Uri selectedImage, Context context) throws FileNotFoundException {

		Bitmap bitmap;

		BitmapFactory.Options opte = new BitmapFactory.Options();

		// 当传入的maxWidth、maxHeight值都为0时，不进行缩放
		if ((0 == maxWidth) && (0 == maxHeight)) {
			opte.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, opte);
		} else {
			opte.inJustDecodeBounds = true;
			// The first pass reads only the bounds. Each decode opens a new stream because the
			// previous one has already been consumed.
			BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, opte);

			int height = opte.outWidth;
			int width = opte.outHeight;
			int h = calculateTargetSize(maxWidth, maxHeight, height, width);
			int w = calculateTargetSize(maxHeight, maxWidth, width, height);

			opte.inJustDecodeBounds = false;

			// Example: a 4000x3000 image with the default box gives h = 100 and w = 75. A sample
			// size of 32 decodes about 125x94, which is then scaled to exactly 100x75.
			int sampleSize = calculateInSampleSize(height, width, h, w);

			opte.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, opte);

			if ((null != bitmap) && ((bitmap.getWidth() > h) || (bitmap.getHeight() > w))) {

				// 如果maxWidth传入的值为0则以maxHeight为长度精确缩放，maxHeight同理
				Bitmap tmp = Bitmap.createScaledBitmap(bitmap, h, w, true);

				bitmap.recycle();
				bitmap = tmp;
			}
		}

		return bitmap;
	}

	/**
	 * 解码文件
	 *
	 * @param path
	 * @return
	 * @throws FileNotFoundException
	 */

	public Bitmap decodeFile(String path) throws FileNotFoundException {

		Bitmap bitmap;

		BitmapFactory.Options opte = new BitmapFactory.Options();

		// 当传入的maxWidth、maxHeight值都为0时，不进行缩放
		if ((0 == maxWidth) && (0 == maxHeight)) {
			opte.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, opte);
		} else {
			// For 90 and 270 degree EXIF rotations, the stored width and height are swapped before
			// the targets are computed, so the box applies to the upright image. The pixels
			// themselves are not rotated.
			int degree = ImageCompressor.readImageDegree(path);

			opte.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, opte);

			int height;
			int width;

			// 依据图像实际角度计算长宽
			if ((0 == degree) || ((degree % 180) == 0)) {
				height = opte.outWidth;
				width = opte.outHeight;
			} else {
				height = opte.outHeight;
				width = opte.outWidth;
			}

			int h = calculateTargetSize(maxWidth, maxHeight, height, width);
			int w = calculateTargetSize(maxHeight, maxWidth, width, height);

			opte.inJustDecodeBounds = false;

			int sampleSize = calculateInSampleSize(height, width, h, w);

			opte.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, opte);

			if (0 == degree || (degree % 180) == 0) {

				if ((null != bitmap)
						&& ((bitmap.getHeight() > w) || (bitmap.getWidth() > h))) {

					// 如果maxWidth传入的值为0则以maxHeight为长度精确缩放，maxHeight同理
					Bitmap tmp = Bitmap.createScaledBitmap(bitmap, h, w, true);

					bitmap.recycle();
					bitmap = tmp;
				}
			} else {
				if ((null != bitmap)
						&& ((bitmap.getHeight() > h) || (bitmap.getWidth() > w))) {

					// 如果maxHeight传入的值为0则以maxWidth为长度精确缩放，maxWidth同理

					// 切记需要传入w在先
					Bitmap tmp = Bitmap.createScaledBitmap(bitmap, w, h, true);

					bitmap.recycle();
					bitmap = tmp;
				}
			}
		}

		return bitmap;
	}

	/**
	 * 设置最大缩放范围
	 *
	 * @param width 最大宽度，不设置可传入0
	 * @param height 最大长度，不设置可传入0
	 */
	public void setMaxSize(int width, int height) {
		// With both values at zero, the decode methods read at full size as RGB_565, and
		// scaleBitmap returns its input unchanged.
		maxWidth = width;
		maxHeight = height;
	}

}
