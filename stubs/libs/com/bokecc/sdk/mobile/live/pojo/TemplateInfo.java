// Stands for the bokecc live SDK's pojo.TemplateInfo (closed SDK): which panels the live room's
// template shows. The stand-in room names none.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
    private String pdfView;
    private String chatView;

    public String getPdfView() {
        return pdfView;
    }

    public String getChatView() {
        return chatView;
    }
}
