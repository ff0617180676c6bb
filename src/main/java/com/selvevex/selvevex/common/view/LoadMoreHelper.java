/*
 * Maps list states onto LoadMoreListView calls. Starting resets the footer, finishing ends its
 * loading state, the end of data sets the no-more text, and the empty state shows an empty view.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Runs a paged list's states: loading, end of data and the empty view.
 */
public class LoadMoreHelper {

  private final Context context;
  private final LoadMoreListView listView;
  private View emptyView;

  public LoadMoreHelper(Context context, LoadMoreListView listView) {
    this.context = context;
    this.listView = listView;
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
  }

  /** The rows are the adapter's; the helper keeps none. */
  public void setData(List<?> data) {
  }

  public void startLoading() {
    listView.reset();
  }

  public void finishLoading() {
    listView.loadMoreComplete();
  }

  public void showNoMore() {
    listView.setNoMore("没有更多了");
  }

  /** Shows the empty view, or a plain "no records" text when none was given. */
  public void showEmpty() {
    listView.loadMoreComplete();
    // Without an empty view, a centred text is added once as a header and kept as the empty view,
    // so later calls only make it visible again.
    if (emptyView == null) {
      TextView text = new TextView(context);
      text.setText("暂无记录");
      text.setPadding(0, 48, 0, 48);
      text.setGravity(android.view.Gravity.CENTER);
      listView.addHeaderView(text, null, false);
      emptyView = text;
    }
    emptyView.setVisibility(View.VISIBLE);
  }
}
