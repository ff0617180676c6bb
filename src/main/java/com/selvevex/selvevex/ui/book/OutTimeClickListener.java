/*
 * Sends debounced taps on the exit-time row to BookShareParkActivity.onViewClicked with the tapped
 * view. There the time row is told apart from the entry row, the plate row and the book button.
 */
package com.selvevex.selvevex.ui.book;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Exit-time row: debounced click to onViewClicked.
 */
class OutTimeClickListener extends DebouncingOnClickListener {
    final BookShareParkActivity_ViewBinding binding;
    final BookShareParkActivity activity;

    OutTimeClickListener(BookShareParkActivity_ViewBinding binding, BookShareParkActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
