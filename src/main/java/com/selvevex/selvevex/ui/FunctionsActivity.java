/*
 * Menu screen whose four entries are wired to listener classes that each receive this activity.
 * onParkingRecordResult turns a parking record reply into a jump to the indoor map at the parked
 * space. checkBalance shows loading and starts a balance query whose reply goes to balanceHandler.
 * Both are package-private and final so those helper classes can call them.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.ParkingRecord;
import com.jalrovan.tdnavigationmodule.MApplication;
import com.jalrovan.tdnavigationmodule.NavigationConfig;
import com.jalrovan.tdnavigationmodule.ui.TDMapViewActivity;

/**
 * 用于显示各种功能按钮
 */

public class FunctionsActivity extends BaseActivity {

    private ParkingApi parkRequest;
    private Handler balanceHandler = new BalanceHandler(this);
    private Handler dataHandler = new FunctionsMessageHandler(this);

    final void onParkingRecordResult(int requestType, String result) {
        try {
            // An indoor position is checked first; without one the result is ignored, even an
            // error message.
            if (MApplication.getIndoorPosition() == null) {
                showMessage(R.string.no_indoor_position);
            } else {
                // Type 1 means success with a JSON array of records; other types carry a message
                // to show.
                if (requestType == 1) {
                    JSONArray parkingRecords = JSONArray.parseArray(result);
                    // Exactly one record is required: zero records, or two or more, both show the
                    // no-record message.
                    if (parkingRecords.size() != 1) {
                        showMessage(R.string.no_parking_record);
                    } else {
                        ParkingRecord parkingRecord = JSONObject.parseObject(parkingRecords.getString(0), ParkingRecord.class);
                        // The map id goes into the static NavigationConfig before the map activity
                        // starts, since the intent does not carry it.
                        NavigationConfig.mapId = parkingRecord.getMapId();
                        Intent intent = new Intent(FunctionsActivity.this, TDMapViewActivity.class);
                        // The record's code is passed as the parkingSpace extra.
                        intent.putExtra("parkingSpace", parkingRecord.getCode());
                        startActivity(intent);
                    }
                } else {
                    showMessage(result);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a result that is not a JSON array, is only logged and the user
            // sees no message.
            AppLog.logException(e);
        }
    }

    final void checkBalance() {
        showLoading();
        UserApi.getBalance(balanceHandler);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getResources().getString(R.string.other));
        parkRequest = new ParkingApi();
        findViewById(R.id.ll_wallet).setOnClickListener(new WalletClickListener(this));
        findViewById(R.id.ll_share).setOnClickListener(new BookParkClickListener(this));
        findViewById(R.id.ll_backforcar).setOnClickListener(new ParkListClickListener(this));
        findViewById(R.id.publish_car).setOnClickListener(new CarSpaceClickListener(this));
    }
}
