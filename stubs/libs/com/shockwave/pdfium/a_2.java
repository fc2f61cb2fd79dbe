// Stands for PdfiumAndroid's com.shockwave.pdfium.PdfDocument under its obfuscated name a_2: the
// document's metadata and its outline entries (a_3 = Bookmark: c = getTitle, b = getPageIdx,
// d = hasChildren, a = getChildren).
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static class Meta {
        final int pageCount;

        public Meta(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    public static class a_3 {
        private final List<a_3> children = new ArrayList<>();
        final String title;
        final long pageIdx;

        public a_3(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        public List<a_3> a() {
            return children;
        }

        public long b() {
            return pageIdx;
        }

        public String c() {
            return title;
        }

        public boolean d() {
            return !children.isEmpty();
        }
    }
}
