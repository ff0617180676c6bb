/*
 * Builds its layout in code: a spinner and a line of text in a padded horizontal row, with the
 * text replaceable through setLoadingText.
 */
package com.selvevex.selvevex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The screens' loading dialog: a spinner and a line of text. */
public class LoadingDialog extends Dialog {

  private final TextView textView;

  public LoadingDialog(Context context) {
    super(context);
    LinearLayout layout = new LinearLayout(context);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    // 16 dp in pixels, used for the outer padding and for the gap before the text.
    int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
    layout.setPadding(pad, pad, pad, pad);
    layout.addView(new ProgressBar(context));
    textView = new TextView(context);
    textView.setPadding(pad, 0, 0, 0);
    textView.setText("加载中");
    layout.addView(textView);
    setContentView(layout);
  }

  public void setLoadingText(String text) {
    textView.setText(text);
  }
}
