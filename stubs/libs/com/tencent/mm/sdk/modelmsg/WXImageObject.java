// Stands for the old WeChat SDK's modelmsg.WXImageObject (closed SDK): an image to share, by path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
