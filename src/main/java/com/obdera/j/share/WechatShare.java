/*
 * Sends images, web pages and files to WeChat from an Activity. Images and web pages go through a
 * static IWXAPI as SendMessageToWX requests, whose scene is the caller's shareType and whose
 * transaction is a type prefix plus the current time. Files go out as an ACTION_SEND intent aimed
 * at the WeChat package. When the SDK reports WeChat missing, send and shareFile show a toast
 * instead.
 */
package com.obdera.j.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdera.util.FileProviderUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class WechatShare {

	/**
	 * Static and created only on the first non-empty app id; with an empty id it stays null and
	 * send does nothing.
	 */
	private static IWXAPI api;
	private Activity activity;

	public WechatShare(Activity activity, String appId) {
		this.activity = activity;
		if(! TextUtils.isEmpty(appId)) {
			if (api == null) {
				api = WXAPIFactory.createWXAPI(activity, appId);
			}
			// registerApp runs on every construction with a non-empty id, even when api already
			// exists from an earlier id.
			api.registerApp(appId);
		} 
	}

	private String buildTransaction(final String type) {
		// For example, type "img" with a clock of 12345 ms gives "img12345", and a null type gives
		// just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}


	private void send(SendMessageToWX.Req req) {
		if(api == null) return;
		if(api.isWXAppInstalled()) {
			api.sendReq(req);
		} else {
			Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调用微信分享图片
	 * 
	 * @param width
	 *            缩略图的宽度
	 * @param height
	 * @param mo
	 *            传递的参数 对象 ，封装在msg内部
	 */
	public void shareImage(int shareType, Bitmap bitmap, int width, int height,
			WXImageObject mo) {
		if(bitmap == null) return; 
		Log.v("share", "wechat share image,the bitmap size is " + ShareUtils.getBitmapSize(bitmap));
		// Images over 18,000,000 bytes of pixel data are rejected with a toast before any scaling.
		if(ShareUtils.getBitmapSize(bitmap) > 18000000) {
			Toast.makeText(activity, "图片文件太大", Toast.LENGTH_SHORT).show();	
			return;
		}
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = mo; 
		// Only the width-by-height thumbnail goes into thumbData, while mo carries the full image.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height,
				true);
		// createScaledBitmap may return the source itself when no scaling is needed
		if (thumbBmp != bitmap) {
			bitmap.recycle();
		}
		// Passing true recycles the thumbnail once it is encoded, so neither bitmap is usable
		// after this line.
		msg.thumbData = ShareUtils.bitmapToBytes(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg; 
		req.scene = shareType;
		send(req);
	}
	
	/**
	 * 分享图片
	 * @param shareType
	 * @param path
	 * @param thumbWidth
	 * @param thumbHeight
	 */
	public void shareImageFromPath(int shareType, String path, int thumbWidth, int thumbHeight) {
		// A missing file only shows a toast. A file that decodeFile cannot read yields null, and
		// shareImage then returns silently.
		if(! new File(path).exists()){
			Toast.makeText(activity, "路径不存在 path = "+path, Toast.LENGTH_LONG).show();
		} else {
			WXImageObject mo = new WXImageObject();
			mo.setImagePath(path);
			shareImage(shareType, BitmapFactory.decodeFile(path), thumbWidth, thumbHeight, mo);
		}
	}
	
	/**
	 * 分享文件
	 * @param path
	 */
	public void shareFile(String path) {
		// When api is null, the installed check is skipped and the intent is still started.
		if(api!=null) {
			if(!api.isWXAppInstalled()){
				Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if(! new File(path).exists()){
			Toast.makeText(activity, "路径不存在 path = "+path, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.tencent.mm");
		intent.setType("text/plain");
		Uri fileUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			fileUri = FileProvider.getUriForFile(activity,
					FileProviderUtil.getFileProviderAuthority(activity),
					new File(path));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			fileUri = Uri.fromFile(new File(path));
		}
		intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		activity.startActivity(intent);
	}

	public void shareWebpage(int shareType, String title, String description,
			String url, int icon) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The icon resource is encoded unscaled as the thumbnail, and bitmapToBytes recycles it
		// afterwards.
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
				icon);
		msg.thumbData = ShareUtils.bitmapToBytes(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = shareType;
		send(req);
	}
}
