/*
 * Friends screen: shows the user's friends in a pull-to-refresh list, filters them locally and
 * shows a badge counting pending friend requests. Friends come from the server through
 * FriendInfoLoader, whose callback onFriendInfoLoaded rewrites both friendInfoDao and the adapter,
 * while the local search reads only that DAO. A ViewSwitcher flips between the list as child 0 and
 * an empty view as child 1. Pending requests load in onCreate and again on each EventBus SyncEvent
 * of type 11, and the friend list reloads whenever the fragment becomes visible after its views
 * exist.
 */
package com.belbedor.fragment.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belbedor.adapter.FriendsListAdapter;
import com.belbedor.base.BaseFragment;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.BaseResponse;
import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.FriendInfoData;
import com.belbedor.bean.FriendRequestData;
import com.belbedor.bean.PageModel;
import com.belbedor.event.SyncEvent;
import com.belbedor.listener.callback.FriendInfoCallback;
import com.belbedor.listener.callback.FriendRequestCallback;
import com.belbedor.obandapp.FriendInfoDetailActivity;
import com.belbedor.obandapp.FriendsRequestListActivity;
import com.belbedor.obandapp.R;
import com.belbedor.obandapp.SearchFriendResultActivity;
import com.belbedor.protocol.service.FriendInfoLoader;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.widget.pulltoprefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ViewInitializer,
        FriendInfoCallback, FriendRequestCallback {
    public static final String TAG = FriendsFragment.class.getSimpleName();
    private final int positionFriends = 2;
    private final int positionRequests = 3;
    ViewSwitcher listSwitcher;
    private View emptyView, listContainer;
    PullToRefreshListView friendsList;
    /**
     * The adapter is built from whatever list this field holds when initViews runs, so cached rows
     * show only if setupTitleBar assigned them before that.
     */
    List<FriendInfo> friendList = new ArrayList<FriendInfo>();
    FriendsListAdapter friendsAdapter;

    private RelativeLayout requestLayout;
    private TextView newsBadge;
    EditText searchEdit;
    private ImageView searchImage;
    private TextView addMoreView;
    /**
     * initViews posts message 100 to this handler 500 ms after setup; its handling lives in
     * FriendsHandler.
     */
    Handler handler = new FriendsHandler(this);

    /**
     * greenrobot EventBus calls this for every SyncEvent posted while registered, from onCreate to
     * onDestroy; only type 11 reloads the request badge and other types are ignored.
     */
    public void onEvent(SyncEvent event) {
        if(event.getType() == 11){
            loadFriendRequests();
        }
    }

    public static FriendsFragment newInstance(int position) {
        FriendsFragment fragment = new FriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches pending requests for the account saved under "currentaccount" with a default
     * PageModel; the result comes back to onFriendRequestLoaded because this fragment is passed as
     * the callback.
     */
    private void loadFriendRequests(){
        String account = PrefsUtils.getString(getActivity(), "currentaccount");
        PageModel pageModel = new PageModel();
        FriendInfoLoader friendLoader = new FriendInfoLoader(getActivity());
        friendLoader.loadFriendRequests(account, pageModel, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onFriendInfoLoaded(final FriendInfoData result) {
        // The loading dialog and the refresh spinner are closed before any check, so a failed or
        // late response still ends the busy state; the getActivity() check drops results that
        // arrive after the fragment is detached.
        dismissLoadingDialog();
        friendsList.onRefreshComplete();
        if(getActivity()==null||isResponseError(result))
            return;
        // A null query list leaves the list and switcher unchanged, and an empty one shows the
        // empty view; indices 0 and 1 follow the addView order in initViews.
        if(result.getResult().getQueryList()!=null) {
            if(result.getResult().getQueryList().size()>0) {
                // replace the locally stored friends with the loaded ones
                friendInfoDao.deleteAll();
                for(int i=0;i<result.getResult().getQueryList().size();i++) {
                    FriendInfo info = result.getResult().getQueryList().get(i);
                    friendInfoDao.insert(info);
                }
                // The adapter gets the same rows just written to the DAO, so a later local search
                // runs over what is displayed.
                if(friendsAdapter!=null) {
                    friendsAdapter.clearItems();
                    friendsAdapter.addItems(result.getResult().getQueryList());
                    friendsAdapter.notifyDataSetChanged();
                }

                listSwitcher.setDisplayedChild(0);
            }else{
                listSwitcher.setDisplayedChild(1);
            }
        }
    }

    @Override
    public final void onFriendRequestLoaded(final FriendRequestData result) {
        dismissLoadingDialog();
        if(isResponseError(result))
            return;
        // Example: three pending requests show "+3"; none hides the badge with INVISIBLE, which
        // keeps its space in the layout.
        if(result.getResult().getQueryList()!=null && result.getResult().getQueryList().size()>0)
        {
            newsBadge.setVisibility(View.VISIBLE);
            newsBadge.setText("+"+result.getResult().getQueryList().size());
        }else{
            newsBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void initViews() {
        addMoreView = findView(R.id.titleRightdiet);
        addMoreView.setText(getResources().getString(R.string.addmoretxt));
        searchEdit = findView(R.id.friends_searchedit);
        searchImage = findView(R.id.friends_searchimg);
        requestLayout = findView(R.id.friends_requestlay);
        listSwitcher = findView(R.id.friends_listswitcher);

        // Both views are inflated without a parent and added to the switcher below; the list
        // container goes first, making it child 0 and the empty view child 1.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_empty_view, null);
        listContainer = LayoutInflater.from(getActivity()).inflate(R.layout.friendslist_view, null);
        friendsList = (PullToRefreshListView) listContainer.findViewById(R.id.friends_list);
        newsBadge = findView(R.id.tv_news);
        friendsAdapter = new FriendsListAdapter(getActivity(), friendList);
        friendsList.setAdapter(friendsAdapter);
        friendsList.setOnItemClickListener(this);
        listSwitcher.addView(listContainer);
        listSwitcher.addView(emptyView);


        listSwitcher.setDisplayedChild(0);

        searchImage.setOnClickListener(this);
        requestLayout.setOnClickListener(this);
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Starts the server load right away; onFriendInfoLoaded later overwrites the cached rows
        // the adapter was built with.
        refreshList();

        friendsList.setOnRefreshListener(new RefreshListener(this));
        handler.sendEmptyMessageDelayed(100, 500);
    }

    @Override
    public final void setupTitleBar() {
        setTitle(R.string.friends_txt);
        setBackVisibility(View.GONE);
        setTitleRightVisibility(View.VISIBLE);
        setTitleRightClickListener(this);
        setContentView(R.layout.friends_layout, this);
        // Reads the cached friends for userId, a field this class does not declare, into
        // friendList ahead of the adapter construction in initViews.
        friendList = friendInfoDao.load(userId);
    }

    public final void searchFriends()
    {
        String key = searchEdit.getText().toString().trim();
        List<FriendInfo> matches;
        // A numeric key such as "12345" searches the DAO with mode 1 and any other text with mode
        // 0; the DAO decides what each mode matches.
        if(ConvertUtils.isNumeric(key)) {
            matches = friendInfoDao.search(key, 1);
        }else{
            matches = friendInfoDao.search(key, 0);
        }

        // With no match the empty view appears, but the adapter keeps its previous rows, which
        // show again when the switcher returns to child 0.
        if(matches!=null&&matches.size()>0)
        {
            if(friendsAdapter!=null) {
                friendsAdapter.clearItems();
                friendsAdapter.addItems(matches);
                friendsAdapter.notifyDataSetChanged();
            }
            listSwitcher.setDisplayedChild(0);
        }else{
            listSwitcher.setDisplayedChild(1);
        }

    }

    public final void refreshList(){
        String account = PrefsUtils.getString(getActivity(), "currentaccount");
        PageModel pageModel = new PageModel();
        FriendInfoLoader friendLoader = new FriendInfoLoader(getActivity());
        // Uses an empty second argument and a default PageModel; the result arrives in
        // onFriendInfoLoaded, which also ends any running pull-to-refresh animation.
        friendLoader.loadFriends(account, "", pageModel, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title-bar action opens SearchFriendResultActivity, while the search icon only
            // filters the cached friends in place.
            case R.id.titleRightdiet:
                Intent intentSearchFriends = new Intent(getActivity(), SearchFriendResultActivity.class);
                startActivity(intentSearchFriends);
                break;
            case R.id.friends_searchimg:
                searchFriends();
                break;
            case R.id.friends_requestlay:
                Intent requestIntent = new Intent(getActivity(), FriendsRequestListActivity.class);
                startActivity(requestIntent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is undone in onDestroy, so SyncEvents reach the fragment for its whole
        // lifetime, even while its view is hidden.
        initData();
        EventBus.getDefault().register(this);
        loadFriendRequests();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent showFriendinfo = new Intent(getActivity(), FriendInfoDetailActivity.class);
        // Positions are shifted by one because the pull-to-refresh list counts a header row, so
        // the first friend arrives as i = 1 and maps to adapter item 0.
        showFriendinfo.putExtra("friendinfo", friendsAdapter.getItem(i - 1));
        startActivity(showFriendinfo);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (this.getView() != null) {
            // GONE removes the hidden fragment's root view from layout entirely, unlike INVISIBLE,
            // which would keep its space.
            this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);
        // searchImage is assigned in initViews, so a non-null value means friendsList exists for
        // onFriendInfoLoaded to use; hints delivered earlier skip the reload.
        if (visible && searchImage != null) {
            refreshList();
        }
    }
}
