// Stands for the old WeChat SDK's modelmsg.SendMessageToWX (closed SDK): Req shares a message to a
// WeChat scene.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
