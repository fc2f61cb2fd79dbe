/*
 * Identifies a download by two strings with value equality, so separately built keys for the same
 * video find the same listed task.
 */
package com.obdera.download.down;

import java.io.Serializable;

/**
 * Key of a download: the group (courseware) and the item (video) in it.
 */
public class DownloadIndex implements Serializable {

    private final String groupKey;
    private final String itemKey;

    public DownloadIndex(String groupKey, String itemKey) {
        this.groupKey = groupKey;
        this.itemKey = itemKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getItemKey() {
        return itemKey;
    }

    /** the courseware the video belongs to */
    public String getCwareId() {
        return groupKey;
    }

    public String getVideoId() {
        return itemKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadIndex)) {
            return false;
        }
        DownloadIndex other = (DownloadIndex) o;
        // Both keys must match, and null matches only null: (c1, v1) equals a new (c1, v1) but not
        // (c1, null).
        return eq(groupKey, other.groupKey) && eq(itemKey, other.itemKey);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, and null parts hash as 0, so equal indexes always give equal hash
        // codes.
        return (groupKey == null ? 0 : groupKey.hashCode()) * 31 + (itemKey == null ? 0 : itemKey.hashCode());
    }

    @Override
    public String toString() {
        // Joins the keys with an underscore, so c1 and v1 give c1_v1, and a null key prints as
        // "null".
        return groupKey + "_" + itemKey;
    }
}
