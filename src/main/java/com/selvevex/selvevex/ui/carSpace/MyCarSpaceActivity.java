/*
 * Manages the user's own parking spaces from one list screen. loadSpaces requests the list, and
 * every reply lands on MyCarSpaceHandler, which calls showSpaces for code 226 and reloads the list
 * after other successes. The publish button sends the typed code, with the current park id when
 * MainActivity has one. The row buttons in MySpaceAdapter call release, cancelRelease and delete
 * with the row's JSON object. A publish or release reply leaves this screen for the success page.
 */
package com.selvevex.selvevex.ui.carSpace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.ParkingSpaceApi;
import com.selvevex.selvevex.datatransfer.domain.ShareModel;
import com.selvevex.selvevex.datatransfer.domain.event.TimeEvent;
import com.selvevex.selvevex.ui.book.BookSuccessActivity;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The user's own spaces: publish one by its code in the current park, share (release) it for the
 * next 30 days all day, cancel the sharing, or delete it.
 */
public class MyCarSpaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by all ParkingSpaceApi calls here, so the reply's message code and body shape decide
     * what happens next.
     */
    Handler handler = new MyCarSpaceHandler(this);
    MySpaceAdapter adapter;
    private EditText codeInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_space);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.my_car_space_title));
        codeInput = findViewById(R.id.et_code);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        adapter = new MySpaceAdapter(this);
        ((ListView) findViewById(R.id.lv_space)).setAdapter(adapter);
        // Loaded only in onCreate, not on resume.
        loadSpaces();
    }

    void loadSpaces() {
        showLoading();
        ParkingSpaceApi.getMyParkingSpaces(handler);
    }

    /** 226 answers the list, the published space (an object) or nothing (a release); the last two open the success page, whose 完成 brings this screen back. */
    void showSpaces(String json) {
        // The reply's shape picks the case. A JSON array is the list, so [] shows an empty list.
        // Any other text opens the success page, with share for an empty body and publish
        // otherwise.
        if (json.startsWith("[")) {
            adapter.setSpaces(JSONArray.parseArray(json, JSONObject.class));
        } else {
            startActivity(new Intent(this, BookSuccessActivity.class).putExtra("PARAM_KEY", json.isEmpty() ? "share" : "publish"));
            // This screen is finished, so going back from the success page does not return to this
            // instance.
            finish();
        }
    }

    /** Publish button: adds the typed space code. */
    @Override
    public void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        // Blank or whitespace-only input stops here with a hint and sends nothing.
        if (code.isEmpty()) {
            showToast(getString(R.string.input_space_code_tip));
            return;
        }
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("code", new StringBody(code));
            // Without a current park id, only the code part is sent.
            if (MainActivity.parkId != null) {
                entity.addPart("parkId", new StringBody(MainActivity.parkId));
            }
            showLoading();
            ParkingSpaceApi.addSharedParkingSpace(entity, handler);
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }

    void release(JSONObject space) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        ShareModel model = new ShareModel();
        model.setStartTime(day.format(new Date()));
        // The window runs from today to 30 days on: 30*24*3600*1000 = 2,592,000,000 ms, which is
        // above the int maximum of 2,147,483,647. The 30L keeps the product in long arithmetic.
        model.setEndTime(day.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        // All four lists go out empty rather than null, so the request carries only the two dates.
        model.setRepetitionPeriod(new ArrayList<String>());
        model.setUnsharedDate(new ArrayList<String>());
        model.setTimeBoths(new ArrayList<TimeEvent>());
        model.setChargeStandardRequests(new ArrayList<Object>());
        showLoading();
        // The reply is handled by showSpaces, which opens the success page and finishes this
        // screen.
        ParkingSpaceApi.releaseParkingSpace(space.getString("id"), model, handler);
    }

    void cancelRelease(JSONObject space) {
        showLoading();
        ParkingSpaceApi.cancelRelease(space.getString("id"), handler);
    }

    void delete(JSONObject space) {
        showLoading();
        ParkingSpaceApi.deleteParkingSpace(space.getString("id"), handler);
    }
}
