// Stands for PdfiumAndroid's com.shockwave.pdfium.PdfDocument: the document's metadata and its
// outline entries (Bookmark).
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    /**
     * Unlike PdfiumAndroid's Meta, with its title, author and dates, this stub's Meta holds only a
     * page count.
     */
    public static class Meta {
        final int pageCount;

        public Meta(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        final String title;
        final long pageIdx;

        public Bookmark(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        public List<Bookmark> getChildren() {
            return children;
        }

        public long getPageIdx() {
            return pageIdx;
        }

        public String getTitle() {
            return title;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }
}
