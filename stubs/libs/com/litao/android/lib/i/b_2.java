// Stands for the litao gallery picker's entity.PhotoEntry under its obfuscated name i.b_2 (b = getPath).
package com.litao.android.lib.i;

import com.litao.android.lib.entity.PhotoEntry;

public class b_2 extends PhotoEntry {
    public b_2(String path) {
        super(path);
    }

    public String b() {
        return getPath();
    }
}
