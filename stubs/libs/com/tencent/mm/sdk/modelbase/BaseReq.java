// Stands for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (closed SDK): a request sent to
// WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
