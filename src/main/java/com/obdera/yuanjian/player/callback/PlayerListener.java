/*
 * An empty marker interface; PlayerCallback extends it and declares all player callbacks.
 */
package com.obdera.yuanjian.player.callback;

public interface PlayerListener{

}
