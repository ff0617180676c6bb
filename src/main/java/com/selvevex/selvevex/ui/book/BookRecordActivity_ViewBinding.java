/*
 * Attaches BookRecordActivity's list field to the view with id content, looked up as a
 * LoadMoreListView. unbind clears the field and throws if it is called twice.
 */
package com.selvevex.selvevex.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.view.LoadMoreListView;

public class BookRecordActivity_ViewBinding implements Unbinder {
  private BookRecordActivity target;

  @UiThread
  public BookRecordActivity_ViewBinding(BookRecordActivity target, View source) {
    this.target = target;

    // The field name differs from the id. The lookup fails if no view with id content exists or if
    // that view is not a LoadMoreListView.
    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.content, "field 'loadMoreListView'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreListView = null;
  }
}
