/*
 * Shows the score-management web page in a fragment under a title bar, and lets that page change
 * the title through a main-thread Handler. onCreate creates the fragment and gives it the handler
 * before adding it. The title bar's left button and the hardware back key step back through the
 * fragment's web history before closing the screen. Both read fragment.webView, so they depend on
 * the fragment having built its views.
 */
package com.obdera.yuanjian.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.obdera.yuanjian.phone.ui.BaseTitleActivity;

/**
 * 成绩管理页面
 * 
 */
@SuppressLint("HandlerLeak")
public class ScoreMangerActivity extends BaseTitleActivity {
	private ScoreMangerFragment fragment;
	/**
	 * Messages with what == 1 carry the page's title in the Bundle under "title", and the screen
	 * title becomes that text plus "成绩分析", for example "数学" gives "数学成绩分析". Messages with any
	 * other what are ignored.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				String title = data.getString("title");
				setTitle(title + "成绩分析");
				break;
			}
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("成绩管理");
        getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fragment.webView.canGoBack()) {
					try {
						WebBackForwardList ls = fragment.webView
								.copyBackForwardList();
						// At index 1, one step back would land on entry 0. If that entry's URL
						// does not start with "http", as with the blank data page the fragment
						// loads first, the screen closes instead of going back. A failure reading
						// the list is only printed, and navigation then falls back to goBack.
						if (ls.getCurrentIndex() == 1 && ls.getSize() >= 1) {
							if (!ls.getItemAtIndex(0).getUrl()
									.startsWith("http")) {
								finish();
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					fragment.webView.goBack();
					// The title set by the page belonged to the page being left, so it is reset to
					// the default.
					setTitle("成绩管理");
				} else {
					finish();
				}
			}
		});
        
        fragment = new ScoreMangerFragment();
        fragment.setMessageHandler(messageHandler);
        addFragment(fragment);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This uses the same rule as the left button. When there is no history it calls finish()
        // but still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.webView.canGoBack()) {
                try {
                    WebBackForwardList ls = fragment.webView
                            .copyBackForwardList();
                    if (ls.getCurrentIndex() == 1 && ls.getSize() >= 1) {
                        if (!ls.getItemAtIndex(0).getUrl().startsWith("http")) {
                            finish();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.webView.goBack();
                setTitle("成绩管理");
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
