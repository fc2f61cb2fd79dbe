// Stands for AndroidPdfViewer's listener.OnLoadCompleteListener under its obfuscated name h.c_2
// (i1 = loadComplete).
package com.github.barteksc.pdfviewer.h;

public interface c_2 {
    void i1(int pageCount);
}
