/*
 * Callback that receives the wheel plus its old and new current values.
 */
package com.obdera.yuanjian.phone.ui.wheel;

/**
 * The wheel's current item changed.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
