/*
 * Central reply handler for the home page's requests, dispatching on msg.what to the controller;
 * arg1 carries the result code, with -1 meaning the request failed, and obj carries the response
 * text.
 */
package com.selvevex.selvevex.home;

import android.os.Handler;
import android.os.Message;

import com.selvevex.selvevex.R;

/**
 * Receives every home-page reply. The banner chain is 206 → 202 → 203; the carousel starts when it
 * ends with banners.
 */
class DataHandler extends Handler {
    final HomePageController owner;

    DataHandler(HomePageController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every reply, failed or not, ends the loading state and the pull-to-refresh spinner.
        owner.activity.hideLoading();
        owner.refreshLayout.setRefreshing(false);
        // A countdown reload ends with the last banner step (203) or with any failure, so
        // countdownReloading is cleared in both cases.
        if (msg.what == 203 || msg.arg1 == -1) {
            owner.countdownReloading = false;
        }
        if (msg.arg1 == -1) {
            owner.activity.showToast(R.string.net_exception);
            if (msg.what == 213) {
                // Only the park list (213) pages with load-more, so only it must release the
                // load-more footer.
                owner.listView.loadMoreComplete();
            }
            return;
        }
        // A null obj becomes the text "null".
        String response = String.valueOf(msg.obj);
        switch (msg.what) {
            case 206:
                owner.replaceBanners(msg.arg1, response);
                break;
            case 202:
                owner.mergeStatus(msg.arg1, response);
                break;
            case 203:
                owner.mergeLeaveTime(msg.arg1, response);
                if (!owner.banners.isEmpty()) {
                    owner.startAlert();
                }
                break;
            case 213:
                owner.onParksLoaded(msg.arg1, response);
                break;
            case 216:
                owner.onFeeLoaded(msg.arg1, response);
                break;
            case 217:
                owner.showReserveFee(msg.arg1, response);
                break;
            // Codes 205 and 211 toast their result and then reload the banners; 214 reloads the
            // parks instead.
            case 205:
            case 211:
                showResult(msg.arg1, response);
                owner.loadBanners();
                break;
            case 214:
                showResult(msg.arg1, response);
                owner.refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Result code 1 means success; any other code shows the response text itself as the message.
     */
    private void showResult(int code, String response) {
        if (code == 1) {
            owner.activity.showToast(R.string.done_success);
        } else {
            owner.activity.showToast(response);
        }
    }
}
