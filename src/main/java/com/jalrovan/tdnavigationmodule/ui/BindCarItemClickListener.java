/*
 * Records the tapped row as the selected space in the activity's car adapter; ConfirmClickListener
 * later reads that selection.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the space tapped in the bind-car dialog.
 */
class BindCarItemClickListener implements AdapterView.OnItemClickListener {
    final TDMapViewActivity activity;

    BindCarItemClickListener(TDMapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.carAdapter.setSelected(position);
    }
}
