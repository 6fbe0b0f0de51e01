/*
 * Single-method listener that receives the string response of an upload.
 */
package com.belbedor.net.callback;

import com.belbedor.bean.RspStringEntity;

public interface UploadResultListener {
    void onUploadResult(RspStringEntity response);
}
