/*
 * Searches accounts by a typed key and lists them, and a tap on a row sends that account a friend
 * request. Both calls go through the one FriendInfoLoader made in onCreate. searchFriends answers
 * to onFriendInfoLoaded and addFriend answers to handleChangeResult. Each call shows the loading
 * dialog first and hides it in its callback, and the current account is read from preferences on
 * every call.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belbedor.adapter.FriendsListAdapter;
import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.FriendInfoData;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.callback.user.StringResultListener;
import com.belbedor.listener.callback.FriendInfoCallback;
import com.belbedor.protocol.service.FriendInfoLoader;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

import java.util.ArrayList;

/** Finds accounts on the backend by a key; a tap on one sends it a friend request. */
public class SearchFriendResultActivity extends BaseActivity implements ViewInitializer, View.OnClickListener,
        AdapterView.OnItemClickListener, FriendInfoCallback, StringResultListener {
    private EditText keyEdit;
    private FriendsListAdapter resultAdapter;
    private FriendInfoLoader friendLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendLoader = new FriendInfoLoader(this);
        setTitleText(R.string.searchfriend_title);
        initContentView(R.layout.searchfriend_layout, this);
    }

    @Override
    public void initViews() {
        keyEdit = (EditText) findViewById(R.id.searchfriend_keyedit);
        ListView resultList = (ListView) findViewById(R.id.searchfriend_list);
        // Starts with an empty list, so the empty view shows until a search succeeds.
        resultAdapter = new FriendsListAdapter(this, new ArrayList<FriendInfo>());
        resultList.setAdapter(resultAdapter);
        resultList.setEmptyView(findViewById(R.id.searchfriend_empty));
        resultList.setOnItemClickListener(this);
        findViewById(R.id.searchfriend_searchbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String key = keyEdit.getText().toString().trim();
        // A blank or all-space key sends nothing and shows no dialog.
        if (key.length() > 0) {
            showLoadingDialog();
            friendLoader.searchFriends(PrefsUtils.getString(this, "currentaccount"), key, this);
        }
    }

    @Override
    public void onFriendInfoLoaded(FriendInfoData result) {
        dismissLoadingDialog();
        // FriendInfoLoader passes null on a network failure, and that reaches isResponseError
        // here; on any error the previous results stay.
        if (isResponseError(result)) {
            return;
        }
        // New results replace the old ones instead of being appended.
        resultAdapter.clearItems();
        resultAdapter.addItems(result.getResult().getQueryList());
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        showLoadingDialog();
        // The account's id, not its position, is sent as the friend parameter.
        friendLoader.addFriend(PrefsUtils.getString(this, "currentaccount"), resultAdapter.getItem(i).getId(), this);
    }

    @Override
    public void handleChangeResult(RspStringEntity response) {
        dismissLoadingDialog();
        // The sent toast shows only for a non-error answer; errors are left to isResponseError.
        if (!isResponseError(response)) {
            ToastUtils.showToast(R.string.searchfriend_sent);
        }
    }
}
