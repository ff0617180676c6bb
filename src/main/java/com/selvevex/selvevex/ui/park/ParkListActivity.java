/*
 * Pages through parks near MainActivity's latitude and longitude, filtered by the search text,
 * into a load-more list. pageIndex is the shared cursor: a search clears the adapter and resets it
 * to 1, a scroll to the end raises it, and every request reads it. Replies go through
 * ParkListHandler into handleParkList, which appends the page and stops paging on a short page.
 * The item, collect, clear and search listeners are given the activity, and mode holds the
 * PARAM_KEY extra read at start.
 */
package com.selvevex.selvevex.ui.park;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.common.view.LoadMoreListView;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.ui.adapter.ParkAdapter;

import java.util.List;

/**
 * Park list with a name search, 15 parks a page. PARAM_KEY "book" books a space in the tapped
 * park, "space" returns the park as the result, no mode opens the park's binding page.
 */
public class ParkListActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {

    public static String parkName;

    String mode;
    Handler handler = new ParkListHandler(this);
    ParkingApi parkService = new ParkingApi();
    ParkAdapter parkAdapter;
    int pageIndex = 1;
    EditText editText;
    View ivCloseSearcher;
    LoadMoreListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_list);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.park_list_title));
        mode = getIntent().getStringExtra("PARAM_KEY");
        editText = findViewById(R.id.et_search);
        ivCloseSearcher = findViewById(R.id.iv_close_searcher);
        ivCloseSearcher.setOnClickListener(new SearchClearClickListener(this));
        findViewById(R.id.tv_search).setOnClickListener(new ParkListRefreshListener(this));
        listView = findViewById(R.id.lv_park);
        parkAdapter = new ParkAdapter(this);
        parkAdapter.setCollectListener(new ParkCollectClickListener(this));
        listView.setAdapter(parkAdapter);
        listView.setOnItemClickListener(new ParkListItemClickListener(this));
        listView.setLoadingListener(this);
        loadParkList();
    }

    /**
     * Static bridge so the listeners can reach the private search.
     */
    static void search(ParkListActivity activity, View v) {
        activity.search();
    }

    private void search() {
        // The clear icon shows only while there is search text.
        ivCloseSearcher.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        // Clearing and restarting at page 1 keeps an earlier query's parks from mixing with the
        // new results.
        parkAdapter.clear();
        pageIndex = 1;
        loadParkList();
    }

    void loadParkList() {
        if (pageIndex == 1) {
            // Only a first page resets the list's paging state, so a new search can page again
            // after an earlier "no more".
            listView.reset();
        }
        showLoading();
        // The search text is trimmed and sent even when it is empty.
        parkService.queryPark(MainActivity.latitude, MainActivity.longitude, null, handler, pageIndex,
                editText.getText().toString().trim());
    }

    void handleParkList(int status, String json) {
        if (status == 1) {
            List<Park> parks = Park.parseList(json);
            parkAdapter.addParks(parks);
            // A short page is the last one: 15 parks keep paging on, 14 or fewer show "no more".
            // When the total is a multiple of 15, one more request returns fewer and ends it.
            if (parks.size() < 15) {
                listView.setNoMore(getString(R.string.no_more_data));
            } else {
                listView.loadMoreComplete();
            }
        } else {
            // On failure the second argument carries the message text, shown as it is.
            showToast(json);
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that loadParkList asks for the next page.
        pageIndex++;
        loadParkList();
    }
}
