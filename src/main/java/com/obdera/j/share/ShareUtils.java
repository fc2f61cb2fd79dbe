/*
 * Static helpers for the share classes: encoding a Bitmap to PNG bytes, measuring a Bitmap's byte
 * size on old and new API levels, and checking installed packages, which isQqInstalled uses to
 * detect any of several QQ clients.
 */
package com.obdera.j.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

	public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored by compress.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes after compress has read the pixels, so the encoded bytes are already in
		// output.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@TargetApi(12)
	public static int getBitmapSize(Bitmap bitmap) {
		// getByteCount exists from API 12. Earlier, row bytes times height gives the same figure:
		// a 100x50 ARGB_8888 bitmap is 400 * 50 = 20000 bytes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public static boolean isPackageInstalled(Context context,String packageName) {
	    PackageManager pm = context.getPackageManager();   
	    // Collects every installed package name and checks membership, so a null list gives false.
	    List<PackageInfo> pinfo = pm.getInstalledPackages(0);
	    List<String> pName = new ArrayList<String>();
	    if(pinfo != null){
	        for(int i=0; i < pinfo.size(); i++){
	            String pn = pinfo.get(i).packageName;
	            pName.add(pn);
	        }
	    }
	    return pName.contains(packageName);
	 }
	
	
	public static boolean isQqInstalled(Activity activity) {
		String[] qqApps = new String[] { "com.tencent.mobileqq",
				"com.tencent.mobileqqi", "com.tencent.qqlite",
				"com.tencent.minihd.qq" };

		boolean installed = false;
		// The loop stops at the first installed name, so one match is enough.
		for (int i = 0; i < qqApps.length; i++) {
			if (isPackageInstalled(activity, qqApps[i])) {
				installed = true;
				break;
			}
		}
		return installed;
	}
	
}
