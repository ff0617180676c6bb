/*
 * Shows the first-run guide as a ViewPager of prebuilt pages, one per image in guideImages, with a
 * dots indicator bound to the pager. The pages are inflated once in onCreate and kept in
 * pageViews, which the inner adapter serves by position. The enter button is handled by
 * GuideEnterListener, which records that the guide was seen and moves on to login.
 */
package com.selvevex.selvevex;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    List<View> pageViews;
    private ViewPager pager;
    private DotsIndicator dotsIndicator;
    TextView enterButton;

    /**
     * The order here fixes the page order: position 0 shows the first image.
     */
    private int[] guideImages = {R.drawable.guidepage_pic1, R.drawable.guidepage_pic2, R.drawable.guidepage_pic3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pager = findViewById(R.id.viewpager);
        enterButton = findViewById(R.id.iv_enter);
        dotsIndicator = findViewById(R.id.dots_indicator);
        pageViews = new ArrayList<>();
        for (int image : guideImages) {
            // Inflated with no parent; the adapter attaches each view to the pager only when the
            // pager asks for it.
            View v = LayoutInflater.from(this).inflate(R.layout.guide_pic_item, null);
            ImageView imageView = v.findViewById(R.id.guide_img);
            imageView.setImageResource(image);
            pageViews.add(v);
        }
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new GuidePageListener(this));

        enterButton.setOnClickListener(new GuideEnterListener(this));

        //viewPager绑定indicator
        dotsIndicator.setViewPager(pager);
    }

    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key is the view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns it as the key; destroyItem removes that same
            // view, so the page can be added again later.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
