/*
 * Sends debounced taps on the plate row to the activity's no-argument onViewClicked, so the tapped
 * view is not passed along.
 */
package com.selvevex.selvevex.ui.book;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Plate row: debounced click to onViewClicked.
 */
class BookParkCarNumClickListener extends DebouncingOnClickListener {
    final BookParkActivity_ViewBinding binding;
    final BookParkActivity activity;

    BookParkCarNumClickListener(BookParkActivity_ViewBinding binding, BookParkActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Taps dropped by the debouncing base class never reach this method.
     */
    @Override
    public void doClick(View view) {
        this.activity.onViewClicked();
    }
}
