/*
 * SeekBar that logs, under the GroupSeekBar tag, each dispatched touch event and each touch it
 * handles, then returns whatever SeekBar returns. Only the constructor taking attributes exists,
 * which is the one used when inflating from XML.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.obdera.common.log.Logger;

public class GroupSeekBar extends SeekBar {
    public GroupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logger.log("GroupSeekBar", "dispatchTouchEvent: ");
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("GroupSeekBar", "onTouchEvent: ");
        return super.onTouchEvent(event);
    }
}
