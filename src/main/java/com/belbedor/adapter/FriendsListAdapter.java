/*
 * Fills each friend row with the name and a second line, reusing convertView so that a row is
 * inflated only when none is passed in.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.bean.FriendInfo;
import com.belbedor.obandapp.R;

import java.util.List;

/** Rows of friends (or accounts): the name, then the mobile number or else the email. */
public final class FriendsListAdapter extends BaseListAdapter<FriendInfo> {

    public FriendsListAdapter(Context context, List<FriendInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // parent supplies the layout params, and false leaves attaching the row to the list
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.friendslist_item, parent, false);
        }
        // When a friend's mobile is null or empty, TextUtils.isEmpty is true and the email is
        // shown in its place.
        FriendInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.friendslist_itemname)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.friendslist_itemaccount))
                .setText(TextUtils.isEmpty(info.getMobile()) ? info.getEmail() : info.getMobile());
        return convertView;
    }
}
