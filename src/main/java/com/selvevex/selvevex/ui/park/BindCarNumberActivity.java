/*
 * Loads the user's profile through UserApi on the shared handler, turns its car list into adapter
 * rows, and sends an unbind request when a row reports a selection. Replies reach
 * BindCarNumberHandler, which gets to the private parsing through the static showCars bridge. The
 * submit and root listeners are given the activity itself, and refreshData is the call that
 * reloads the list.
 */
package com.selvevex.selvevex.ui.park;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.callback.CarSelectListener;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.ui.adapter.CarListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists the user's cars (at most 3), binds a typed plate and unbinds a row's plate.
 */
public class BindCarNumberActivity extends BaseActivity implements CarSelectListener<CarInfo> {
    /**
     * Anchored at both ends: one CJK ideograph, one upper-case letter, then five or six upper-case
     * letters or digits, so 7 or 8 characters in all. Lower-case letters fail, which is why the
     * input view upper-cases its text.
     */
    private static final Pattern PLATE = Pattern.compile("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5,6}$");

    /**
     * Null until assigned; isCarNumberValid treats null as invalid rather than failing.
     */
    String carNumber;
    PlateInputView inputView;
    CarListAdapter carNumberAdapter;
    final ParkingApi carService = new ParkingApi();
    final Handler handler = new BindCarNumberHandler(this);

    // Bridge so the handler can reach the private showCars.
    static void showCars(BindCarNumberActivity activity, String response) {
        activity.showCars(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.bind_car_number);
        setContentView(R.layout.activity_bind_car_number);
        inputView = findViewById(R.id.input_plate);
        carNumberAdapter = new CarListAdapter(this);
        carNumberAdapter.setListener(this);
        ((ListView) findViewById(R.id.lv_cars)).setAdapter(carNumberAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(new BindCarNumberSubmitListener(this));
        findViewById(R.id.ll_root).setOnClickListener(new BindCarNumberUnbindListener(this));
        // The list starts empty and fills only when the profile reply arrives.
        refreshData();
    }

    void refreshData() {
        showLoading();
        UserApi.getUserInfo(handler);
    }

    private void showCars(String response) {
        User user = JSON.parseObject(response, User.class);
        // carInfos is a JSON string inside the profile, so it is parsed a second time. A missing
        // field gives an empty list, so the adapter never receives null.
        List<CarInfo> cars = user.getCarInfos() == null ? null : JSON.parseArray(user.getCarInfos(), CarInfo.class);
        carNumberAdapter.setCars(cars == null ? new ArrayList<CarInfo>() : cars);
    }

    boolean isCarNumberValid() {
        return carNumber != null && PLATE.matcher(carNumber).matches();
    }

    /** A row's unbind button. */
    @Override
    public void onSelect(CarInfo car) {
        showLoading();
        // Only the plate is sent; the row stays in the adapter until the list is loaded again.
        carService.unbindCar(handler, car.getPlateNum());
    }
}
