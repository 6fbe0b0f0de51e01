/*
 * Single-method callback that receives a WeChat base-info response entity.
 */
package com.belbedor.listener.wechat;

import com.belbedor.bean.RspWXBaseInfoEntity;

public interface WXUserInfoCallback {
    void onUserInfo(RspWXBaseInfoEntity response);
}
