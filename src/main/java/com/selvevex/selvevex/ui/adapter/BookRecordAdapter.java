/*
 * Shows booking records in a list, one item_book_record row per record, and styles each row's
 * status label by the record's BookStatusEnum. Unfinished bookings get a tappable status label and
 * a navigation icon, both tagged with the record and wired to the listener from setClickListener;
 * finished and other states show only the status name with no icon. getView reads the listener
 * when it builds a row, so setClickListener should come before rows are drawn. setRecords swaps
 * the list and redraws.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.domain.BookRecord;
import com.selvevex.selvevex.datatransfer.domain.BookStatusEnum;

import java.util.ArrayList;
import java.util.List;

public class BookRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<BookRecord> records = new ArrayList<BookRecord>();
    private int blueColor;
    private View.OnClickListener clickListener;
    private Context context;

    public BookRecordAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        // Blue is read once here, while white and gray70 are looked up in each getView.
        blueColor = c.getResources().getColor(R.color.blue);
        this.context = c;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no state from an
        // earlier row carries over.
        View view = inflater.inflate(R.layout.item_book_record, null);
        BookRecord record = records.get(position);
        TextView tv_park_name = view.findViewById(R.id.tv_park_name);
        tv_park_name.setText(record.getParkName());
        ((TextView) view.findViewById(R.id.tv_book_time)).setText(record.getBookTime());
        ((TextView) view.findViewById(R.id.tv_parking_space)).setText(record.getCode());
        // For unfinished bookings this label keeps the text from the layout and becomes the
        // tappable control; other states write the status name into it.
        final TextView status = view.findViewById(R.id.tv_cancel);
        final ImageView iv_navigation = view.findViewById(R.id.iv_navigation);
        ((TextView) view.findViewById(R.id.tv_plate_num)).setText(record.getPlateNum());

        try {
            // valueOf throws for a null status or one with no matching constant; the catch then
            // leaves the row with the layout's default status look and the icon as inflated.
            BookStatusEnum bookStatus = BookStatusEnum.valueOf(record.getStatus());
            if (bookStatus == BookStatusEnum.UNFINISHED) {
                // Both views carry the record as their tag, so the one shared listener can tell
                // which booking and which view was tapped.
                status.setTag(record);
                status.setOnClickListener(clickListener);
                status.setTextColor(context.getResources().getColor(R.color.white));
                status.setBackgroundResource(R.drawable.circle_orange);
                iv_navigation.setVisibility(View.VISIBLE);
                // If setClickListener was never called, clickListener is null here and no handler
                // runs on tap.
                iv_navigation.setOnClickListener(clickListener);
                iv_navigation.setTag(record);
            } else if (bookStatus == BookStatusEnum.FINISHED) {
                // getName supplies the shown text for every state except UNFINISHED.
                status.setText(bookStatus.getName());
                status.setTextColor(blueColor);
                status.setBackground(null);
                iv_navigation.setVisibility(View.GONE);

            } else {
                status.setText(bookStatus.getName());
                status.setTextColor(context.getResources().getColor(R.color.gray70));
                status.setBackground(null);
                iv_navigation.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The given list is kept, not copied, so later changes to it appear only after another
     * notifyDataSetChanged; it must not be null, as getCount calls size on it.
     */
    public void setRecords(List<BookRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }
}
