/*
 * Single-method listener that receives the string response of a user update.
 */
package com.belbedor.listener.user;

import com.belbedor.bean.RspStringEntity;

public interface UserUpdateListener {
    void onUpdateUser(RspStringEntity response);
}
