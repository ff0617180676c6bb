/*
 * Watches the guide pager and toggles GuideActivity's enterButton each time a page is selected.
 */
package com.selvevex.selvevex;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the enter button on the last guide page only.
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The last index is size minus one: with 4 pages, only position 3 shows the button, and
        // every other page hides it with GONE.
        boolean last = position == activity.pageViews.size() - 1;
        activity.enterButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
