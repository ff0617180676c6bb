/*
 * Gives every banner item the same offsets: 8 dp on the left and right, and half that above and
 * below.
 */
package com.selvevex.selvevex.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing around the home banner cards. */
public class BannerItemDecoration extends RecyclerView.ItemDecoration {

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    // Converted using the screen density, so 8 dp is 24 px at density 3.
    int space = (int) (8 * view.getResources().getDisplayMetrics().density);
    outRect.set(space, space / 2, space, space / 2);
  }
}
