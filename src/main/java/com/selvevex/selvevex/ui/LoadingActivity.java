/*
 * Loading screen that stretches its window to the full width and height, with a tap on the image
 * handed to LoadingCloseClickListener.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;

public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Setting the window size here overrides whatever size the theme would give the window.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView iv = findViewById(R.id.iv);
        iv.setOnClickListener(new LoadingCloseClickListener(this));
    }
}
