/*
 * Posts a map with one entry, key "keyword", on the default EventBus; any subscriber that takes a
 * Map receives it, and an empty input is posted as an empty string.
 */
package com.selvevex.selvevex.home;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Home search: hands the typed text to MainActivity as a keyword event, which opens the parking
 * tab's POI search.
 */
class SearchClickListener implements View.OnClickListener {
    final HomePageController owner;

    SearchClickListener(HomePageController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> event = new HashMap<>();
        event.put("keyword", owner.cityInputText.getText().toString());
        EventBus.getDefault().post(event);
    }
}
