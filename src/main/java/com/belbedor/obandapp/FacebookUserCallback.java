package com.belbedor.obandapp;

import com.facebook.model.GraphUser;

final class FacebookUserCallback implements com.facebook.widget.ab {
    final LoginActivity activity;

    FacebookUserCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void a(GraphUser graphuser) {
        activity.graphUser = graphuser;
        activity.onGraphUserChanged();
    }
}
