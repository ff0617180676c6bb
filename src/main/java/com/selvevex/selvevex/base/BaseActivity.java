/*
 * Gives every screen one lazily created LoadingDialog plus shared toast and keyboard helpers.
 * showLoading builds the dialog on first use. hideLoading, dismissLoading and dismissProgress all
 * close that same dialog, and onDestroy closes it before the activity goes. The toast, message and
 * tip helpers all end in one short Toast.
 */
package com.selvevex.selvevex.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selvevex.selvevex.common.view.LoadingDialog;

/**
 * Base of the app's screens: one loading dialog (shown and closed under several names) and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Stays null until the first showLoading call and is reused after that, which is why hideLoading
   * checks for null.
   */
  protected LoadingDialog loadingDialog;

  public void showLoading() {
    showLoading(true);
  }

  public void showLoading(boolean cancelable) {
    // A finishing activity gets no dialog, so nothing is shown over a window that is going away.
    if (isFinishing()) {
      return;
    }
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.setCancelable(cancelable);
    // A second call while the dialog is up only updates cancelable and does not show it again.
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  public void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  public void showProgress() {
    showLoading();
  }

  public void dismissLoading() {
    hideLoading();
  }

  public void dismissProgress() {
    hideLoading();
  }

  public void showToast(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }

  public void showToast(int resId) {
    showToast(getString(resId));
  }

  public void showMessage(String text) {
    showToast(text);
  }

  public void showMessage(int resId) {
    showToast(resId);
  }

  public void showTip(int resId) {
    showToast(resId);
  }

  public void hideKeyboard() {
    View focus = getCurrentFocus();
    if (focus != null) {
      ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  @Override
  protected void onDestroy() {
    hideLoading();
    super.onDestroy();
  }
}
