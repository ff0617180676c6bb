/*
 * Turns a space picked on the web page into a booking screen: the page's JSON becomes a ParkSpace,
 * its type chooses the screen, and the space is passed on together with the activity's own
 * PARAM_KEY extra. WebViewActivity registers it under the name app.
 */
package com.selvevex.selvevex.ui.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.ui.book.BookParkActivity;
import com.selvevex.selvevex.ui.book.BookShareParkActivity;

/**
 * The space-selection page calls app.book(spaceJson): a shared space opens the shared booking
 * with the park this page was opened for, any other space the plain booking.
 */
public class BookSpaceBridge {
    final WebViewActivity activity;

    BookSpaceBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void book(String spaceJson) {
        ParkSpace space = JSONObject.parseObject(spaceJson, ParkSpace.class);
        // Only the exact type "SHARED_SPACE" chooses the shared booking; a null or any other type
        // falls back to the plain one.
        boolean shared = "SHARED_SPACE".equals(space.getType());
        Intent intent = new Intent(activity, shared ? BookShareParkActivity.class : BookParkActivity.class);
        intent.putExtra("PARAM_KEY", space);
        // Passes on the Park this web view was opened with, or null if there was none.
        intent.putExtra("PARAM_KEY1", activity.getIntent().getSerializableExtra("PARAM_KEY"));
        activity.startActivity(intent);
    }
}
