/*
 * Handles a tap on an in-progress row's icon by flipping the page-wide isDownloading flag. On
 * pause it swaps in the pause image, steps the bar up to full and asks the adapter to redraw. On
 * resume it restores the download image and sets the bar back to the item's stored percent.
 */
package com.selvevex.selvevex.parking.download;

import android.view.View;

import com.selvevex.selvevex.R;

class DownloadToggleListener implements View.OnClickListener {
    final DownloadManagerPager.DowningListAdapter downingAdapter;
    final int position;
    final DownloadManagerPager.DownloadViewHolder holder;

    DownloadToggleListener(DownloadManagerPager.DowningListAdapter downingListAdapter,
                           DownloadManagerPager.DownloadViewHolder holder, int position) {
        downingAdapter = downingListAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The flag is shared by all rows, so a tap on one row flips the state every other row's
        // toggle sees.
        if (downingAdapter.owner.isDownloading) {
            downingAdapter.owner.isDownloading = false;
            holder.icon.setImageResource(R.drawable.ic_button_download_pause);
            int down = downingAdapter.owner.downingItems.get(position).getDown();
            // The loop always leaves the bar at 100. For example, with down at 0 it calls
            // setProgress for 0 through 100, while a stored value above 100 skips the loop.
            for (int i = down; i < 101; i++) {
                holder.progressBar.setProgress(i);
            }
            // Rebinding through getView resets each bar and percent text to its stored value.
            // getView does not set the icon image, so the pause image stays.
            downingAdapter.notifyDataSetChanged();
        } else {
            downingAdapter.owner.isDownloading = true;
            holder.icon.setImageResource(R.drawable.ic_button_download_);
            int down = downingAdapter.owner.downingItems.get(position).getDown();
            holder.progressBar.setProgress(down);
        }
    }
}
