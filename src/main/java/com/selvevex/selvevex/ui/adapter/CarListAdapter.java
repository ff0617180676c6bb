/*
 * Lists the user's cars by plate number, each row with an unbind control. A tap on that control
 * goes through CarUnbindClickListener, which hands the row's CarInfo to the CarSelectListener set
 * through setListener.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.callback.CarSelectListener;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<CarInfo> cars = new ArrayList<>();
    /**
     * Package-visible so CarUnbindClickListener reads it at tap time; a listener set after rows
     * are built still gets their taps.
     */
    CarSelectListener<CarInfo> listener;

    public CarListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row; convertView is not reused.
        View v = inflater.inflate(R.layout.item_car_list, null);
        final CarInfo car = cars.get(position);
        ((TextView) v.findViewById(R.id.tv_car_number)).setText(car.getPlateNum());
        // Each row gets its own listener holding its car, so a tap reports that car rather than a
        // position.
        v.findViewById(R.id.unbind).setOnClickListener(new CarUnbindClickListener(this,car));
        return v;
    }

    public void setListener(CarSelectListener<CarInfo> listener) {
        this.listener = listener;
    }

    /**
     * The list is kept without a copy and must not be null, as getCount calls size on it.
     */
    public void setCars(List<CarInfo> cars) {
        this.cars = cars;
        notifyDataSetChanged();
    }
}
