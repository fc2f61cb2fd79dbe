// Stands for AndroidPdfViewer's listener.OnPageChangeListener (page counted from 0).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
