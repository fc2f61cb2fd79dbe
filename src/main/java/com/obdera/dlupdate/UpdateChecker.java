/*
 * Asks a configured server whether a newer app version exists and, if one does, shows a dialog
 * linking to the download. start builds the URL from BaseConfig properties and queues a Volley
 * string request. The reply goes to handleResponse, which compares versions with isNewer and calls
 * showDialog. Missing config, network errors, bad JSON and an older or equal version all end in
 * listener.onNoUpdate. The listener may be null.
 */
package com.obdera.dlupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;

import org.json.JSONObject;

import java.util.Properties;

/**
 * 检查新版本: 请求配置中的 APP_UPDATE_URL (相对 courseapi), 返回
 * {"code":1,"version":"x.y.z","url":"下载地址","msg":"说明"}; 版本比当前新时提示下载.
 * 没有配置地址或请求失败时视为已是最新版本.
 */
public class UpdateChecker {

	private static final String TAG = "UpdateChecker";

	protected final Activity activity;
	/** 检查的来源, 如 "splash", "setting" */
	protected final String from;
	protected int titleColor;
	/**
	 * 0 means the dialog shows no icon.
	 */
	protected int iconRes;
	protected int buttonColor;
	protected int titleBackground;

	public UpdateChecker(Activity activity, String from) {
		this.activity = activity;
		this.from = from;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	public void setIconRes(int res) {
		this.iconRes = res;
	}

	public void setButtonColor(int color) {
		this.buttonColor = color;
	}

	public void setTitleBackground(int res) {
		this.titleBackground = res;
	}

	/** 开始检查, 结果交给 listener (主线程) */
	public void start(final UpdateListener listener) {
		Properties p = BaseConfig.getInstance().getProperties();
		String path = p == null ? null : p.getProperty("APP_UPDATE_URL");
		if (path == null || path.length() == 0) {
			if (listener != null) {
				listener.onNoUpdate();
			}
			return;
		}
		// A path starting with http is used as it stands; otherwise it is appended to the
		// courseapi property, so courseapi ending in /api and the path /update give
		// .../api/update.
		String url = path.startsWith("http") ? path : p.getProperty("courseapi") + path;
		// The version and the source go in as query parameters, joined with & when the URL already
		// has a query and with ? otherwise; the values are appended as they are.
		url += (url.contains("?") ? "&" : "?") + "version=" + AppInfo.getVersionName(activity) + "&from=" + from;
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response, listener);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger2.error(TAG, String.valueOf(error));
				if (listener != null) {
					listener.onNoUpdate();
				}
			}
		});
		// The request runs on the application's shared Volley queue, and Volley delivers both
		// callbacks on the main thread, where showDialog has to run.
		BaseApplication.getRequestQueue().add(request);
	}

	void handleResponse(String response, UpdateListener listener) {
		try {
			JSONObject json = new JSONObject(response);
			String version = json.optString("version");
			// An update needs both code 1 and a strictly newer version; optInt gives 0 when code
			// is missing, so such a reply counts as no update.
			if (json.optInt("code") == 1 && isNewer(version, AppInfo.getVersionName(activity))) {
				if (listener != null) {
					listener.onNeedUpdate();
				}
				// The listener hears of the update before the dialog opens; if showDialog throws,
				// the catch below calls onNoUpdate as well.
				showDialog(version, json.optString("msg"), json.optString("url"));
				return;
			}
		} catch (Exception e) {
			Logger2.error(TAG, e.toString());
		}
		if (listener != null) {
			listener.onNoUpdate();
		}
	}

	/** 按点分的数字逐段比较, 如 1.10.0 比 1.9.3 新 */
	public static boolean isNewer(String remote, String local) {
		if (remote == null || remote.length() == 0) {
			return false;
		}
		String[] r = remote.split("\\.");
		String[] l = local == null ? new String[0] : local.split("\\.");
		// Walks the longer of the two part lists and treats missing parts as 0, so 1.2 against
		// 1.2.0 is not newer; the first differing part decides, so 2.0 against 1.9.9 stops at 2 >
		// 1.
		for (int i = 0; i < Math.max(r.length, l.length); i++) {
			int a = i < r.length ? toInt(r[i]) : 0;
			int b = i < l.length ? toInt(l[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	/**
	 * Non-numeric parts count as 0, so "1.3-beta" splits into 1 and "3-beta" and compares like
	 * 1.0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showDialog(String version, String message, final String downloadUrl) {
		// A finishing activity cannot host a dialog, so in that case the reply is dropped without
		// notice.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本 " + version)
				.setMessage(message).setNegativeButton("以后再说", null);
		// Without a download address only the dismiss button is offered; the positive button opens
		// the address in whichever app handles ACTION_VIEW.
		if (downloadUrl != null && downloadUrl.length() > 0) {
			builder.setPositiveButton("立即更新", (dialog, which) -> activity
					.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
		}
		if (iconRes != 0) {
			builder.setIcon(iconRes);
		}
		builder.show();
	}
}
