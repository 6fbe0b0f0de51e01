/*
 * Refills the lower list from the tapped row of the upper list. The adapter is cleared, given
 * subItemLists at the same position and redrawn, and the index is kept in currentParentIndex.
 */
package com.belbedor.obandapp;

import android.view.View;
import android.widget.AdapterView;

/** Fills the lower list with the picked restaurant's foods. */
final class ParentItemClickListener implements AdapterView.OnItemClickListener {
    private final CategoryActivity activity;

    ParentItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentParentIndex = position;
        activity.subAdapter.clearItems();
        // subItemLists is indexed like the upper list, so position selects that row's foods.
        activity.subAdapter.addItems(activity.subItemLists.get(position));
        activity.subAdapter.notifyDataSetChanged();
    }
}
