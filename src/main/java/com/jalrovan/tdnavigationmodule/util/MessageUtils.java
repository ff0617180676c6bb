/*
 * Shows text as a short toast through ToastUtils and adds nothing else.
 */
package com.jalrovan.tdnavigationmodule.util;

import android.content.Context;

/**
 * Short messages of the navigation screens.
 */
public class MessageUtils {
    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }
}
