/* Stand-in for the WeChat SDK: reaches no service; a test plays WeChat by calling the app's IWXAPIEventHandler. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
