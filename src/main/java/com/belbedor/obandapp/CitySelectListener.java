package com.belbedor.obandapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;


final class CitySelectListener implements AdapterView.OnItemClickListener {
    final AZlistviewActivity activity;

    CitySelectListener(AZlistviewActivity azlistviewactivity) {
        activity = azlistviewactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        Toast.makeText(
                activity.getApplication(),
                activity.adapter.getItem(i)
                        .getName(), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("city", activity.adapter
                .getItem(i).getName());
        activity.setResult(100, intent);
        activity.finish();
    }
}
