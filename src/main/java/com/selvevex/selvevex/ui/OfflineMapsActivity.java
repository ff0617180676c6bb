/*
 * Builds both pages up front and serves them from a fixed array, so the pager never rebuilds page
 * content. The radio tabs choose which page shows, and the downloads tab is checked at start.
 */
package com.selvevex.selvevex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.parking.download.CityListPager;
import com.selvevex.selvevex.parking.download.DownloadManagerPager;

/**
 * Offline maps: the downloads (page 0) and the city list (page 1), switched by the two tabs.
 */
public class OfflineMapsActivity extends BaseActivity {

    ViewPager viewPager;
    View cityIndicator;
    View downloadIndicator;
    TextView cityTab;
    TextView downloadTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_maps);
        ToolbarHelper.setupToolbar(this, getSupportActionBar(), getString(R.string.offline_maps_title));
        viewPager = findViewById(R.id.vp_offline);
        cityIndicator = findViewById(R.id.city_indicator);
        downloadIndicator = findViewById(R.id.down_indicator);
        cityTab = findViewById(R.id.rb_city);
        downloadTab = findViewById(R.id.rb_down);
        // Only the root views are kept. Index 0 is downloads and index 1 is the city list, and the
        // tab listener has to switch pages in the same order.
        final View[] pages = {new DownloadManagerPager(this).rootView, new CityListPager(this).rootView};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key that instantiateItem returns, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view instance is added again whenever its page comes back. That works
                // only because destroyItem detached it first; addView throws for a view that
                // already has a parent.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        RadioGroup tabs = findViewById(R.id.rg_tabs);
        // The listener is attached before check so the initial selection reaches it, but
        // RadioGroup skips the callback if the layout already has that button checked.
        tabs.setOnCheckedChangeListener(new OfflineMapTabListener(this));
        tabs.check(R.id.rb_down);
    }
}
