/*
 * Lays out a RecyclerView list like LinearLayoutManager, but stops an IndexOutOfBoundsException
 * raised during a layout pass from reaching the app.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** LinearLayoutManager that survives a wholesale swap of its adapter's data. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

  public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  /**
   * Only that one exception is caught and any other still propagates; a caught pass simply ends
   * early.
   */
  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // the data changed under the layout; the next pass lays out the new list
    }
  }
}
