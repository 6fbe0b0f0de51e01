/* Stand-in for the QQ (Tencent) SDK: reaches no service; a test plays QQ by calling the app's IUiListener. */
package com.tencent.connect.auth;

public class QQToken {
    public QQToken(String appId) {
    }
}
