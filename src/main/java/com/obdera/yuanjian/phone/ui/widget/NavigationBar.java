/*
 * Top navigation bar whose views are bound by id through annotations: a title, left and right
 * buttons, a second right button and several icons. Some ids are bound to two fields, and several
 * getters return the same view. The constructor builds the view before widening the left button's
 * touch area. Setters show the target view before writing to it, and the bar does not set the
 * content view itself.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.http.BaseInjectView;
import com.obdera.yuanjian.http.ContentLayout;
import com.obdera.yuanjian.http.ViewId;

@ContentLayout(R.layout.navigation_bar)
public class NavigationBar extends BaseInjectView {

    /**
     * Same id as barTitle below, so both fields refer to the title view.
     */
    @ViewId(com.pritaren.websocketclient.R.id.bar_title)
    public TextView titleView;

    /**
     * Same id as backView below.
     */
    @ViewId(com.pritaren.websocketclient.R.id.bar_left)
    public TextView leftButton;

    @ViewId(R.id.bar_right)
    public TextView rightButton;

    /** second right button (sign-in info / random ask on the lesson page) */
    @ViewId(R.id.bar_right1)
    public TextView rightSecondButton;

    /** the same views under the names other screens use */
    @ViewId(R.id.bar_right_icon)
    public ImageView rightImageButton;

    @ViewId(com.pritaren.websocketclient.R.id.bar_left)
    public TextView backView;

    @ViewId(com.pritaren.websocketclient.R.id.bar_title)
    public TextView barTitle;

    @ViewId(R.id.bar_right_icon)
    public ImageView rightIcon;

    @ViewId(R.id.bar_left_icon)
    public ImageView leftIcon;
    @ViewId(R.id.ivPoint)
    public ImageView pointIcon;

    public NavigationBar(Context context) {
        // createView runs first because expandTouchArea uses leftButton, which the annotation
        // binding fills in.
        super(context);
        createView(context);
        ScreenUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * getRightButton, getRightView and getRightTextView all return the same rightButton.
     */
    public TextView getRightView() {
        return rightButton;
    }

    public TextView getRightTextView() {
        return rightButton;
    }

    public View getMenuView() {
        return rightIcon;
    }

    public View getTitleLayout() {
        return titleView;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Only the left and right buttons get the listener, each null-checked; the second right button
     * and the icons are not wired here.
     */
    public void setClickListeners(View.OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setOnClickListener(listener);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        showViews(titleView);
        setTextView(titleView, title);
    }

    public void setRightIcon(Drawable drawable) {
        showViews(rightButton);
        // setCompoundDrawables draws with the drawable's existing bounds, so the caller must set
        // them first or nothing is shown.
        rightButton.setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightText(String text) {
        showViews(rightButton);
        setTextView(rightButton, text);
    }

    public void hideRightButton() {
        // GONE, so the button takes up no space.
        rightButton.setVisibility(View.GONE);
    }

    /** Shows the bar (SelectChapterActivity). */
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean shouldSetContentView() {
        return false;
    }
}
