/*
 * Builds a city-list page from its layout. initViews fills the list with five fixed entries, and
 * an inner BaseAdapter draws them. Each row reuses a view holder and picks its icon and the
 * visibility of its status text from the entry's icon flag.
 */
package com.selvevex.selvevex.parking.download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.domain.CityListData;

import java.util.ArrayList;

/**
 * 城市列表 页面
 */
public class CityListPager {

    public Activity activity;

    public View rootView;

    private ImageView cityIcon;//城市icon
    private EditText cityEdit;//城市搜索
    private ListView cityList;//城市列表

    /**
     * Created in initViews and read by the adapter by position. Nothing shown here changes it
     * after setup.
     */
    private ArrayList<CityListData> cities;

    public CityListPager(Activity activity) {
        this.activity = activity;
        initViews();
    }


    /**
     * The constructor calls this, so rootView and the list are ready as soon as the pager exists.
     */
    public void initViews() {
        rootView = View.inflate(activity, R.layout.pager_city_list,
                null);
        cityEdit = rootView.findViewById(R.id.et_city);
        cityIcon = rootView.findViewById(R.id.iv_city);
        cityList = rootView.findViewById(R.id.lv_down);
        cities = new ArrayList<>();
        CityListData city;

        // The third argument is the icon flag that getView later reads through getIcon.
        city = new CityListData("北京", "128M", 1);
        cities.add(city);
        city = new CityListData("北京", "128M", 1);
        cities.add(city);
        city = new CityListData("北京", "56M", 0);
        cities.add(city);
        city = new CityListData("北京", "128M", 0);
        cities.add(city);
        city = new CityListData("北京", "128M", 0);
        cities.add(city);
        // Removing the divider leaves the rows' own layout to separate them.
        cityList.setAdapter(new CityListAdapter());
        //设置listview分隔线为null
        cityList.setDivider(null);
    }

    /**
     * 城市列表展示
     */
    class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count tracks the list size on each call, so entries added later would appear
            // after the list is redrawn.
            return cities.size();

        }

        @Override
        public Object getItem(int position) {

            // No item object is exposed through the adapter. The rows read cities directly.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;

            // Recycled rows keep their holder in the view tag, which saves the lookups on later
            // binds.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_city_list, null);
                holder = new CityViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.cityNameText = convertView.findViewById(R.id.tv_city);
                holder.downText = convertView.findViewById(R.id.tv_down);
                holder.sizeText = convertView.findViewById(R.id.tv_size);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.cityNameText.setText(cities.get(position).getCityName());
            holder.sizeText.setText(cities.get(position).getSize());
            // Flag 0 shows the active download icon and hides the status text, and flag 1 shows
            // the disabled icon and the text. Any other value sets neither, so a recycled row
            // keeps what its last entry set.
            if (cities.get(position).getIcon() == 0) {
                holder.icon.setImageResource(R.drawable.ic_button_download_);
                holder.downText.setVisibility(View.INVISIBLE);
            } else if (cities.get(position).getIcon() == 1) {
                holder.icon.setImageResource(R.drawable.ic_button_download_disable);
                holder.downText.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the pager. It only caches the row's four child views.
     */
    static class CityViewHolder {
        public ImageView icon;
        public TextView cityNameText;
        public TextView sizeText;
        public TextView downText;
    }
}
