/*
 * Inflates player_buffer into this RelativeLayout and, on startLoading, runs AnimationUtil's
 * linear animation on its image to show a loading indicator.
 */
package com.obdera.yuanjian.course.player.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.util.AnimationUtil;

public class Buffer extends RelativeLayout {
    private Context context;
    private ImageView imageView;
    public Buffer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
    public Buffer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with a null root, so no layout params are inherited; they are set on the next
        // line.
        View layout = View.inflate(context,R.layout.player_buffer,null);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        imageView = (ImageView) layout.findViewById(R.id.imageView1);
        addView(layout);
    }
    /**
     * Relies on imageView, which both constructors set through initView.
     */
    public void startLoading(){
        AnimationUtil.startLinearAnimation(context, imageView);
    }

}
