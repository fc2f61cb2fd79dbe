/*
 * Lets a user enter a student code and checks it with a server before moving on to the phone-based
 * account retrieval screen. onCreateView builds the form with its next button unclickable. The
 * text watcher enables the button and attaches its click handler once input appears, and turns
 * clickability off when the code is empty. A click checks connectivity, then checkStudentCode
 * sends a Volley request. A "1" result stores the trimmed code in PageExtra, opens
 * PersonalRetriePhoneActivity and finishes the host activity, while other results or errors show
 * an alert dialog.
 */
package com.obdera.yuanjian.phone.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.log.Logger;
import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.request2.UserUrlBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.PersonalRetriePhoneActivity;
import com.obdera.yuanjian.phone.ui.MessageDialogHelper;
import com.obdera.yuanjian.phone.ui.widget.holder.StudentCodeFormHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePswFragment extends Fragment {


    private LinearLayout rootLayout;
    private StudentCodeFormHolder holder;

    /**
     * Drives the next button from the input: only onTextChanged acts, and lastText just holds the
     * holder's current code for the emptiness check.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A start of 0 with a count above 0 means text was inserted at the very beginning, for
            // example the first character typed into an empty field, so the button is enabled and
            // given its click handler; insertions further along skip this block.
            if (start == 0 && count > 0) {
                holder.getNextButton().setBackgroundResource(R.drawable.btn_pager_selected);
                holder.getNextButton().setClickable(true);
                holder.getNextButton().setTextColor(Color.WHITE);
                bindSubmitButton();
            }
            lastText = holder.getCode();
            // Clearing the field leaves the button styled the same but unclickable, so it is
            // enabled again only when new text is inserted at position 0.
            if (lastText.equals("")) {
                holder.getNextButton().setBackgroundResource(R.drawable.btn_pager_selected);
                holder.getNextButton().setTextColor(Color.WHITE);
                holder.getNextButton().setClickable(false);

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The button is made unclickable before the request so repeated taps cannot queue duplicate
     * checks while one is pending; both callbacks make it clickable again.
     */
    private void checkStudentCode(final String studentcode) {
        String url = UserUrlBuilder.buildCheckUsernameUrl(getActivity(), studentcode);
        Logger.info("request", "校验学员代码" + url);
        holder.getNextButton().setClickable(false);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.info("request", response);
                        // The response may arrive after the fragment is detached, when getActivity
                        // gives no host for dialogs or new activities, so the callback stops here.
                        if (!isAdded()) {
                            return;
                        }
                        holder.getNextButton().setClickable(true);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // getString throws JSONException when "code" is absent, which lands in
                            // the catch below with the button already clickable again and no
                            // dialog shown.
                            String code = jsonObject.getString("code");
                            // "1" leaves this screen, "2" shows the code_err message, and any
                            // other value shows the studentcode_err message.
                            if (code.equals("1")) {
                                goToPersonalRetrieve();
                                getActivity().finish();

                            } else if (code.equals("2")) {
                                MessageDialogHelper.showDialog(getActivity(), R.drawable.dialog_title_alert, R.string.code_err);
                            } else {
                                MessageDialogHelper.showDialog(getActivity(), R.drawable.dialog_title_alert, R.string.studentcode_err);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) {
                            return;
                        }
                        // Any network or server error is reported with the same message as an
                        // unrecognised code.
                        MessageDialogHelper.showDialog(getActivity(), R.drawable.dialog_title_alert, R.string.studentcode_err);
                        holder.getNextButton().setClickable(true);
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Trimmed, so leading or trailing spaces never reach the request or PageExtra.
     */
    private String getInputText() {
        return holder.getCodeInput().getText().toString().trim();
    }

    private void bindSubmitButton() {
        holder.getNextButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no connection no request is made and the button's state is left unchanged.
                if (NetworkUtil.isConnected(getActivity())) {
                    checkStudentCode(getInputText());
                } else {
                    MessageDialogHelper.showDialog(getActivity(), R.drawable.dialog_title_alert, R.string.neterror);

                }
            }
        });
    }

    private void goToPersonalRetrieve() {
        // Stored in PageExtra before the activity starts, using the same trimmed text that was
        // just checked.
        PageExtra.setUserName(getInputText());
        startActivity(new Intent(getActivity(), PersonalRetriePhoneActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        holder = new StudentCodeFormHolder(getActivity());
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(holder.getItemView());
        holder.getNextButton().setBackgroundResource(
                R.drawable.btn_pager_selected);
        holder.getCodeInput().addTextChangedListener(codeWatcher);
        // The button starts unclickable and has no click listener until the watcher sees the first
        // input.
        holder.getNextButton().setClickable(false);

        return rootLayout;
    }


}
