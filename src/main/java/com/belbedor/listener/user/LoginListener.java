/*
 * Single-method listener that receives the login response entity.
 */
package com.belbedor.listener.user;

import com.belbedor.bean.RspLoginUserEntity;

public interface LoginListener {
    void onLogin(RspLoginUserEntity response);
}
