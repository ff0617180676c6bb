/*
 * Only afterTextChanged acts, so searchPois runs once per edit, including deletions and clearing
 * the field; the other two callbacks are required by TextWatcher and do nothing.
 */
package com.selvevex.selvevex.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the POI search on each change of the parking tab's search text.
 */
class SearchTextWatcher implements TextWatcher {
    final ParkPager owner;

    SearchTextWatcher(ParkPager owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.searchPois();
    }
}
