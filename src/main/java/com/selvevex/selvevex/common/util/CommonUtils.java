/*
 * Static helpers used across screens: two-decimal formatting, connectivity and GPS checks through
 * system services, screen and status bar sizes, dp conversion, margin setting and keyboard hiding.
 * None of them keeps state. Each reads what it needs from the context it is given or from the
 * application context.
 */
package com.selvevex.selvevex.common.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.selvevex.selvevex.service.ContextManager;

import java.text.DecimalFormat;

/**
 * Number formatting and small device/view helpers shared by the screens.
 */
public class CommonUtils {

    /** Two decimals, e.g. 3.5 gives "3.50". */
    public static String format(double value) {
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12" and 0.375 gives "0.38".
        return new DecimalFormat("0.00").format(value);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline, and only an active network that is connected counts
        // as online.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled() {
        // Uses the application context, so it works without an activity.
        LocationManager lm = (LocationManager) ContextManager.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform does not define the dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed; any other view is left as it
        // is.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
