/*
 * Wraps the Tencent QQ SDK to share content to QQ and Qzone from an Activity. The constructor
 * stores the app id and creates one static Tencent instance on first use. Each convenience method
 * builds a Bundle of keys for the SDK and passes it to shareToQq or shareToQzone. These two
 * substitute a logging listener when none is given, create a fresh SDK share object from the
 * shared token, send, and then release it.
 */
package com.obdera.j.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqShare {

	/**
	 * Static and shared by all instances, and created from the first app id only, so later ids
	 * change appId but not this instance.
	 */
	public static Tencent tencent;
	public static String appId;

	private Activity activity;

	/**
	 * QqShare构造函数
	 * 
	 * @param activity
	 * @param qqAppId
	 *            qq或qqzone分享的appID
	 */
	public QqShare(Activity activity, String qqAppId) {
		this.activity = activity;
		// A null or empty id throws before anything is stored or created.
		if (TextUtils.isEmpty(qqAppId)) {
			throw new RuntimeException("QQ App Id is Empty!");
		}
		QqShare.appId = qqAppId.trim();
		if (tencent == null) {
			tencent = Tencent.createInstance(appId, activity);
		}
	}

	/**
	 * 分享
	 * 
	 * @param bundle
	 *            内有多种分享类型补充字段
	 * @param listener
	 *            回调函数, 为null时使用默认回调
	 */
	public void shareToQq(Bundle bundle, IUiListener listener) {
		// QQ sharing stops with a toast unless one of the package names checked by
		// ShareUtils.isQqInstalled is present. Qzone sharing has no such check.
		if (!ShareUtils.isQqInstalled(activity)) {
			Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// The default listener logs each outcome and shows a long toast only for error code -15.
		listener = listener == null ? new IUiListener() {
			@Override
			public void onCancel() {
				Log.v("QQ", "onCancel.");
			}

			@Override
			public void onComplete(Object o) {
				Log.v("QQ", "onComplete:" + o.toString());
			}

			@Override
			public void onError(UiError ui) {
				Log.v("QQ", String.format(
						"onError:errorCode=%d,errorDetail=%s,errorMessage=%s.",
						ui.errorCode, ui.errorDetail, ui.errorMessage));
				if (-15 == ui.errorCode) {
					Toast
					.makeText(activity, ui.errorMessage, Toast.LENGTH_LONG)
					.show();
				}
			}
		} : listener;
		// A new SDK share object is made per call from the token of the static Tencent instance.
		com.tencent.connect.share.QQShare share = new com.tencent.connect.share.QQShare(
				activity, tencent.getQQToken());
		share.shareToQQ(activity, bundle, listener);
		// releaseResource runs as soon as shareToQQ returns, so the share object is not reused.
		share.releaseResource();
	}

	/**
	 * 分享本地图片
	 * 
	 * @param imageLocalUrl
	 *            本地图片路径
	 * @param listener
	 */
	public void shareLocalImageToQq(String imageLocalUrl, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imageLocalUrl);
		// req_type 5 is paired here with imageLocalUrl, the same pairing used by
		// shareImageToQqWithFlag.
		params.putInt("req_type", 5);
		shareToQq(params, listener);
	}

	/**
	 * 分享本地图片，并带cflag标记
	 * 
	 * @param imageLocalUrl
	 * @param listener
	 */
	public void shareImageToQqWithFlag(String imageLocalUrl,
			IUiListener listener) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", imageLocalUrl);
		// This is the same bundle as shareLocalImageToQq, plus cflag set to 1.
		params.putInt("cflag", 0x01);
		shareToQq(params, listener);
	}

	/**
	 * 分享到qq空间
	 * 
	 * @param bundle
	 * @param listener
	 */
	public void shareToQzone(Bundle bundle, IUiListener listener) {
		// Same default listener as in shareToQq, logging outcomes and toasting only error code
		// -15.
		listener = listener == null ? new IUiListener() {
			@Override
			public void onCancel() {
				Log.v("QQ", "onCancel.");
			}

			@Override
			public void onComplete(Object o) {
				Log.v("QQ", "onComplete:" + o.toString());
			}

			@Override
			public void onError(UiError ui) {
				Log.v("QQ", String.format(
						"onError:errorCode=%d,errorDetail=%s,errorMessage=%s.",
						ui.errorCode, ui.errorDetail, ui.errorMessage));
				if (-15 == ui.errorCode) {
					Toast
					.makeText(activity, ui.errorMessage, Toast.LENGTH_LONG)
					.show();
				}
			}
		} : listener;
		QzoneShare share = new QzoneShare(activity, tencent.getQQToken());
		share.shareToQzone(activity, bundle, listener);
		share.releaseResource();
	}
	
	
    /**
     * 分享图文到qq空间
     * 
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrl
     * @param listener
     */
    public void shareImageTextToQzone(String title, String summary,
            String targetUrl, ArrayList<String> imageUrl, IUiListener listener) {
        if (imageUrl == null) {
            // A null list is replaced by an empty one, so the bundle always carries an ArrayList
            // under "imageUrl".
            imageUrl = new ArrayList<String>();
        }
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrl);
        params.putInt("req_type", 1);
        shareToQzone(params, listener);
    }

	/**
	 * 分享应用
	 * 
	 * @param title
	 *            应用标题
	 * @param targetUrl
	 *            点击应用后的跳转地址
	 * @param summary
	 *            描述
	 * @param imageUrl
	 *            图片地址
	 * @param appName
	 *            名称
	 * @param listener
	 *            分享后的回调
	 */
	public void shareAppToQq(String title, String targetUrl, String summary,
			String imageUrl, String appName, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", appName);
		// req_type 1 is used both here and for the Qzone image-text share.
		params.putInt("req_type", 1);
		shareToQq(params, listener);
	}

}
