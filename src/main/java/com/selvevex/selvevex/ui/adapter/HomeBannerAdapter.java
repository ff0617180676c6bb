/*
 * Shows the home page's parking banners in a RecyclerView, one item_page_park card per HomeBanner,
 * with plate, times, a pay or cancel button, a find-car or navigate button and a lock button. Live
 * times run on one shared Timer: a card still inside its leave buffer gets a CountdownTask every
 * second, and a card with a reserve or enter time gets an ElapsedTask every five seconds. Each
 * ViewHolder keeps the task from its last bind so the next bind can cancel it first. setBanners
 * hands the old Timer to TimerUtil.cancel and makes a new one before swapping the data.
 */
package com.selvevex.selvevex.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.DateTimeUtils;
import com.selvevex.selvevex.common.util.TimerUtil;
import com.selvevex.selvevex.common.view.TextViewDrawableSize;
import com.selvevex.selvevex.datatransfer.domain.HomeBanner;
import com.selvevex.selvevex.home.HomePageController;
import com.selvevex.selvevex.AppLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.ViewHolder> {

    Activity activity;
    HomePageController listener;

    private List<HomeBanner> banners = new ArrayList<>();
    /**
     * As a java.util.Timer, it runs all scheduled tasks one after another on its single background
     * thread, so one slow task delays every card.
     */
    private Timer timer;

    public HomeBannerAdapter(Activity activity, HomePageController listener) {
        this.activity = activity;
        this.listener = listener;
        timer = new Timer();
    }

    @Override
    public HomeBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches the item view
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_page_park, parent, false);
        return new HomeBannerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeBannerAdapter.ViewHolder holder, int position) {
        // Every bind schedules a new task on timer and first cancels the holder's task from its
        // earlier bind; only setBanners swaps in a fresh Timer.
        if (holder.task != null) {
            holder.task.cancel();
        }
        HomeBanner banner = banners.get(position);
        // Loaded through AppCompatResources, which can inflate vector drawables on older platforms
        // too.
        Drawable carIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_icon_car);
        holder.findCar.setCompoundDrawablesWithIntrinsicBounds(carIcon, null, null, null);
        holder.tvPayBtn.setOnClickListener(new BannerPayClickListener(this,holder));
        holder.findCar.setOnClickListener(new BannerDelayedClickListener(this, 2000));
        holder.ivLock.setOnClickListener(new BannerClickListener(this));
        bindPlateAndTime(holder, banner);
        bindLockButton(holder, banner);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public void setBanners(List<HomeBanner> newBanners) {
        // The old Timer goes to TimerUtil.cancel and a new one replaces it, so later binds
        // schedule on a fresh Timer.
        TimerUtil.cancel(timer);
        timer = new Timer();
        banners.clear();
        // The list is copied, so later changes to newBanners do not reach the adapter.
        banners.addAll(newBanners);
        // A full refresh rebinds each visible card, and each bind schedules its tasks on the new
        // Timer.
        notifyDataSetChanged();
    }

    /**
     * Cancels the timer and so every task; called when the home page is destroyed.
     */
    public void cancelTimer() {
        TimerUtil.cancel(timer);
    }

    private void bindPlateAndTime(ViewHolder holder, HomeBanner bannerItem) {
        String plateNum = bannerItem.getPlateNum();
        // When StringUtils.isNotEmpty accepts the code it goes on a second line, e.g. plate "A123" with code "B3"
        // shows "A123\nB3".
        if (StringUtils.isNotEmpty(bannerItem.getCode())) {
            plateNum = plateNum + "\n" + bannerItem.getCode();
        }
        // Both plate views always get the same text, whichever of the two layouts ends up shown.
        holder.tvPlateNum.setText(plateNum);
        holder.tvPlateNum2.setText(plateNum);

        // With a leave time the card counts down to the end of the buffer; with none, or once that
        // end has passed, the parking state is bound instead.
        if (!StringUtils.isEmpty(bannerItem.getLeaveTime())) {
            try {
                long time = DateUtils.parseDate(bannerItem.getLeaveTime(),
                        "yyyy-MM-dd HH:mm:ss").getTime();
                // The buffer counts minutes: a leave time of 10:00:00 with getLeftBufferRange 15
                // adds 15 * 60000 = 900000 ms, so the countdown ends at 10:15:00.
                long restTime = bannerItem.getLeftBufferRange() * 60000L + time;
                // Checked once per bind; an end already in the past starts no countdown.
                if (restTime - System.currentTimeMillis() > 0) {
                    hideView(holder.parkingTimeLayout);
                    showView(holder.countdownLayout);
                    holder.task = new CountdownTask(this, restTime, holder);
                    // Starts at once and repeats every 1000 ms on the shared Timer.
                    timer.schedule(holder.task, 0L, 1000L);
                } else {
                    bindParkingState(holder, bannerItem);
                }
            } catch (ParseException e) {
                // An unparsable leave time runs no task and leaves the card's views as the
                // holder's previous bind set them.
                e.printStackTrace();
            }
        } else {
            bindParkingState(holder, bannerItem);
        }
    }

    /**
     * Lock status 0 shows the lock image and enables clicks, 1 shows the unlock image and disables
     * them, and any other value keeps the image and clickability from the holder's previous bind.
     */
    private void bindLockButton(ViewHolder holder, HomeBanner item) {
        if (item != null) {
            holder.ivLock.setTag(item);
            if (item.getLockerStatus() == 0) {
                holder.ivLock.setImageResource(R.drawable.navigation_button_lock);
                holder.ivLock.setClickable(true);
            } else if (item.getLockerStatus() == 1) {
                holder.ivLock.setClickable(false);
                holder.ivLock.setImageResource(R.drawable.navigation_button_unlock);
            }

            if (item.getReserveTime() != null && item.getLockerStatus() != -1) {// 预约时间不为空且地锁状态不为 -1 时才显示
                holder.ivLock.setVisibility(View.VISIBLE);
            } else {
                holder.ivLock.setVisibility(View.GONE);
            }
        } else {
            // The tag is cleared so the button holds no banner from an earlier bind.
            holder.ivLock.setTag(null);
            holder.ivLock.setVisibility(View.GONE);
        }
    }

    private void bindParkingState(ViewHolder viewHolder, HomeBanner item) {
        // With neither reserve nor enter time both time layouts are hidden and no task is
        // scheduled.
        if (StringUtils.isEmpty(item.getReserveTime()) && StringUtils.isEmpty(item.getEnterTime())) {
            hideView(viewHolder.countdownLayout);
            hideView(viewHolder.parkingTimeLayout);
        } else {
            //预约用户
            if (StringUtils.isEmpty(item.getEnterTime())) {
                // Reserved but not yet entered: the pay button becomes a cancel button, and the
                // same string id is stored as its tag to mark which action it shows.
                viewHolder.tvPayBtn.setText(R.string.app_cancel);
                viewHolder.tvPayBtn.setTag(R.string.app_cancel);
                viewHolder.tvParkingTimeLabel.setText(R.string.book_time);
                item.getReserveTime();
                viewHolder.findCar.setText("导航");
            } else {
                viewHolder.tvPayBtn.setText(R.string.homepagerpay);
                viewHolder.tvParkingTimeLabel.setText(R.string.parking_time);
                viewHolder.tvPayBtn.setTag(R.string.homepagerpay);
                viewHolder.findCar.setText("寻车");
            }
            // The find-car button carries the banner as its tag in both modes.
            viewHolder.findCar.setTag(item);
            showView(viewHolder.parkingTimeLayout);
            hideView(viewHolder.countdownLayout);

            Date date = null;
            String usedTime;
            // The start time is the earlier of enter and reserve when both exist, e.g. enter 09:50
            // with reserve 10:00 uses 09:50, while enter 10:05 uses 10:00; with only one time,
            // that one is used.
            if (StringUtils.isNotEmpty(item.getReserveTime())) {
                if (StringUtils.isNotEmpty(item.getEnterTime()) && DateTimeUtils.isBefore(item
                        .getEnterTime(), item.getReserveTime(), "yyyy-MM-dd HH:mm:ss")) {
                    usedTime = item.getEnterTime();
                    AppLog.info("进场时间在前");
                } else {
                    AppLog.info("进场时间在后");
                    usedTime = item.getReserveTime();
                }
            } else {
                usedTime = item.getEnterTime();
            }

            // A time that does not parse starts no task.
            try {
                date = DateUtils.parseDate(usedTime, "yyyy-MM-dd HH:mm:ss");
                long time = date.getTime();
                // Stored on the holder so the next bind of this holder cancels it.
                viewHolder.task = new ElapsedTask(this, time, viewHolder);
                // Starts at once and repeats every 5000 ms.
                timer.schedule(viewHolder.task, 0, 5000L);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows only a GONE view, so an INVISIBLE one stays INVISIBLE.
     */
    private void showView(View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only a VISIBLE view; an INVISIBLE one is left as it is.
     */
    private void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one card's views, filled by ButterKnife from the annotated ids, and the task of its
     * last bind; ButterKnife fails the bind if a required id is missing from the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_plate_num)
        TextView tvPlateNum;
        @BindView(R.id.tv_parking_time_label)
        TextView tvParkingTimeLabel;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.findCar)
        TextView findCar;
        @BindView(R.id.tv_pay_btn)
        TextViewDrawableSize tvPayBtn;
        @BindView(R.id.parkingTimeLayout)
        View parkingTimeLayout;
        @BindView(R.id.tv_plate_num2)
        TextView tvPlateNum2;
        @BindView(R.id.tv_time1)
        TextView tv_time1;
        @BindView(R.id.countdownLayout)
        View countdownLayout;
        @BindView(R.id.ivLock)
        ImageView ivLock;
        /** The task that the last bind scheduled, if any. */
        TimerTask task;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
