/*
 * Calls BookSuccessActivity.close for debounced taps on the close button.
 * BookSuccessActivity_ViewBinding attaches it and passes in itself and the activity.
 */
package com.selvevex.selvevex.ui.book;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Close button: debounced click to close.
 */
class BookSuccessCloseClickListener extends DebouncingOnClickListener {
    final BookSuccessActivity_ViewBinding binding;
    final BookSuccessActivity activity;

    BookSuccessCloseClickListener(BookSuccessActivity_ViewBinding binding, BookSuccessActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.close();
    }
}
