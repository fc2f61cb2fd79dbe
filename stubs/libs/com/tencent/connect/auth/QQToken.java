// Stands for QQ Connect's com.tencent.connect.auth.QQToken (closed SDK): the app's QQ identity.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
