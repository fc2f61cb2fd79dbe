/*
 * Two callbacks without arguments, one of which HeadPhonePlugReceiver calls per broadcast.
 */
package com.obdera.baseplayer.listener;

/**
 * Wired headset plugged in or pulled out, as HeadPhonePlugReceiver hears it.
 */
public interface HeadsetListener {

    void onPlugged();

    void onUnplugged();
}
