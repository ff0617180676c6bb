/*
 * Holds no state of its own; the two-argument constructor lets a layout inflate it.
 */
package com.selvevex.selvevex.ui.park;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plate entry field; getNumber() gives the typed plate in upper case without spaces.
 */
public class PlateInputView extends EditText {

    public PlateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNumber() {
        // Only plain spaces are dropped, and toUpperCase uses the default locale: " a b12" becomes
        // "AB12".
        return getText().toString().replace(" ", "").toUpperCase();
    }
}
