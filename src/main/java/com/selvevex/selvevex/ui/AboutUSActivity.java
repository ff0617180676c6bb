/*
 * Shows the about screen. It binds the views and fills the version label with the app's version
 * name. Tapping the link view opens that view's own text as a URL with an ACTION_VIEW intent.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.jpush.AppVersionProvider;

public class AboutUSActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView textView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.about_us_title));
        // Binding comes after setContentView so the views exist, and before the next line, which
        // reads textView.
        ButterKnife.bind(this);
        textView.setText(AppVersionProvider.getVersionName(this));
    }

    @OnClick(R.id.open_url)
    public void onViewClicked(TextView textView) {
        // The tapped view's text is the URL; appending an empty string turns the CharSequence into
        // a String for Uri.parse.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(textView.getText() + "")));
    }
}
