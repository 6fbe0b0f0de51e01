/*
 * Runs FriendsFragment.searchFriends when the soft keyboard reports its search action.
 */
package com.belbedor.fragment.menu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search action runs the local search. */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final FriendsFragment fragment;

    SearchEditorActionListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchFriends();
            // Returning true consumes the search action; any other action returns false so that
            // default handling still runs.
            return true;
        }
        return false;
    }
}
