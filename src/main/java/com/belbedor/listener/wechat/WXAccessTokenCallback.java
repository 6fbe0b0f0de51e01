/*
 * Single-method callback that receives an openId and an access token string.
 */
package com.belbedor.listener.wechat;

public interface WXAccessTokenCallback {
    void onAccessToken(String openId, String accessToken);
}
