/* Stand-in for the QQ (Tencent) SDK: reaches no service; a test plays QQ by calling the app's IUiListener. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
