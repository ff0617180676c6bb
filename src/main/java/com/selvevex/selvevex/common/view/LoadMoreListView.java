/*
 * Pages a list by watching its own scrolling. When the last row comes into view and no load is
 * running or finished, it switches the footer to loading text and calls its listener once. The
 * owner must then call loadMoreComplete, setNoMore or reset, because loading stays true until one
 * of them runs. A second callback receives every scroll, along with whether the list is at its
 * top.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a footer that asks its listener for the next page when the last row shows.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  /** Told of every scroll of the list. */
  public interface ScrollViewCallbacks {
    void onScrollChanged(int firstVisibleItem, boolean atTop);
  }

  private OnLoadMoreListener loadingListener;
  private ScrollViewCallbacks scrollViewCallbacks;
  private boolean loadMoreEnabled = true;
  private boolean loading;
  private boolean noMore;
  /**
   * Added once in the constructor as a non-selectable footer, and hidden until a load starts or
   * the list is marked complete.
   */
  private final TextView footer;

  public LoadMoreListView(Context context) {
    this(context, null);
  }

  public LoadMoreListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    footer = new TextView(context);
    footer.setGravity(Gravity.CENTER);
    int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
    footer.setPadding(0, pad, 0, pad);
    footer.setVisibility(GONE);
    addFooterView(footer, null, false);
    // Registers itself as the scroll listener; a later setOnScrollListener call replaces it, and
    // paging then stops.
    super.setOnScrollListener(this);
  }

  public void setLoadingListener(OnLoadMoreListener listener) {
    loadingListener = listener;
  }

  public void setLoadMoreEnabled(boolean enabled) {
    loadMoreEnabled = enabled;
    if (!enabled) {
      footer.setVisibility(GONE);
    }
  }

  public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
    scrollViewCallbacks = callbacks;
  }

  /** Ends the footer's loading state. */
  public void loadMoreComplete() {
    loading = false;
    // The footer stays visible only when the list was already marked complete.
    footer.setVisibility(noMore ? VISIBLE : GONE);
  }

  /** Marks the list as complete: the footer says so and no more pages are asked for. */
  public void setNoMore(String text) {
    noMore = true;
    loading = false;
    footer.setText(text);
    footer.setVisibility(VISIBLE);
  }

  /** Back to the first page: not loading, not complete. */
  public void reset() {
    loading = false;
    noMore = false;
    footer.setVisibility(GONE);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (scrollViewCallbacks != null) {
      View first = getChildAt(0);
      // At top means the first row is showing and has not scrolled above the top padding; an empty
      // list counts as at top.
      scrollViewCallbacks.onScrollChanged(firstVisibleItem,
          firstVisibleItem == 0 && (first == null || first.getTop() >= getPaddingTop()));
    }
    // There must be more items than header and footer views, so a list that shows only its footer
    // never asks for a page. For example, with 20 rows and one footer the total is 21; showing 9
    // items from position 12 reaches 21 and starts a load.
    if (loadMoreEnabled && !loading && !noMore && loadingListener != null
        && visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
        && firstVisibleItem + visibleItemCount >= totalItemCount) {
      loading = true;
      footer.setText("正在加载…");
      footer.setVisibility(VISIBLE);
      loadingListener.onLoadMore();
    }
  }
}
