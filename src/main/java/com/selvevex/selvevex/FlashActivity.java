/*
 * Splash screen that waits two seconds and then picks the next screen from stored preferences. It
 * opens the guide while "User_Guide" is unset, otherwise login when the stored "JWT" string is
 * empty, otherwise MainActivity, and finishes itself after starting that screen.
 */
package com.selvevex.selvevex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;

import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.ui.account.LoginActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 启动页(即应用加载的时候显示的界面)
 */
public class FlashActivity extends AppCompatActivity {

  private ImageView splashImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_splash);
    splashImage = findViewById(R.id.iv_image);
    // Handler() uses this thread's looper, so FlashTask runs jumpToNext on the main thread after
    // 2000 ms.
    new Handler().postDelayed(new FlashTask(this), 2000);
  }

  /**
   * 判断是否需要登陆
   */
  final void jumpToNext() {
    if(!PreferenceStore.getInstance().getBoolean("User_Guide", false)) {
      startActivity(new Intent(FlashActivity.this, GuideActivity.class));
    }else {
      if(StringUtils.isEmpty(PreferenceStore.getInstance().getString("JWT", ""))){
        startActivity(new Intent(FlashActivity.this, LoginActivity.class));
      }else{
        startActivity(new Intent(FlashActivity.this, MainActivity.class));
      }
    }
    finish();
  }

}
