// Stands for AndroidPdfViewer's listener.OnPageChangeListener under its obfuscated name h.d_2
// (c1 = onPageChanged, page counted from 0).
package com.github.barteksc.pdfviewer.h;

public interface d_2 {
    void c1(int page, int pageCount);
}
