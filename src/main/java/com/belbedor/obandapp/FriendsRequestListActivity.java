/*
 * Loads the current account's pending friend requests into a list when the screen opens. Tapping a
 * row asks the backend to agree to that request. The tapped friend is held in accepting until
 * handleChangeResult, which removes that row from the adapter. Both backend answers close the
 * loading dialog before checking for errors, so it also goes away when a request fails.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belbedor.adapter.FriendsListAdapter;
import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.FriendRequestData;
import com.belbedor.bean.PageModel;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.callback.user.StringResultListener;
import com.belbedor.event.SyncEvent;
import com.belbedor.listener.callback.FriendRequestCallback;
import com.belbedor.protocol.service.FriendInfoLoader;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The pending friend requests; a tap accepts one, which makes both friends on the backend and
 * posts SyncEvent 11 so the friends tab reloads its requests.
 */
public class FriendsRequestListActivity extends BaseActivity implements ViewInitializer,
        AdapterView.OnItemClickListener, FriendRequestCallback, StringResultListener {
    private FriendsListAdapter requestAdapter;
    private FriendInfoLoader friendLoader;
    /**
     * Set on each tap and read when the agree answer arrives, so the row removed is the one whose
     * request was accepted.
     */
    private FriendInfo accepting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendLoader = new FriendInfoLoader(this);
        setTitleText(R.string.friends_requests_txt);
        initContentView(R.layout.friendsrequest_layout, this);
        showLoadingDialog();
        // A new PageModel with no fields set here goes with the request, and the loading dialog
        // stays up until onFriendRequestLoaded.
        friendLoader.loadFriendRequests(PrefsUtils.getString(this, "currentaccount"), new PageModel(), this);
    }

    @Override
    public void initViews() {
        ListView requestList = (ListView) findViewById(R.id.friendsrequest_list);
        // The adapter starts empty, so the empty view shows until requests are loaded.
        requestAdapter = new FriendsListAdapter(this, new ArrayList<FriendInfo>());
        requestList.setAdapter(requestAdapter);
        requestList.setEmptyView(findViewById(R.id.friendsrequest_empty));
        requestList.setOnItemClickListener(this);
    }

    @Override
    public void onFriendRequestLoaded(FriendRequestData result) {
        dismissLoadingDialog();
        if (isResponseError(result)) {
            return;
        }
        // The old items are cleared before adding, so a reload replaces the list instead of
        // appending duplicates.
        requestAdapter.clearItems();
        requestAdapter.addItems(result.getResult().getQueryList());
        requestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        accepting = requestAdapter.getItem(i);
        showLoadingDialog();
        // The request sends the requester's id from the tapped row, together with the current
        // account.
        friendLoader.agreeFriend(PrefsUtils.getString(this, "currentaccount"), accepting.getId(), this);
    }

    @Override
    public void handleChangeResult(RspStringEntity response) {
        dismissLoadingDialog();
        if (isResponseError(response)) {
            return;
        }
        // Removes the row only after the backend confirmed, and on an error the row stays for
        // another try.
        requestAdapter.removeItem(accepting);
        ToastUtils.showToast(R.string.friendsrequest_accepted);
        SyncEvent event = new SyncEvent();
        event.setType(11);
        EventBus.getDefault().post(event);
    }
}
