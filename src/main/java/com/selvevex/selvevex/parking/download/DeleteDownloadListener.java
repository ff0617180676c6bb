/*
 * Removes one entry from the owning pager's downloaded list when its delete button is tapped.
 */
package com.selvevex.selvevex.parking.download;

import android.view.View;

class DeleteDownloadListener implements View.OnClickListener {
    final DownloadManagerPager.DownedListAdapter downedAdapter;
    final int position;

    DeleteDownloadListener(DownloadManagerPager.DownedListAdapter downedListAdapter, int position) {
        downedAdapter = downedListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position was captured at bind time. The redraw rebinds the rows and gives each a new
        // listener with its current index.
        downedAdapter.owner.downedItems.remove(position);
        downedAdapter.notifyDataSetChanged();
    }
}
