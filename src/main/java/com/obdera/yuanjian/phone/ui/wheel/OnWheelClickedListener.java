/*
 * Callback that receives the wheel and the index of the tapped item.
 */
package com.obdera.yuanjian.phone.ui.wheel;

/**
 * An item of the wheel was tapped.
 */
public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
