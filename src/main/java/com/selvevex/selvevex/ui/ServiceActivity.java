/*
 * Only shows the activity_service layout under a toolbar titled from service_title; it has no
 * logic of its own.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;

/**
 * The service agreement that registration asks the user to accept.
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.service_title);
        setContentView(R.layout.activity_service);
    }
}
