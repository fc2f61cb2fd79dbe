// Stands for the old WeChat SDK's modelmsg.WXWebpageObject (closed SDK): a web page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
