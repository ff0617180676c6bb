/*
 * Restores automatic camera following when the continue-navigation button is tapped and hides that
 * button, undoing what MapTouchListener sets.
 */
package com.d.a.navigation;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    ContinueClickListener(NavigationController controller) {
        this.controller = controller;
    }

    final NavigationController controller;
    @Override
    public void onClick(View view) {
        controller.followCamera = true;
        controller.continueNaviButton.setVisibility(View.GONE);
    }
}
