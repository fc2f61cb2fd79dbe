/*
 * Sends profile changes for the current user. buildUserDataRequest maps a numeric field code to a
 * type name and fills the matching UserData field from args. updateUserData checks the network,
 * sends the request through sendModifyRequest, and turns the reply map into an UpdateResult or an
 * error message. sendModifyRequest checks the payload, stores the request in the static
 * RequestType.Modify_UserData.dataSource, which every call overwrites, and then runs an
 * ObjectRequest.
 */
package com.obdera.yuanjian.phone.util;

import android.content.Context;

import com.obdera.lib.callback.Callback;
import com.obdera.net.Listener;
import com.obdera.net.RequestInfo;
import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.request2.ObjectRequest;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.phone.entity.UserData;

import java.util.Map;

public abstract class UserInfoUtil {
	/**
	 * 修改用户信息返回结果
	 * 
	 */
	public static class UpdateResult {
		public String value = "";// modify value
		/**
		 * Holds the caller's args array as passed, so a success handler can read the submitted
		 * values.
		 */
		public String[] args;
	}

	/**
	 * 包装用户信息请求
	 */
	public static RequestInfo buildUserDataRequest(int what, String[] args) {
		String type = "";
		UserData userData = new UserData();
		// args[0] is read before the switch, so an empty array throws
		// ArrayIndexOutOfBoundsException for any code; codes 19 and 17 also need a second element.
		String modify = args[0];
		switch (what) {
		case 14:// 昵称
			type = "nickName";
			userData.setNickName(modify);
			break;
		case 13:// 姓名
			type = "fullName";
			userData.setName(modify);
			break;
		case 16:// 签名
			type = "sign";
			userData.setSign(modify);
			break;
		case 20:// 生日
			type = "birthday";
			userData.setBirthday(modify);
			break;
		case 18:// 性别
			type = "sex";
			userData.setSex(modify);
			break;
		case 15:// 手机
			type = "mobilePhone";
			userData.setPhone(modify);
			break;
		case 12:// 邮箱
			type = "email";
			userData.setEmail(modify);
			break;
		case 19:
			// 修改地址
			type = "address";
			userData.setPid(args[0]);
			userData.setCid(args[1]);
			break;
		// No type is set here, so a password change and any unknown code are sent with type "",
		// the unknown codes also with an empty UserData.
		case 17:// 修改密码
			userData.setOldPw(args[0]);
			userData.setNewPw(args[1]);
			break;
		default:
			break;
		}

		RequestInfo requestInfo = new RequestInfo.Builder()
				.setType(type)
				.setPayload(userData).build();
		return requestInfo;
	}

	/**
	 * 更新用户的资料
	 */
	public static void updateUserData(Context context, int what,
			final String[] args, final Callback<UpdateResult> callback) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			final RequestInfo request = buildUserDataRequest(what, args);
			sendModifyRequest(request, new Callback<Map<String, String>>() {
				@Override
				public void onSuccess(Map<String, String> result) {
					String code = result.get("code");
					String msg = result.get("msg");
					// Success requires code to be exactly "1"; "0" or a missing code passes msg,
					// which may be null, to onError.
					if ("1".equals(code)) {
						// 数据更新成功
						UpdateResult ur = new UpdateResult();
						// value receives the type name, for example "nickName" for code 14, not
						// the new value; the new value remains in args.
						ur.value = request.getType();
						ur.args = args;
						callback.onSuccess(ur);
					} else {
						// 提示用户更新失败
						callback.onError(msg);
					}
				}

				@Override
				public void onStart() {
					// 用户信息开始更新
					callback.onStart();
				}

				@Override
				public void onError(String errorMsg) {
					// 更新异常
					callback.onError(errorMsg);
				}

			});
		} else {
			// When offline, onError is called without a preceding onStart.
			callback.onError("请连接网络");
		}
	}

	/**
	 * 发送修改资料请求
	 */
	public static void sendModifyRequest(RequestInfo requestInfo,
			final Callback<Map<String, String>> callback) {

		// A null request, a missing payload or a payload that is not UserData is reported as
		// "参数错误" before onStart, so such callers see onError without onStart.
		if ((null == requestInfo
				|| requestInfo.getPayload() == null
				|| !(requestInfo.getPayload() instanceof UserData))
				&& callback != null) {
			callback.onError("参数错误");
			return;
		}
		if (null != callback) {
			callback.onStart();
		}
		RequestType.Modify_UserData.dataSource = requestInfo;
		final ObjectRequest<Map> objectRequest = new ObjectRequest<Map>(
				RequestType.Modify_UserData);
		objectRequest.addListener(new Listener() {

			@Override
			public void onError(Throwable e) {
				if (null != callback) {
					callback.onError("修改失败");
				}
			}

			@Override
			public void onFinish() {
				// onFinish reports the response data as success; the caller decides business
				// failure from its "code" entry.
				Map map = objectRequest.getData();
				if (null != callback) {
					callback.onSuccess(map);
				}
			}

		});
		objectRequest.execute();

	}
}
