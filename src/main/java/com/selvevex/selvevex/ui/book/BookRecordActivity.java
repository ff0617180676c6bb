/*
 * Lists the user's reservation history page by page, with paged loading driven by the list's
 * load-more callback. Each page adds to records, which the adapter shows. A short or empty page
 * marks the end. Rows can start indoor or outdoor navigation through ZTNavigationActivity.
 * showFeeDialog turns a fee response into a confirmation dialog.
 */
package com.selvevex.selvevex.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseListActivity;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.common.view.LoadMoreHelper;
import com.selvevex.selvevex.common.view.LoadMoreListView;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.domain.BookFee;
import com.selvevex.selvevex.datatransfer.domain.BookRecord;
import com.selvevex.selvevex.datatransfer.domain.ParkTypeEnum;
import com.selvevex.selvevex.ui.ZTNavigationActivity;
import com.selvevex.selvevex.ui.adapter.BookRecordAdapter;
import com.d.a.navigation.NaviParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookRecordActivity extends BaseListActivity
    implements LoadMoreListView.OnLoadMoreListener {

  Handler handler = new BookRecordHandler(this);
  @BindView(R.id.content) LoadMoreListView loadMoreListView;
  private BookRecordAdapter adapter;
  private LoadMoreHelper listHelper;
  /**
   * One-based page number, raised before each load-more request and lowered again when a later
   * page fails.
   */
  private int page = 1;
  /**
   * Set once a short page arrives; reloadRecords resets it.
   */
  private boolean allLoaded = false;
  /**
   * Holds the records from all loaded pages in order; the adapter is given this same list.
   */
  private List<BookRecord> records = new ArrayList<>();
  private ConfirmDialog confirmDialog;
  ParkingApi bookingService;
  BookRecord selectedRecord;

  @Override protected LoadMoreHelper getListHelper() {
    return listHelper;
  }

  @Override protected LoadMoreListView getListView() {
    return loadMoreListView;
  }

  /**
   * Creates the service lazily, so onLoadMore can use it only after this has run once, which
   * onCreate ensures.
   */
  @Override protected void loadData() {
    if (this.bookingService == null) {
      this.bookingService = new ParkingApi();
    }
    this.startListLoading();
    this.bookingService.queryReserveHistory(this.handler, this.page);
  }

  /**
   * Starts again from page 1 with an empty list and restored paging, so the first page is
   * requested again.
   */
  final void reloadRecords() {
    this.records.clear();
    this.allLoaded = false;
    this.page = 1;
    this.adapter.setRecords(records);
    this.startListLoading();
    this.loadData();
  }

  void startNavigation(BookRecord record) {
    Intent intent = new Intent(this, ZTNavigationActivity.class);
    NaviParams params = new NaviParams();
    params.setCode(record.getCode());
    params.setLat(record.getLat());
    params.setLng(record.getLon());
    params.setMapId(record.getMapId());
    params.setPlateNum(record.getPlateNum());
    // Indoor navigation is turned on only when the record's park type maps to INDOOR_PARK.
    params.setHasIndoorNavigation(
        ParkTypeEnum.INDOOR_PARK == ParkTypeEnum.instanceOf(record.getParkType()));
    params.setParkSpaceId(record.getParkingSpaceId());
    intent.putExtra("navigationParam", params);
    startActivity(intent);

    // The same parameters are saved as JSON under "HOME_BANNER" after navigation starts.
    PreferenceStore.getInstance().put("HOME_BANNER", params.toJsonString());
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.load_more_listview);
    ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
    ButterKnife.bind(this);
    adapter = new BookRecordAdapter(this);
    this.loadMoreListView.setAdapter(adapter);
    this.loadMoreListView.setLoadingListener(this);
    loadMoreListView.setLoadMoreEnabled(true);
    this.listHelper = new LoadMoreHelper(this, this.getListView());
    this.listHelper.setData(listData);
    adapter.setClickListener(new BookRecordItemListener(this));
    confirmDialog = new ConfirmDialog(this);
    loadData();
  }

  final void onRecordsLoaded(int status, String response) {
    if (status != 1) {
      showToast(response);
      // a failed further page is asked for again at the next scroll
      if (page > 1) {
        page--;
      }
      finishListLoading();
    } else {
      // A successful call with an empty response adds nothing and leaves allLoaded unchanged; only
      // the spinner stops.
      if (StringUtils.isNotEmpty(response)) {
        List<BookRecord> recordList = JSONArray.parseArray(response, BookRecord.class);
        records.addAll(recordList);
        // The empty view appears only when the first page brings no records at all; an empty later
        // page keeps the current rows.
        if (records.isEmpty() && page == 1) {
          showEmptyView();
        } else {
          adapter.setRecords(records);
        }
        // a page shorter than 15 items is the last one
        if (recordList.isEmpty() || recordList.size() < 15) {
          allLoaded = true;
          showNoMoreData();
        }
      }
      finishListLoading();
    }
  }

  void showFeeDialog(String response) {
    if (StringUtils.isNotEmpty(response)) {
      // Nothing is shown for an empty response; otherwise the fee is the dialog message, with one
      // listener for confirm and one for cancel.
      String fee = JSONObject.parseObject(response, BookFee.class).getFee();
      confirmDialog.show("", fee + "", new FeeConfirmListener(this), new FeeCancelListener(this));
    }
  }

  @Override public void onLoadMore() {
    // The page advances before the check, so once everything is loaded each scroll still raises
    // page but sends no request.
    this.page++;
    if (!this.allLoaded) {
      this.bookingService.queryReserveHistory(this.handler, this.page);
    } else {
      showNoMoreData();
    }
  }
}
