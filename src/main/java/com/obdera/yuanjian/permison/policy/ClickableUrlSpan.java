/*
 * Makes a run of text a tappable link that hands its stored string to a listener instead of
 * opening anything itself, and restyles the link with the app's tab-selected colour and no
 * underline or shadow.
 */
package com.obdera.yuanjian.permison.policy;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdera.yuanjian.permison.callback.UrlClickListener;

public class ClickableUrlSpan extends ClickableSpan {
    private String text;
    private UrlClickListener listener;
    private Context context;

    public ClickableUrlSpan(Context context, String text, UrlClickListener l) {
        this.text = text;
        this.listener = l;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onUrlClicked(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // When context is null the default link colour and underline set by super stay in effect.
        if (context != null) {
            ds.setColor(context.getResources().getColor(R.color.todo_tab_selected));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }
}
