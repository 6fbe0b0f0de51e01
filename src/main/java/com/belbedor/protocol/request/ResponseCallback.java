package com.belbedor.protocol.request;

/**
 * Receives a queued request's body or failure with the request code it was queued under.
 */
public interface ResponseCallback {
    void onSuccess(int requestCode, String body);

    void onError(int requestCode, Exception exception);
}
