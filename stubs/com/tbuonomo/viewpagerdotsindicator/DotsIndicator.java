// Stand-in for the DotsIndicator library view: a row of dots, one per page of the given support
// ViewPager, the current page's dot shown solid and the others faded.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DotsIndicator extends LinearLayout {

  public DotsIndicator(Context context) {
    super(context);
  }

  public DotsIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewPager(ViewPager pager) {
    removeAllViews();
    // Dot size, spacing and colour are fixed here as 8dp white ovals with 4dp margins each side,
    // whereas the library reads them from XML attributes such as dotsColor and dotsSize.
    int size = (int) (8 * getResources().getDisplayMetrics().density);
    int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    for (int i = 0; i < count; i++) {
      View dot = new View(getContext());
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.OVAL);
      shape.setColor(Color.WHITE);
      dot.setBackground(shape);
      LayoutParams lp = new LayoutParams(size, size);
      lp.setMargins(size / 2, 0, size / 2, 0);
      addView(dot, lp);
    }
    select(pager.getCurrentItem());
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        select(position);
      }
    });
  }

  private void select(int position) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
    }
  }
}
