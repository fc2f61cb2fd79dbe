/*
 * Two callbacks without arguments, one of which ConnectNetReceiver calls per broadcast.
 */
package com.obdera.baseplayer.listener;

/**
 * Network connected or lost, as ConnectNetReceiver hears it.
 */
public interface NetworkListener {

    void onConnected();

    void onDisconnected();
}
