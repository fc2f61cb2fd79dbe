/*
 * Validates a new password and its confirmation typed into a two-row PasswordFormHolder form, then
 * sends the new password to the server as a Volley StringRequest queued on BaseApplication.
 * onCreateView builds the form and wires the save button to checkPassword. checkPassword calls
 * resetPassword only when the new password's length is in range and both entries match, and shows
 * an error dialog in every other case. resetPassword disables the save button until a reply or
 * error arrives. On a "1" code it opens LoginActivity, clears PageExtra's uid and code, and
 * finishes the host activity.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import com.obdera.yuanjian.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.request2.UserUrlBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.LoginActivity;
import com.obdera.yuanjian.phone.ui.MessageDialogHelper;
import com.obdera.yuanjian.phone.ui.widget.holder.PasswordFormHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswFragment extends Fragment {

	// 表单视图
	PasswordFormHolder formHolder;

	/**
	 * 检查表单与校验
	 * 
	 * @param _field 新密码与确认密码
	 */
	protected void checkPassword(String[] _field) {
		// _field holds exactly two entries: index 0 is the new password and index 1 the
		// confirmation, in the order the click listener in onCreateView builds the array.
		if (_field[0].equals("")) {
			MessageDialogHelper.showDialog(getActivity(),
					R.drawable.error_toast_icon, R.string.new_psw_empty);
		} else if (_field[0].length() >= 6 && _field[0].length() < 15) {
			// Reached only when the new password has 6 to 14 characters; for example, 5 or 15
			// characters fall through to the final else branch instead.
			if (_field[1].equals("")) {
				MessageDialogHelper.showDialog(getActivity(),
						R.drawable.error_toast_icon,
						R.string.confirm_psw_empty);
			} else {
				// Only an exact, case-sensitive match of both entries reaches the network request.
				if (_field[0].equals(_field[1]))
					resetPassword(_field[0]);
				else
					MessageDialogHelper.showDialog(
							getActivity(),
							R.drawable.error_toast_icon,
							R.string.psw_length_error);
			}
		} else {
			// Lengths outside 6..14 end here; the scan walks backward from the last character and
			// stops at the first one that is not an ASCII letter, a Character.isDigit digit or an
			// underscore.
			int len = _field[0].length();
			boolean flag = true;
			// 检查是否只含字母、数字和下划线
			while (--len > 0) {
				char c = _field[0].charAt(len);
				if (!((c >= 'A' && c <= 'Z')
						|| (c >= 'a' && c <= 'z') || Character
						.isDigit(c)) && (c != '_')) {
					flag = false;
					break;
				}
			}
			if (flag)
				MessageDialogHelper.showDialog(getActivity(),
						R.drawable.error_toast_icon, R.string.psw_char_error);
			else
				MessageDialogHelper.showDialog(getActivity(),
						R.drawable.error_toast_icon, R.string.psw_char_error);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The holder is kept in a field so that resetPassword can toggle the same save button
		// later.
		formHolder = new PasswordFormHolder(getActivity());
		formHolder.getSaveButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkPassword(new String[] {
								formHolder.getRow(0).editText.getEditableText()
										.toString(),
								formHolder.getRow(1).editText.getEditableText()
										.toString() });
					}
				});

		// Two rows, matching indices 0 and 1 read by the click listener; each binding helper is
		// given a null argument.
		for (int i = 0; i < 2; i++) {
			PasswordFormHolder.PasswordFieldHolder row = formHolder.getRow(i);
			row.bindToggle(null);
			row.bindFocus(null);
			row.bindClear(null);
			row.bindTextWatcher(null);
		}

		return formHolder.getItemView();


	}

	/**
	 * 重新设置密码
	 * 
	 * 
	 * @param passwordNew
	 */
	public void resetPassword(String passwordNew) {
		// The URL combines the new password with the code currently held in PageExtra.
		String url = UserUrlBuilder.buildModifyPasswordUrl(getActivity(),
				passwordNew, PageExtra.getcode());
		// Blocking the button prevents a second request while this one is pending; both the
		// success and the error listener re-enable it.
		formHolder.getSaveButton().setClickable(false);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						formHolder.getSaveButton().setClickable(true);
						// The fragment may be detached by the time Volley delivers the reply, and
						// getActivity() would then be null in the calls below.
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(response);

							// getString throws JSONException when "code" or "msg" is missing, and
							// the catch only prints it, so the user sees no message.
							if (jsonObject.getString("code").equals("1")) {
								String msg = jsonObject.getString("msg");
								Toast.makeText(getActivity(), "\u91cd\u7f6e\u5bc6\u7801\u6210\u529f", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);
								PageExtra.setUid("");
								PageExtra.setcode("");
								getActivity().finish();

							} else {
								String msg = jsonObject.getString("msg");//获得错误信息
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						formHolder.getSaveButton().setClickable(true);
					}
				});
		BaseApplication.getInstance().addToRequestQueue(request);
	}
}
