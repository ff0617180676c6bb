/*
 * Main-thread Handler for MainActivity results. It always hides the loading view, then either
 * toasts a network error or hands message 900 to onUserInfoLoaded and starts an AppUpdater check.
 */
package com.selvevex.selvevex;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.datatransfer.client.AppUpdater;

class MainHandler extends Handler {
  final MainActivity mainActivity;


  MainHandler(MainActivity mainActivity) {
    super();
    this.mainActivity = mainActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    mainActivity.hideLoading();
    // Message 900 never counts as an error: with what=900 and arg1=-1, onUserInfoLoaded gets -1
    // and takes its cached-user branch.
    boolean isError = msg.what != 900 && msg.arg1 == -1;
    if (isError) {
      mainActivity.showToast(R.string.net_exception);
    } else {
      switch (msg.what) {
        case 900:
          String data = msg.obj.toString();
          mainActivity.onUserInfoLoaded(msg.arg1, data);
          break;
        default:
            break;
      }
      mainActivity.homeLoader = new AppUpdater(mainActivity);
      mainActivity.homeLoader.checkUpdate();
      super.handleMessage(msg);
    }
  }

}
