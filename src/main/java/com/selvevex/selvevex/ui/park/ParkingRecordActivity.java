/*
 * Loads the user's parking records page by page into a load-more list, with start counting pages
 * from 1. Each reply goes to ParkingRecordHandler, which passes the JSON on through the static
 * showRecords bridge; the page is appended and paging stops on a short page. Tapping a row sends
 * that ParkingRecord to the detail screen as an intent extra.
 */
package com.selvevex.selvevex.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.common.view.LoadMoreListView;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.ParkingRecord;
import com.selvevex.selvevex.ui.adapter.ParkingRecordAdapter;

import java.util.List;

/**
 * The user's parking records, 15 a page; a row opens its detail.
 */
public class ParkingRecordActivity extends BaseActivity
        implements LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    Handler handler = new ParkingRecordHandler(this);
    private ParkingApi parkingApi = new ParkingApi();
    private ParkingRecordAdapter adapter;
    private LoadMoreListView listView;
    /**
     * A page number, not a row offset: 1, 2, 3 as the list is scrolled.
     */
    private int start = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_more_listview);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.parking_record_title));
        listView = findViewById(R.id.content);
        adapter = new ParkingRecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        listView.setOnItemClickListener(this);
        loadRecords();
    }

    private void loadRecords() {
        showLoading();
        parkingApi.queryParkRecords(start, handler);
    }

    static void showRecords(ParkingRecordActivity activity, String json) {
        activity.showRecords(json);
    }

    private void showRecords(String json) {
        // The reply body is parsed as a plain JSON array of records.
        List<ParkingRecord> records = JSONArray.parseArray(json, ParkingRecord.class);
        adapter.addRecords(records);
        // Same rule as the park list: a page of 15 keeps paging on, fewer ends it.
        if (records.size() < 15) {
            listView.setNoMore(getString(R.string.no_more_data));
        } else {
            listView.loadMoreComplete();
        }
        // Checked after appending, so the toast appears only when nothing has been loaded at all;
        // an empty page after full ones adds nothing and shows no toast.
        if (adapter.isEmpty()) {
            showToast(getString(R.string.no_parking_record));
        }
    }

    @Override
    public void onLoadMore() {
        start++;
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type check makes a tap on any row whose item is not a ParkingRecord, including a
        // null item, do nothing.
        Object record = parent.getItemAtPosition(position);
        if (record instanceof ParkingRecord) {
            Intent intent = new Intent(this, ParkingRecordDetailActivity.class);
            // The cast selects the putExtra overload that matches the record's type.
            intent.putExtra("parkingRecord", (ParkingRecord) record);
            startActivity(intent);
        }
    }
}
