/*
 * Lets the user search the POIs posted by the map screen, then answers with one sticky event and
 * closes. onCreate copies the sticky POI list into allPois, shows it through an adapter backed by
 * shownPois, and refilters shownPois on every text change. With type 1 it also builds one button
 * per non-space POI type. With any other type it shows the route chooser, whose entries post
 * ChangeResultEvent codes.
 */
package com.jalrovan.tdnavigationmodule.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovan.tdmap.bean.Poi;
import com.jalrovan.tdnavigationmodule.event.SearchResultEvent;
import com.jalrovan.tdnavigationmodule.event.UtilityServiceEvent;
import com.jalrovan.tdnavigationmodule.event.route.ChangeResultEvent;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Search on the indoor map. "type" 1: find a POI or a nearby service; 2 / 3: choose the route's
 * start / destination (a POI, my position, or a point picked on the map). The map's POIs come as
 * the sticky list the map screen posts; the answer goes back as a sticky event.
 */
public class TDSearchActivity extends BaseActivity {

    private int type;
    private final List<Poi> allPois = new ArrayList<>();
    /**
     * The adapter's backing list: it is changed in place and followed by notifyDataSetChanged, and
     * never replaced.
     */
    private final List<Poi> shownPois = new ArrayList<>();
    private ArrayAdapter<Poi> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_search);
        // Any type other than 1 is treated as route choosing and is passed on as the event's
        // second value.
        type = getIntent().getIntExtra("type", 1);
        // The sticky list is read but not removed, so it stays on the bus for the next search;
        // every element is cast to Poi, and any other element throws ClassCastException.
        List<?> posted = EventBus.getDefault().getStickyEvent(ArrayList.class);
        if (posted != null) {
            for (Object o : posted) {
                allPois.add((Poi) o);
            }
        }
        shownPois.addAll(allPois);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shownPois);
        ListView list = findViewById(R.id.search_result_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list tap with type 1 answers a plain search; with any other type it sends code
                // 129 together with the tapped POI.
                answer(type == 1 ? new SearchResultEvent(shownPois.get(position))
                        : new ChangeResultEvent(129, type, shownPois.get(position)));
            }
        });
        ((EditText) findViewById(R.id.search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shownPois.clear();
                for (Poi poi : allPois) {
                    // Matching is a case-sensitive substring test on the trimmed input, so empty
                    // input matches every POI and restores the full list.
                    if (poi.getName().contains(s.toString().trim())) {
                        shownPois.add(poi);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        View chooser = findViewById(R.id.search_route_chooser);
        LinearLayout utilities = findViewById(R.id.search_utilities);
        if (type == 1) {
            chooser.setVisibility(View.GONE);
            // LinkedHashSet drops duplicate types and keeps them in first-seen order: the types
            // space, toilet, atm, toilet give the buttons toilet, then atm.
            Set<String> services = new LinkedHashSet<>();
            for (Poi poi : allPois) {
                if (!"space".equals(poi.getType())) {
                    services.add(poi.getType());
                }
            }
            for (final String service : services) {
                TextView item = new TextView(this);
                item.setText(service);
                item.setPadding(24, 16, 24, 16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer(new UtilityServiceEvent(service));
                    }
                });
                utilities.addView(item);
            }
        } else {
            utilities.setVisibility(View.GONE);
            findViewById(R.id.search_my_position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // My position sends code 128 with no POI; picking on the map sends 130, also
                    // without a POI.
                    answer(new ChangeResultEvent(128, type, null));
                }
            });
            findViewById(R.id.search_pick_on_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(new ChangeResultEvent(130, type, null));
                }
            });
        }
    }

    private void answer(Object event) {
        // Posted as sticky so that the screen resumed after this one finishes can still receive
        // it.
        EventBus.getDefault().postSticky(event);
        finish();
    }
}
