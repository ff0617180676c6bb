/*
 * Shows one row per space JSON object with its code, park name and shared state, and handles the
 * three row buttons itself. Each button's tag is set to its row's object, so onClick knows which
 * space to act on and calls the matching activity method.
 */
package com.selvevex.selvevex.ui.carSpace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's spaces: code, park, shared or not, and the three actions.
 */
class MySpaceAdapter extends BaseAdapter implements View.OnClickListener {
    final MyCarSpaceActivity activity;
    /**
     * setSpaces replaces this with the caller's list itself, without copying it.
     */
    private List<JSONObject> spaces = new ArrayList<>();

    MySpaceAdapter(MyCarSpaceActivity activity) {
        this.activity = activity;
    }

    void setSpaces(List<JSONObject> spaces) {
        this.spaces = spaces;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return spaces.size();
    }

    @Override
    public Object getItem(int position) {
        return spaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows are inflated only when no recycled view is offered; the texts, tags and
            // listeners below are set again for every position.
            view = View.inflate(activity, R.layout.item_my_car_space, null);
        }
        JSONObject space = spaces.get(position);
        ((TextView) view.findViewById(R.id.tv_code)).setText(space.getString("code"));
        ((TextView) view.findViewById(R.id.tv_park)).setText(space.getString("parkName"));
        ((TextView) view.findViewById(R.id.tv_status)).setText(
                space.getBooleanValue("released") ? R.string.space_shared : R.string.space_not_shared);
        for (int id : new int[]{R.id.btn_release, R.id.btn_cancel, R.id.btn_delete}) {
            // Tags are rewritten on each bind, so a recycled row's buttons act on the space at the
            // new position.
            view.findViewById(id).setTag(space);
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        JSONObject space = (JSONObject) v.getTag();
        if (v.getId() == R.id.btn_release) {
            activity.release(space);
        } else if (v.getId() == R.id.btn_cancel) {
            activity.cancelRelease(space);
        } else {
            activity.delete(space);
        }
    }
}
