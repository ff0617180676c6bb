/*
 * Shows the booking confirmation, choosing its toolbar and tip by whether the "PARAM_KEY" extra
 * equals "share". Closing it posts "refresh" on the default EventBus, opens MyCarSpaceActivity and
 * finishes.
 */
package com.selvevex.selvevex.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.ui.carSpace.MyCarSpaceActivity;

import org.greenrobot.eventbus.EventBus;

public class BookSuccessActivity extends BaseActivity {
  @BindView(R.id.tv_pay) TextView tips;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_success);
    String title = getIntent().getStringExtra("PARAM_KEY");
    ButterKnife.bind(this);
    // The extra must be present, because equals is called on it directly.
    if (title.equals("share")) {
      ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
      tips.setText("");
    } else {
      ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
      tips.setText("");
    }
  }

  @OnClick(R.id.img_bnt_id) public void close() {
    // The event goes out before the next screen starts, so subscribers can reload their data.
    EventBus.getDefault().post("refresh");
    startActivity(new Intent(this, MyCarSpaceActivity.class));
    this.finish();
  }
}
