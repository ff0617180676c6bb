/*
 * Lists the user's saved parking lots and lets each row start navigation to its lot. loadData
 * creates the ParkingApi on first use, shows loading and sends the collection query with a
 * handler. onDataLoaded is package-private and final so helper classes in this package can pass it
 * a request type and result text; it adds parsed parks to the adapter and marks the list finished
 * when a page has fewer than 15. Navigation hands coordinates to NavigationActivity through
 * DataCache, not through intent extras.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseListActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.common.view.LoadMoreHelper;
import com.selvevex.selvevex.common.view.LoadMoreListView;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.adapter.ParkAdapter;

import java.util.List;

public class CollectionActivity extends BaseListActivity implements
        LoadMoreListView.OnLoadMoreListener {

    @BindView(R.id.content)
    LoadMoreListView loadMoreListView;
    ParkAdapter adapter;

    ParkingApi parkRequest;
    Handler handler = new CollectionHandler(this);

    int page = 1;

    /**
     * Set once a page comes back short and never reset in this class, so later load-more calls
     * only show the no-more-data footer.
     */
    private boolean finished = false;

    @Override
    protected LoadMoreHelper getLoadMoreHelper() {
        return loadMoreHelper;
    }

    @Override
    protected LoadMoreListView getListView() {
        return loadMoreListView;
    }

    private LoadMoreHelper loadMoreHelper;

    @Override
    protected void loadData() {
        // Created lazily so repeated loads reuse one instance; onLoadMore calls it without a null
        // check and depends on onCreate having run loadData first.
        if (parkRequest == null) {
            parkRequest = new ParkingApi();
        }
        showLoading();
        parkRequest.queryCollection(handler);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_more_listview);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");

        adapter = new ParkAdapter(this);
        adapter.hidePullIcon = true;
        adapter.setNavigateListener(new CollectionNavigateClickListener(this));
        adapter.setCollectListener(new CollectionAddClickListener(this));
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setLoadingListener(this);
        loadMoreListView.setLoadMoreEnabled(false);
        loadMoreHelper = new LoadMoreHelper(this, getListView());
        loadMoreHelper.setEmptyView(emptyView);
        loadData();
    }


    /**
     * Static bridge so listener classes in this package can reach the private startNavigation.
     */
    static void startNavigation(CollectionActivity activity, View view) {
        activity.startNavigation(view);
    }

    private void startNavigation(View view) {
        // Each row view carries its Park as its tag; a view with no tag gets null here and fails
        // at the first getter below.
        Park park = (Park) view.getTag();
        DataCache dataCache = DataCache.getInstance(this);
        // The start point is the current position from MainActivity's static fields, stored as
        // strings under fixed keys; the intent carries no extras, so NavigationActivity has to
        // read these same keys.
        dataCache.put("startlat", Double.toString(MainActivity.latitude));
        dataCache.put("startlon", Double.toString(MainActivity.longitude));
        dataCache.put("endlon", park.getLon());
        dataCache.put("endlat", park.getLat());
        Intent startIntent = new Intent(this, NavigationActivity.class);
        startActivity(startIntent);
    }

    /**
     * 数据加载完成
     */
    final void onDataLoaded(int requestType, String result) {
        // Type 1 means success with a JSON list of parks; any other type carries a message that is
        // shown as is.
        if (requestType == 1) {
            List<Park> parkings = Park.parseList(result);
            adapter.addParks(parkings);
            // A page size of 15 is assumed: 15 parks leaves more to load, while 14 or 0 marks the
            // end. The isEmpty test is already covered by the size check.
            if (parkings.isEmpty() || parkings.size() < 15) {
                finished = true;
                showNoMoreData();
            }
        } else {
            showMessage(result);
        }

        // Runs after either branch, so a failed first load with no rows still shows the empty
        // view.
        if (adapter.isEmpty()) {
            showEmptyView();
        }

        // Loading is hidden on every path, success or error.
        hideLoading();
    }


    @Override
    public void onLoadMore() {
        page++;
        // Once finished, no further request is sent.
        if (!finished) {
            parkRequest.queryCollection(handler);
        }else{
            // 没有更多记录
            showNoMoreData();
        }
    }
}
