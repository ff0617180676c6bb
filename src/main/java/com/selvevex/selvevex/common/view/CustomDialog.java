/*
 * Inflates dialog_custom once in the constructor and wires its close button to dismiss. Callers
 * set the title text and the listener for the confirm button.
 */
package com.selvevex.selvevex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvevex.selvevex.R;

/** The "bind your plate" prompt: a title, a body text, a confirm and a close button. */
public class CustomDialog extends Dialog {

  private final TextView titleView;

  public CustomDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_custom);
    titleView = findViewById(R.id.tv_dialog_title);
    findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setOnConfirmListener(View.OnClickListener listener) {
    // The listener replaces any earlier one and does not dismiss the dialog by itself, so it must
    // close the dialog when needed.
    findViewById(R.id.tv_dialog_confirm).setOnClickListener(listener);
  }
}
