/*
 * Builds a download-manager page with two lists, one for downloads in progress and one for
 * finished downloads. Each list is filled in initViews from fixed entries and drawn by its own
 * inner adapter. Both adapters expose owner so the separate listener classes can reach the pager's
 * item lists and its isDownloading flag. DeleteDownloadListener removes finished entries, and
 * DownloadToggleListener flips the flag and redraws a row's icon and progress bar.
 */
package com.selvevex.selvevex.parking.download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.domain.DownloadedData;
import com.selvevex.selvevex.datatransfer.domain.DownloadingData;

import java.util.ArrayList;

/**
 * 下载管理页面
 */
public class DownloadManagerPager {

    public Activity activity;

    public View rootView;

    /**
     * A single flag for the whole page, starting true. Every in-progress row's toggle reads and
     * flips this same value.
     */
    boolean isDownloading = true;
    /**
     * Package-private so the listener classes can read and change these lists through the
     * adapters' owner field.
     */
    ArrayList<DownloadingData> downingItems;
    ArrayList<DownloadedData> downedItems;
    private ListView downingList;//正在下载列表
    private ListView downedList;//已下载列表

    public DownloadManagerPager(Activity activity) {
        this.activity = activity;
        initViews();
    }

    public void initViews() {
        rootView = View.inflate(activity, R.layout.pager_down_manager, null);
        downingList = rootView.findViewById(R.id.lv_downing);
        downedList = rootView.findViewById(R.id.lv_downed);

        downingItems = new ArrayList<>();
        // The third argument is the percent done, later read through getDown for both the text and
        // the progress bar. The two entries start at 0 and at 100.
        DownloadingData downing = new DownloadingData("北京", "128M", 0);
        downingItems.add(downing);
        downing = new DownloadingData("北京", "128M", 100);
        downingItems.add(downing);
        downingList.setAdapter(new DowningListAdapter());
        downingList.setDivider(null);

        downedItems = new ArrayList<>();
        DownloadedData downed = new DownloadedData("全国通用包", "128M");
        downedItems.add(downed);
        downed = new DownloadedData("北京", "128M");
        downedItems.add(downed);
        downedList.setAdapter(new DownedListAdapter());
        downedList.setDivider(null);


    }

    /**
     * 已下载列表展示
     */
    class DownedListAdapter extends BaseAdapter {
        /**
         * Gives DeleteDownloadListener a way from the adapter back to the pager's downedItems.
         */
        final DownloadManagerPager owner = DownloadManagerPager.this;

        @Override
        public int getCount() {
            return downedItems.size();

        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DownloadViewHolder holder;

            if (convertView == null) {
                // Each list inflates its own row layout. The holder fields this adapter does not
                // fill stay null.
                convertView = View.inflate(activity, R.layout.item_downed, null);
                holder = new DownloadViewHolder();
                holder.downedCity = convertView.findViewById(R.id.tv_city);
                holder.downedSize = convertView.findViewById(R.id.tv_size);
                holder.deleteButton = convertView.findViewById(R.id.tv_delete);
                convertView.setTag(holder);
            } else {
                holder = (DownloadViewHolder) convertView.getTag();
            }
            holder.downedCity.setText(downedItems.get(position).getCity());
            holder.downedSize.setText(downedItems.get(position).getSize());
            // A new listener is made on every bind, so its captured position always matches the
            // row's current index.
            holder.deleteButton.setOnClickListener(new DeleteDownloadListener(this, position));

            return convertView;
        }
    }

    /**
     * 正在下载列表展示
     */
    class DowningListAdapter extends BaseAdapter {
        /**
         * Gives DownloadToggleListener access to the pager's isDownloading flag and downingItems.
         */
        final DownloadManagerPager owner = DownloadManagerPager.this;

        @Override
        public int getCount() {
            return downingItems.size();

        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DownloadViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_downing, null);
                holder = new DownloadViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.downingCityName = convertView.findViewById(R.id.tv_cityname);
                holder.downingSize = convertView.findViewById(R.id.tv_citysize);
                holder.downingPercent = convertView.findViewById(R.id.tv_downing);
                holder.progressBar = convertView.findViewById(R.id.pb);
                convertView.setTag(holder);
            } else {
                holder = (DownloadViewHolder) convertView.getTag();
            }
            holder.downingCityName.setText(downingItems.get(position).getCityName());
            holder.downingSize.setText(downingItems.get(position).getSize());
            // The bar and the text are reset from the item's stored percent each time the row is
            // bound.
            holder.downingPercent.setText(downingItems.get(position).getDown() + "%");
            holder.progressBar.setProgress(downingItems.get(position).getDown());
            // The listener keeps this holder, so its clicks change the views of the row it was
            // bound with.
            holder.icon.setOnClickListener(new DownloadToggleListener(this, holder, position));
            return convertView;
        }
    }

    /**
     * Shared by both adapters. Each one fills and reads only its own subset of fields.
     */
    static class DownloadViewHolder {
        public ImageView icon;
        public TextView downingCityName;
        public TextView downingSize;
        public TextView downingPercent;
        public ProgressBar progressBar;
        public TextView downedCity;
        public TextView downedSize;
        public TextView deleteButton;
    }
}
