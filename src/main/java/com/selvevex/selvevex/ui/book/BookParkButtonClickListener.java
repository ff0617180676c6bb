/*
 * Routes debounced taps on the book button to the activity's clickAction and ignores which view
 * was tapped.
 */
package com.selvevex.selvevex.ui.book;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Book button: debounced click to clickAction.
 */
class BookParkButtonClickListener extends DebouncingOnClickListener {
    final BookParkActivity_ViewBinding binding;
    final BookParkActivity activity;

    BookParkButtonClickListener(BookParkActivity_ViewBinding binding, BookParkActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The debouncing base class calls doClick only for taps it lets through, so quick repeated
     * taps start one action.
     */
    @Override
    public void doClick(View view) {
        this.activity.clickAction();
    }
}
