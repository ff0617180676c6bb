/*
 * Handles the two actions in a booking-record row and reads the record from the tapped view's tag.
 * Navigation starts directly. Cancel first stores the record as selectedRecord and then asks for
 * the cancel fee.
 */
package com.selvevex.selvevex.ui.book;

import android.view.View;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.domain.BookRecord;

/**
 * A record row's navigate icon and cancel text; each carries its BookRecord as the tag.
 */
class BookRecordItemListener implements View.OnClickListener {
    final BookRecordActivity activity;

    BookRecordItemListener(BookRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookRecord record = (BookRecord) v.getTag();
        if (v.getId() == R.id.iv_navigation) {
            activity.startNavigation(record);
        } else if (v.getId() == R.id.tv_cancel) {
            // Saved before the fee request because the later confirm step reads selectedRecord,
            // not the tag.
            activity.selectedRecord = record;
            activity.showLoading();
            activity.bookingService.cancelReserveCharge(record.getId(), activity.handler);
        }
    }
}
