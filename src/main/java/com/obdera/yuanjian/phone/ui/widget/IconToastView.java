/*
 * Builds the view for a custom toast from ToastBuilder's settings, with an icon, text and
 * background. An icon id of 0 keeps the layout's own icon, and a text resource takes priority over
 * the plain message. A background resource also makes the extra container visible; without one,
 * the default toast background is used and the container's visibility is left alone.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.http.LayoutId;
import com.obdera.yuanjian.http.ViewId;

@LayoutId(R.layout.toast_view)
public class IconToastView extends ToastBuilder {
    @ViewId(R.id.toast_icon)
    ImageView icon;
    @ViewId(R.id.toast_text)
    TextView text;
    @ViewId(R.id.content)
    RelativeLayout backgroundLayout;
    @ViewId(R.id.container)
    RelativeLayout extraLayout;

    public IconToastView(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        // The annotated fields are read only after the base class has built the view.
        View view = super.createView(context);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        if (textRes != 0) {
            text.setText(context.getResources().getString(textRes));
        }else {
            text.setText(message);
        }
        if (backgroundRes != 0) {
            backgroundLayout.setBackgroundResource(backgroundRes);
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.toast_background);
        }
        return view;
    }

}
