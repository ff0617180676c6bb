/*
 * Shows the feedback layout under a toolbar with a blank title; this activity adds no other
 * behavior.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;

public class FeedbackActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // An empty string leaves the toolbar title blank.
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
    }
}
