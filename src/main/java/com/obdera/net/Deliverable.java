/*
 * Empty marker type; Loader.execute tests its concrete class to pick a queue.
 */
package com.obdera.net;

public interface Deliverable<T> {
}
