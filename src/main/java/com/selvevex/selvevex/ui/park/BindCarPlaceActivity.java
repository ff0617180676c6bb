/*
 * Collects three choices and binds them: the user's plates from the profile fill an option list, a
 * park comes back from ParkListActivity opened for a result, and that park's space codes fill a
 * list in a popup under the place field. Every reply arrives on one handler that switches on the
 * what code: 900 is the profile, 222 the spaces, 209 a finished bind. Any reply whose arg1 is not
 * 1 is shown as a toast instead. Submit sends the park's map id, the chosen plate and the place
 * field's text.
 */
package com.selvevex.selvevex.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.datatransfer.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a parking space to one of the user's cars: pick the car (an option), the park (park list
 * in "space" mode) and the space (a popup list), then bind (209).
 */
public class BindCarPlaceActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivSwitch;
    View placeLayout;
    TextView placeText, parkText;
    PopupWindow placePopup;
    List<String> placeList = new ArrayList<>();
    OptionAdapter optionAdapter;
    Park park;
    final ParkingApi parkingApi = new ParkingApi();

    /**
     * The loading is always dismissed first, and failure is checked before the what code, so the
     * branches below only ever see successful replies.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.arg1 != 1) {
                showToast(msg.obj.toString());
            } else if (msg.what == 900) {
                User user = JSON.parseObject(msg.obj.toString(), User.class);
                if (user.getCarInfos() != null) {
                    for (CarInfo car : JSON.parseArray(user.getCarInfos(), CarInfo.class)) {
                        // Plates are appended, not replaced; the profile is requested only in
                        // onCreate, so the list is filled once.
                        optionAdapter.options.add(car.getPlateNum());
                    }
                }
                optionAdapter.notifyDataSetChanged();
            } else if (msg.what == 222) {
                // Cleared first because another park can be picked, and the previous park's spaces
                // must not remain.
                placeList.clear();
                for (ParkSpace space : JSON.parseArray(msg.obj.toString(), ParkSpace.class)) {
                    placeList.add(space.getCode());
                }
                ((BaseAdapter) ((ListView) placePopup.getContentView()).getAdapter()).notifyDataSetChanged();
            } else if (msg.what == 209) {
                showToast(getString(R.string.bind_place_success));
                finish();
            }
        }
    };

    /** The user's plates; tapping one turns the place section on. */
    static class OptionAdapter extends BaseAdapter {
        final BindCarPlaceActivity activity;
        final List<String> options = new ArrayList<>();
        /**
         * The row last tapped, set by the choice listener; while it is null, selected() returns
         * null and submit does nothing.
         */
        TextView chosen;

        OptionAdapter(BindCarPlaceActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call instead of reusing convertView, and each one
            // gets its own choice listener bound to that view.
            TextView textView = new TextView(activity);
            // Padding is in raw pixels, not dp.
            textView.setPadding(24, 24, 24, 24);
            textView.setText(options.get(position));
            textView.setOnClickListener(new BindCarPlaceChoiceListener(this, textView));
            return textView;
        }

        /** The plate last picked. */
        String selected() {
            return chosen == null ? null : chosen.getText().toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.bind_car_place);
        setContentView(R.layout.activity_bind_car_place);
        ivSwitch = findViewById(R.id.iv_switch);
        placeLayout = findViewById(R.id.ll_place);
        placeText = findViewById(R.id.tv_place);
        parkText = findViewById(R.id.tv_park);
        optionAdapter = new OptionAdapter(this);
        ((ListView) findViewById(R.id.lv_options)).setAdapter(optionAdapter);
        // The popup's content is this ListView; the handler reaches its adapter through
        // getContentView, so the content must stay a ListView over an adapter.
        ListView placeListView = new ListView(this);
        placeListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, placeList));
        placeListView.setOnItemClickListener(new BindCarPlaceItemClickListener(this));
        // Full width, as tall as its rows, and focusable.
        placePopup = new PopupWindow(placeListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        parkText.setOnClickListener(this);
        placeText.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        showLoading();
        UserApi.getUserInfo(handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_park) {
            // The "space" mode makes the park list return the tapped park as the result. Request
            // code 1 is not checked on return, so any OK result with data is read as the park.
            startActivityForResult(new Intent(this, ParkListActivity.class).putExtra("PARAM_KEY", "space"), 1);
        } else if (v.getId() == R.id.tv_place) {
            // Can be opened before a park is picked; the list is then empty.
            placePopup.showAsDropDown(placeText);
        } else if (park != null && optionAdapter.selected() != null) {
            showLoading();
            parkingApi.bindParkSpace(park.getMapId(), optionAdapter.selected(), placeText.getText().toString(), handler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The picked Park comes back under PARAM_KEY.
            park = (Park) data.getSerializableExtra("PARAM_KEY");
            parkText.setText(park.getName());
            showLoading();
            // Loading the spaces by map id leads to reply 222, which refills the popup list.
            parkingApi.listParkSpaces(park.getMapId(), handler);
        }
    }
}
