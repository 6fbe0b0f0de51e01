package com.belbedor.fragment.menu;

import com.belbedor.widget.pulltoprefresh.library.PullToRefreshListView;

/** A pull on the friends list reloads it from the backend. */
final class RefreshListener implements PullToRefreshListView.OnRefreshListener {
    private final FriendsFragment fragment;

    RefreshListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshList();
    }
}
