/*
 * Shows map search results, each PoiItem as one row with its string form and a location line made
 * of city, area and snippet. Tapping a row's location area starts navigation to that item through
 * PoiClickListener. The constructor turns a null list into an empty one. setItems and clear both
 * notify the list so it redraws.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selvevex.selvevex.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    Context context;

    private LayoutInflater inflater;

    /**
     * This field holds the caller's list itself, not a copy, so clear empties the caller's list as
     * well.
     */
    List<PoiItem> items;

    public PoiAdapter(Context context, List<PoiItem> items) {

        super();

        if (items == null) {

            this.items = new ArrayList<PoiItem>();

        } else {

            this.items = items;
        }

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return getPoi(position);
    }

    public PoiItem getPoi(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused.
        View view = inflater.inflate(R.layout.item_poi_result, null);
        PoiItem item = items.get(position);
        TextView textView = view.findViewById(R.id.tv_location);
        textView.setText(item.toString());
        /**
         * 显示地址
         */
        textView = view.findViewById(R.id.tv_city);
        // The three parts are joined with no separator between them.
        textView.setText(item.getCityName() + item.getAdName() + item.getSnippet());
        View layout = view.findViewById(R.id.ll_location);
        // Each row gets its own listener that captures this item and the adapter, whose context
        // the listener uses.
        layout.setOnClickListener(new PoiClickListener(this, item));
        return view;
    }

    public void setItems(List<PoiItem> items) {

        // The given list replaces the old one as is, and the old list is not cleared.
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {

        items.clear();
        notifyDataSetChanged();
    }
}
