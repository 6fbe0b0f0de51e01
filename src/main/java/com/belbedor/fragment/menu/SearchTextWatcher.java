/*
 * Reloads the friends list through FriendsFragment.refreshList whenever the search field becomes
 * blank.
 */
package com.belbedor.fragment.menu;

import android.text.Editable;
import android.text.TextWatcher;

/** An emptied search field brings back the whole friends list. */
final class SearchTextWatcher implements TextWatcher {
    private final FriendsFragment fragment;

    SearchTextWatcher(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, a field holding only spaces also counts as empty, so typing "  "
        // triggers a reload.
        if (s.toString().trim().length() == 0) {
            fragment.refreshList();
        }
    }
}
