/*
 * Forwards a navigation icon click to ParkAdapter.notifyNavigate, which reads the adapter's
 * listener when the click happens.
 */
package com.selvevex.selvevex.ui.adapter;

import android.view.View;

class NavigateClickListener implements View.OnClickListener
{
    final ParkAdapter adapter;

    NavigateClickListener(ParkAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.notifyNavigate(v);
    }
}
