/*
 * Backs a grid of parking spaces with a single choice. setSpaces copies the list and clears the
 * choice, and setSelected marks one position. Each cell is a plain centred TextView showing the
 * space code, with its own colours for the chosen one. getSelectedSpace hands the chosen ParkSpace
 * back to the caller.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvevex.selvevex.datatransfer.domain.ParkSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the spaces near the user in the bind-car dialog; one of them can be chosen.
 */
public class CarSpaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<ParkSpace> spaces = new ArrayList<>();
    /**
     * -1 means nothing is chosen. Every setSpaces resets it, so an old index never points into a
     * new list.
     */
    private int selected = -1;

    public CarSpaceAdapter(Context context) {
        this.context = context;
    }

    public void setSpaces(List<ParkSpace> list) {
        spaces.clear();
        // Copies the caller's elements into its own list, so later changes to the caller's list do
        // not reach the grid until setSpaces runs again.
        spaces.addAll(list);
        selected = -1;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /** The chosen space, or null. */
    public ParkSpace getSelectedSpace() {
        // Guards both ends: -1, or a position beyond the list such as 5 with 3 spaces, yields null
        // instead of throwing.
        return selected < 0 || selected >= spaces.size() ? null : spaces.get(selected);
    }

    @Override
    public int getCount() {
        return spaces.size();
    }

    @Override
    public ParkSpace getItem(int position) {
        return spaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as TextViews, and every property is set again below, so a
        // reused cell never keeps another position's colours or text.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        view.setText(spaces.get(position).getCode());
        view.setBackgroundColor(position == selected ? Color.parseColor("#4e3395") : Color.LTGRAY);
        view.setTextColor(position == selected ? Color.WHITE : Color.BLACK);
        return view;
    }
}
