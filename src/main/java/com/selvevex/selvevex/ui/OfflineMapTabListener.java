/*
 * Keeps the offline-maps pager, tab indicators and tab text colours in step with the radio group.
 */
package com.selvevex.selvevex.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.selvevex.selvevex.R;

class OfflineMapTabListener implements RadioGroup.OnCheckedChangeListener {
    final OfflineMapsActivity activity;

    OfflineMapTabListener(OfflineMapsActivity offlineMapsActivity) {
        this.activity = offlineMapsActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The page order is the reverse of the tab names. The city tab shows page 1 and the
        // download tab shows page 0, so reordering the pager's pages means swapping these indexes.
        switch (i) {
            case R.id.rb_city:
                // Passing false jumps straight to the page with no scroll animation.
                activity.viewPager.setCurrentItem(1, false);
                activity.cityIndicator.setVisibility(View.VISIBLE);
                activity.downloadIndicator.setVisibility(View.INVISIBLE);
                // The selected tab is blue and the other is gray33. Each case sets both tabs, so
                // the colours never drift out of step.
                activity.cityTab.setTextColor(activity.getResources().getColor(R.color.blue));
                activity.downloadTab.setTextColor(activity.getResources().getColor(R.color.gray33));
                break;
            case R.id.rb_down:
                activity.viewPager.setCurrentItem(0, false);
                activity.downloadIndicator.setVisibility(View.VISIBLE);
                activity.cityIndicator.setVisibility(View.INVISIBLE);
                activity.downloadTab.setTextColor(activity.getResources().getColor(R.color.blue));
                activity.cityTab.setTextColor(activity.getResources().getColor(R.color.gray33));
                break;
        }
    }
}
