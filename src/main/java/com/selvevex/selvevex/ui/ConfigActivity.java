/*
 * Settings screen for the JSON API base URL and two logging switches. onCreate loads current
 * values into the views. Saving applies the URL through ApiConfig, stores both switches in
 * preferences, also sets the matching static flags, then restarts at the login screen in a new
 * task.
 */
package com.selvevex.selvevex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.ui.account.LoginActivity;
import com.jalrovan.hybridlocationservice.config.LocationConfig;

public class ConfigActivity extends BaseActivity {

    @BindView(R.id.app_log)
    CheckBox appLog;
    @BindView(R.id.td_log)
    CheckBox tdLog;
    @BindView(R.id.baseJsonUrl)
    EditText baseJsonUrl;
    private PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
        ButterKnife.bind(this);
        loadSettings();
    }

    @OnClick(R.id.save)
    public void savaAction() {
        ApiConfig.setBaseUrl(baseJsonUrl.getText().toString());
        // preferences is assigned only in loadSettings, so this relies on onCreate having run it
        // first.
        preferences.put("APP_LOG", appLog.isChecked());
        preferences.put("TD_LOG", tdLog.isChecked());
        // The static flags are set as well so the new logging choices take effect at once.
        AppLog.appLogEnabled = appLog.isChecked();
        LocationConfig.tdLogEnabled = tdLog.isChecked();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, this one included,
        // so the app restarts from login with the new settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        showMessage("");
    }

    private void loadSettings() {
        preferences = PreferenceStore.getInstance();
        appLog.setChecked(preferences.getBoolean("APP_LOG", false));
        // The td switch shows the live static flag, while the app switch shows the stored
        // preference.
        tdLog.setChecked(LocationConfig.tdLogEnabled);
        baseJsonUrl.setText(ApiConfig.jsonApiUrl);
    }

}
