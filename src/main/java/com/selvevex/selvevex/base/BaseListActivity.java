/*
 * Base for screens built on one paged LoadMoreListView. Subclasses supply the list view, the page
 * loader and a LoadMoreHelper, and the start, finish, empty and no-more methods forward to that
 * helper. Each forward checks for a null helper, so a subclass that overrides neither accessor
 * gets no-ops.
 */
package com.selvevex.selvevex.base;

import android.view.View;

import com.selvevex.selvevex.common.view.LoadMoreHelper;
import com.selvevex.selvevex.common.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with one paged list: the list, its LoadMoreHelper (empty and "no more" states) and the page loader.
 */
public abstract class BaseListActivity extends BaseActivity {

  /** Shown by the helper when the list is empty; null uses the helper's own text. */
  protected View emptyView;

  protected List<Object> listData = new ArrayList<>();

  /** The list's helper. Subclasses override this accessor or its other name, getListHelper(). */
  protected LoadMoreHelper getLoadMoreHelper() {
    return getListHelper();
  }

  protected LoadMoreHelper getListHelper() {
    return null;
  }

  protected abstract LoadMoreListView getListView();

  protected abstract void loadData();

  protected void startListLoading() {
    // The helper is looked up on every call rather than cached, so a subclass may create it after
    // the screen starts.
    if (getLoadMoreHelper() != null) {
      getLoadMoreHelper().startLoading();
    }
  }

  protected void finishListLoading() {
    if (getLoadMoreHelper() != null) {
      getLoadMoreHelper().finishLoading();
    }
  }

  protected void showEmptyView() {
    if (getLoadMoreHelper() != null) {
      getLoadMoreHelper().showEmpty();
    }
  }

  protected void showNoMoreData() {
    if (getLoadMoreHelper() != null) {
      getLoadMoreHelper().showNoMore();
    }
  }
}
