/*
 * Handles the guide's enter button. It marks "User_Guide" as seen so FlashActivity skips the guide
 * on later launches, opens LoginActivity with FLAG_ACTIVITY_NEW_TASK, and finishes the guide.
 */
package com.selvevex.selvevex;

import android.content.Intent;
import android.view.View;

import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.ui.account.LoginActivity;

class GuideEnterListener implements View.OnClickListener {
  final GuideActivity guideActivity;

  GuideEnterListener(GuideActivity guideActivity) {
    super();
    this.guideActivity = guideActivity;
  }

  @Override
  public void onClick(View v) {
    PreferenceStore.getInstance().put("User_Guide", true);
    Intent intent = new Intent(guideActivity, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    guideActivity.startActivity(intent);
    guideActivity.finish();
  }
}
