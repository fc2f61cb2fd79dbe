/*
 * Builds the chat page of the live room in code inside a given LinearLayout: a list of messages
 * above an input row. Messages typed by the viewer go to the live SDK, while messages to show
 * arrive through addChatEntity, which shares its list with the adapter. init must run before the
 * input or list are used; messages added earlier are kept and appear once init creates the
 * adapter.
 */
package com.obdera.live.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.DWLive;
import com.obdera.webcastgb.bean.ChatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page of the live room: the list of messages and the input row. A message typed here is
 * sent to the room; an empty one is refused.
 */
public class ChatController {

	private final Context context;
	private final LinearLayout page;
	private final View rootView;
	private final InputMethodManager inputMethodManager;
	/**
	 * Backing list shared with the adapter, so adding here and notifying is enough to refresh the
	 * view.
	 */
	private final List<ChatEntity> entities = new ArrayList<ChatEntity>();
	private ArrayAdapter<ChatEntity> adapter;
	private ListView listView;
	private EditText input;

	public ChatController(Context context, View chatPage, View rootView, InputMethodManager inputMethodManager) {
		this.context = context;
		// The page must be a LinearLayout; any other view throws a ClassCastException here.
		this.page = (LinearLayout) chatPage;
		this.rootView = rootView;
		this.inputMethodManager = inputMethodManager;
	}

	public void init() {
		listView = new ListView(context);
		// The stock single-line layout supplies the TextView, and getView only rewrites its text
		// and color.
		adapter = new ArrayAdapter<ChatEntity>(context, android.R.layout.simple_list_item_1, entities) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				ChatEntity e = getItem(position);
				// The name prefix is dropped for a null or empty user name; otherwise a full-width
				// colon follows the name.
				String name = e.getUserName() == null || e.getUserName().length() == 0 ? "" : e.getUserName() + "：";
				// Private messages get the "[私聊]" prefix, so a private message from A saying hi
				// shows as "[私聊]A：hi".
				tv.setText((e.isPrivate() ? "[私聊]" : "") + name + e.getMsg());
				// Messages from the publisher get a distinct color; all others are dark gray.
				tv.setTextColor(e.isPublisher() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
				return tv;
			}
		};
		listView.setAdapter(adapter);
		// A height of 0 with weight 1 lets the list take all the height left above the input row.
		page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(context);
		input.setHint("说点什么吧");
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		row.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void sendMessage() {
		// Trimming means a message of only spaces is refused as empty.
		String msg = input.getText().toString().trim();
		if (msg.length() == 0) {
			Toast.makeText(context, "聊天内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The room hands the message back to every viewer, this one too, and the activity adds it
		// as this viewer's own.
		DWLive.getInstance().sendPublicChatMsg(msg);
		// The field is cleared only after the send call, so a refused empty message leaves the
		// input untouched.
		input.setText("");
		hideKeyboard();
	}

	public void addChatEntity(ChatEntity entity) {
		entities.add(entity);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			// Scrolls to the newest message; this runs only after init, when listView exists.
			listView.setSelection(entities.size() - 1);
		}
	}

	private boolean hideKeyboard() {
		// The keyboard is hidden only when the input has focus; otherwise nothing happens and
		// false is returned.
		if (input != null && inputMethodManager != null && input.hasFocus()) {
			// Clearing focus first keeps the input from pulling the keyboard back up.
			input.clearFocus();
			return inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
		return false;
	}

	/** Back closes the keyboard first; true when it did. */
	public boolean handleBack() {
		return hideKeyboard();
	}
}
