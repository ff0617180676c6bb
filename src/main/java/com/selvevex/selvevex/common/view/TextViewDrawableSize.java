/*
 * Adds no behaviour of its own: both constructors hand straight to AppCompatTextView, so it draws
 * and measures exactly like that view.
 */
package com.selvevex.selvevex.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The banner's pay/cancel button: a TextView with a compound drawable. */
public class TextViewDrawableSize extends AppCompatTextView {

  public TextViewDrawableSize(Context context) {
    super(context);
  }

  public TextViewDrawableSize(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
