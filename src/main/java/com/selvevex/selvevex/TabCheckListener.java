/*
 * Maps the bottom tab radio buttons to content pager pages: home to 0, park to 1 and rb_my to 2.
 * Each switch is immediate, with no scroll animation. Any other id does nothing.
 */
package com.selvevex.selvevex;

import android.view.WindowManager;
import android.widget.RadioGroup;

import com.selvevex.selvevex.common.util.CommonUtils;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    TabCheckListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                activity.contentPager.setCurrentItem(0, false);
                activity.homePage.refresh();
                // Closes any open keyboard when returning home, using the tab group's window.
                CommonUtils.hideKeyboard(activity.getBaseContext(), activity.tabGroup);
                // With ADJUST_PAN the window pans to keep a focused field visible instead of
                // resizing the layout.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
            case R.id.rb_park:
                activity.contentPager.setCurrentItem(1, false);
                // Each entry to the parking page refreshes it, as the home page is refreshed on
                // entry.
                activity.parkingPage.refresh();
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
            case R.id.rb_my:
                // This tab neither refreshes nor sets a soft input mode, so the mode left by the
                // previous tab stays in effect.
                activity.contentPager.setCurrentItem(2, false);
                break;
        }
    }
}
