package com.belbedor.obandapp;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

final class FacebookUserCallback implements LoginButton.UserInfoChangedCallback {
    final LoginActivity activity;

    FacebookUserCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void onUserInfoFetched(GraphUser graphuser) {
        activity.facebookUser = graphuser;
        activity.loginWithFacebook();
    }
}
