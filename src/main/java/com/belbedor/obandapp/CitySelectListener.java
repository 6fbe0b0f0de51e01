/*
 * Handles a tap on a row of the A–Z city list. It shows the tapped city's name in a short toast,
 * returns that name to the calling activity and closes the list.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;


final class CitySelectListener implements AdapterView.OnItemClickListener {
    final AZlistviewActivity activity;

    CitySelectListener(AZlistviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Toast.makeText(
                activity.getApplication(),
                activity.adapter.getItem(position)
                        .getName(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("city", activity.adapter
                .getItem(position).getName());
        // The caller receives the name under the extra "city" only when it checks for result code
        // 100.
        activity.setResult(100, intent);
        activity.finish();
    }
}
