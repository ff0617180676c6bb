/*
 * Forwards debounced taps on the plate row of the shared-space booking screen to onViewClicked.
 * The view is passed along so the activity can tell this row from the others.
 */
package com.selvevex.selvevex.ui.book;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Plate row: debounced click to onViewClicked.
 */
class BookShareCarNumClickListener extends DebouncingOnClickListener {
    final BookShareParkActivity_ViewBinding binding;
    final BookShareParkActivity activity;

    BookShareCarNumClickListener(BookShareParkActivity_ViewBinding binding, BookShareParkActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
