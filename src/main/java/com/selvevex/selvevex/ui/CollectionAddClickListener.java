/*
 * Adds one to a park's collection count on the collection screen, and the reply comes back on the
 * activity's handler.
 */
package com.selvevex.selvevex.ui;

import android.view.View;

import com.selvevex.selvevex.datatransfer.domain.Park;

class CollectionAddClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CollectionAddClickListener(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override
    public void onClick(View view) {
        //增加一次  对应的数量
        int position = (Integer) view.getTag();
        final Park park = activity.adapter.getPark(position);
        activity.showLoading();
        // The new count is sent, not a delta. A park at 4 is sent as 5.
        activity.parkRequest.addCollection(park.getId(), park.getParkCollection() + 1, activity.handler);
    }
}
