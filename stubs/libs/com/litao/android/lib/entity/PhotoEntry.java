// Stands for the litao gallery picker's com.litao.android.lib.entity.PhotoEntry (library not served):
// one chosen photo, by the path of its file.
package com.litao.android.lib.entity;

import java.io.Serializable;

public class PhotoEntry implements Serializable {
    private final String path;

    public PhotoEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
