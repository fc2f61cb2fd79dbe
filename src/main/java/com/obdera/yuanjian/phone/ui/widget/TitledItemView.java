/*
 * Item view built from titled_item_layout, with title and subtitle fields marked by ViewId and
 * used after the ToastBuilder parent's createView returns. A non-zero textRes fills the title. A
 * non-zero paddingRes then fills the subtitle; otherwise the subtitle is hidden.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.http.LayoutId;
import com.obdera.yuanjian.http.ViewId;

@LayoutId(R.layout.titled_item_layout)
public class TitledItemView extends ToastBuilder {

    @ViewId(R.id.tv_item_title)
    TextView titleView;
    @ViewId(R.id.tv_item_subtitle)
    TextView subtitleView;

    public TitledItemView(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {

        View view = super.createView(context);
        // A zero textRes leaves both views as the layout set them. With textRes set and paddingRes
        // zero, only the title is shown.
        if (textRes != 0) {
            if (paddingRes == 0){
                titleView.setText(context.getResources().getString(textRes));
                subtitleView.setVisibility(View.GONE);
            }
            else{
                titleView.setText(context.getResources().getString(textRes));
                subtitleView. setText(context.getResources().getString(paddingRes));
            }

        }

        return view;
    }
}
