/*
 * A single callback with no arguments, which an implementer uses to react once the popup is gone.
 */
package com.obdera.webcastgb.base.popup;

/** Told when a popup of the live room closes. */
public interface DismissListener {
	void onDismiss();
}
