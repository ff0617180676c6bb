/*
 * Either loads a URL in a WebView with JavaScript on, or shows a booking summary as inline HTML.
 * The URL comes from newIntent or any intent carrying PARAM_KEY1; if a Park is also attached under
 * PARAM_KEY, its id is added as the parkId query parameter. Pages can call the BookSpaceBridge
 * exposed as app, which reads this activity's intent, so the Park reaches the booking screen.
 * Without a URL, the text comes from string resources filled from the extras.
 */
package com.selvevex.selvevex.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.domain.BookSuccessModel;
import com.selvevex.selvevex.datatransfer.domain.Park;

/**
 * Shows the web page under PARAM_KEY1; without one it shows the booking just made (a
 * BookSuccessModel under PARAM_KEY, or the free minutes under "time").
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("PARAM_KEY1", url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new BookSpaceBridge(this), "app");
        String url = getIntent().getStringExtra("PARAM_KEY1");
        Object park = getIntent().getSerializableExtra("PARAM_KEY");
        if (url != null && park instanceof Park) { // the page of the park tapped: it lists that park's spaces
            // appendQueryParameter encodes the id and adds it after any existing query: "?a=1"
            // becomes "?a=1&parkId=…".
            url = Uri.parse(url).buildUpon().appendQueryParameter("parkId", ((Park) park).getId()).toString();
        }
        // Headers passed to loadUrl go only with this first request; pages reached later through
        // links load without them.
        if (url != null) {
            // the pages are the user's own (bills, spaces): they get the token as the API calls do
            webView.loadUrl(url, java.util.Collections.singletonMap("jwt", PreferenceStore.getInstance().getString("JWT", "")));
        } else {
            // With null base and history URLs the summary is a standalone page with no origin for
            // relative resources; UTF-8 keeps non-ASCII resource text intact.
            webView.loadDataWithBaseURL(null, bookingText(), "text/html", "UTF-8", null);
        }
    }

    private String bookingText() {
        Object extra = getIntent().getSerializableExtra("PARAM_KEY");
        // A BookSuccessModel fills seven placeholders of the success page, in order. Any other or
        // missing extra falls back to the order tips with the "time" extra, which may be null.
        if (extra instanceof BookSuccessModel) {
            BookSuccessModel model = (BookSuccessModel) extra;
            return getString(R.string.book_success_page, model.getParkName(), model.getParkAddress(), model.getCarPlace(),
                    model.getCarNum(), model.getBookTime(), model.getOrder(), model.getPay());
        }
        return getString(R.string.order_success_tips, getIntent().getStringExtra("time"));
    }
}
