/*
 * When the Facebook login button has fetched user info, stores the user on the login activity
 * before calling loginWithFacebook, so that method can read it.
 */
package com.belbedor.obandapp;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

final class FacebookUserCallback implements LoginButton.UserInfoChangedCallback {
    final LoginActivity activity;

    FacebookUserCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserInfoFetched(GraphUser user) {
        activity.facebookUser = user;
        activity.loginWithFacebook();
    }
}
