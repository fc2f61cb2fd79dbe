/*
 * Declares an empty interface with no members and no behaviour of its own.
 */
package com.obdera.yuanjian.homework.dialog;

public interface DialogMarker {
}
