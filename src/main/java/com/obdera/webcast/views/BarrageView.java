package com.obdera.webcast.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.vo.ChatTextEntity;
import com.obdera.webcast.vo.MsgEntity;

/** One line over the slides that shows the newest chat message while the chat panel is closed. */
public class BarrageView extends TextView {

	private boolean visible = true;

	public BarrageView(Context context) {
		this(context, null);
	}

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setData(MsgEntity msg) {
		if (msg == null) {
			return;
		}
		String content;
		switch (msg.getMsgType()) {
		case 1:
			content = "[语音]";
			break;
		case 2:
			content = "[视频]";
			break;
		case 3:
			content = "[图片]";
			break;
		default:
			content = msg instanceof ChatTextEntity ? ((ChatTextEntity) msg).getText() : "";
			break;
		}
		setText(msg.getName() + "：" + content);
		if (visible) {
			setVisibility(View.VISIBLE);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		setVisibility(visible && getText().length() > 0 ? View.VISIBLE : View.GONE);
	}
}
