// Stands for the bokecc live SDK's pojo.PrivateChatInfo (closed SDK); the stand-in live room sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class PrivateChatInfo {
}
