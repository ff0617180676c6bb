/*
 * Binds a list of Park entries to recycled list rows showing name, payment way and type, free
 * spaces, straight-line distance, address, opening hours and charges. At most one row is expanded
 * at a time, tracked by expandedPosition. A ParkClickListener toggles it and rebinds every row
 * through notifyDataSetChanged. Collect clicks go to a listener that finds the row through the
 * icon's position tag. Navigation clicks go through notifyNavigate, and the icon's tag carries the
 * Park itself. addParks appends and refreshes, while clear only empties the list.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.CommonUtils;
import com.selvevex.selvevex.datatransfer.domain.Park;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ParkAdapter extends BaseAdapter {
    /**
     * Read on every getView, so a change shows only after the rows are rebound.
     */
    public boolean hidePullIcon;
    private LayoutInflater inflater;
    /**
     * The same list instance is returned by getParks, so a caller that edits it must call
     * notifyDataSetChanged itself.
     */
    private List<Park> parks = new ArrayList<Park>();
    /**
     * While this is null, distances are measured from MainActivity's static latitude and longitude
     * instead.
     */
    private LatLng currentLocation;
    private View.OnClickListener collectListener;
    private View.OnClickListener navigateListener;

    /**
     * Holds a list index of the single expanded row, with -1 meaning none. Neither clear nor
     * addParks resets it, so after a reload the same index stays expanded.
     */
    private int expandedPosition = -1;

    public ParkAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);

    }

    /**
     * 设置当前位置
     *
     * @param currentLocation
     */
    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<Park> getParks() {
        return parks;
    }

    @Override
    public int getCount() {
        // Both branches return the list size.
        return parks.size() == 0 ? 0 : parks.size();

    }

    @Override
    public Object getItem(int position) {
        return getPark(position);
    }

    /**
     * 获得停车场
     *
     * @param position
     * @return
     */
    public Park getPark(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return parks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ParkViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_collection, null);

            holder = new ParkViewHolder();
            holder.collectIcon = convertView.findViewById(R.id.iv_coll);
            holder.parkNameText = convertView.findViewById(R.id.tv_park);
            holder.pricingText = convertView.findViewById(R.id.tv_PandL);

            holder.remainingSpaceText = convertView.findViewById(R.id.tv_remaining_space);

            holder.distanceText = convertView.findViewById(R.id.tv_diatance);
            holder.navigationIcon = convertView.findViewById(R.id.iv_navigation);
            holder.pullIcon = convertView.findViewById(R.id.iv_pull);
            holder.locationText = convertView.findViewById(R.id.tv_location);
            holder.businessTimeText = convertView.findViewById(R.id.tv_businesstime);
            holder.freeTimeText = convertView.findViewById(R.id.tv_freetime);
            holder.maxChargeText = convertView.findViewById(R.id.tv_fengding);
            holder.payMoreText = convertView.findViewById(R.id.tv_pay_more);
            holder.spaceNumText = convertView.findViewById(R.id.tv_cheweishu);
            holder.pullLayout = convertView.findViewById(R.id.ll_pull);
            holder.expandLayout = convertView.findViewById(R.id.expandLayout);
            holder.detailText = convertView.findViewById(R.id.detail);


            // The holder is kept in the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);

        } else {

            holder = (ParkViewHolder) convertView.getTag();
        }

        Park park = parks.get(position);
        // The navigation listener receives this icon, so it can read the Park back from the tag.
        holder.navigationIcon.setTag(park);

        if (park != null) {

            // The collect icon appears only for parks whose from value is exactly "local".
            if (StringUtils.isNotEmpty(park.getFrom()) && park.getFrom().equals("local")) {
                holder.collectIcon.setVisibility(View.VISIBLE);

            } else {

                holder.collectIcon.setVisibility(View.GONE);
            }

            // A collection value of 0 shows the off image, and any other value shows the on image.
            if (park.getParkCollection() == 0) {

                holder.collectIcon.setImageResource(R.drawable.ic_button_collect_off);

            } else {

                holder.collectIcon.setImageResource(R.drawable.ic_button_collect_on);
            }

            // Every bind overwrites the tag with this row's position and sets the current
            // collectListener. A listener set later therefore applies only after a rebind.
            holder.collectIcon.setTag(position);
            holder.collectIcon.setOnClickListener(collectListener);

            String payWayText;

            // 0 means cash, 1 means electronic, and any other value means either. For example,
            // payWay 2 with type "T" shows "现金或电子支付 . T".
            if (park.getPayWay() == 0) {

                payWayText = "现金支付";

            } else if (park.getPayWay() == 1) {

                payWayText = "电子支付";

            } else {

                payWayText = "现金或电子支付";
            }

            holder.parkNameText.setText(park.getName());

            if (StringUtils.isNotEmpty(park.getParkType())) {

                holder.pricingText.setText(payWayText + " . " + park.getParkType());

            } else {

                holder.pricingText.setText(payWayText);
            }

            if (StringUtils.isNotEmpty(park.getEmptySpaceNum())) {

                holder.remainingSpaceText.setText("剩余车位:" + park.getEmptySpaceNum());

            } else {

                holder.remainingSpaceText.setText("剩余车位:未知");
            }

            // The distance stays 0 unless both coordinates are non-empty. Double.parseDouble
            // throws NumberFormatException on non-numeric text.
            float distance = 0F;
            if (currentLocation != null) {

                if (StringUtils.isNotEmpty(park.getLat()) && StringUtils.isNotEmpty(park.getLon())) {

                    distance = AMapUtils.calculateLineDistance(
                            currentLocation,
                            new LatLng(
                                    Double.parseDouble(park.getLat()),
                                    Double.parseDouble(park.getLon())
                            )
                    );
                }

            } else {

                if (StringUtils.isNotEmpty(park.getLat()) && StringUtils.isNotEmpty(park.getLon())) {

                    distance = AMapUtils.calculateLineDistance(
                            new LatLng(MainActivity.latitude, MainActivity.longitude),
                            new LatLng(
                                    Double.parseDouble(park.getLat()),
                                    Double.parseDouble(park.getLon())
                            )
                    );
                }
            }

            // Text fields are set on every branch, empty ones included, so a recycled row never
            // keeps the previous park's text.
            holder.distanceText.setText("" + CommonUtils.format(distance));

            // An address of exactly "[]" is shown as blank.
            if (StringUtils.isNotEmpty(park.getAddress()) && !park.getAddress().equals("[]")) {
                holder.locationText.setText(park.getAddress());

            } else {

                holder.locationText.setText("");
            }

            //营业时间
            if (StringUtils.isNotEmpty(park.getRunStartTime()) && StringUtils.isNotEmpty(park.getRunEndTime())) {

                // The first five characters are kept, so "08:30:00" becomes "08:30". Each time
                // string must be at least five characters long, or substring throws. The space
                // count is shown only when both times are present.
                holder.businessTimeText.setText(park.getRunStartTime().substring(0, 5) + " - " + park.getRunEndTime().substring(0, 5));
                holder.spaceNumText.setText(park.getSpaceNum());
            } else {

                holder.businessTimeText.setText("");
                holder.spaceNumText.setText("");
            }
        }

        // The maximum charge gets the yuan unit, the free time gets the minutes unit, and each is
        // cleared when empty.
        if (StringUtils.isNotEmpty(park.getMaxCharge())) {

            holder.maxChargeText.setText(park.getMaxCharge() + "元");
        } else {

            holder.maxChargeText.setText("");
        }

        if (StringUtils.isNotEmpty(park.getFreeMinutes())) {

            holder.freeTimeText.setText(park.getFreeMinutes() + "分钟");
        } else {

            holder.freeTimeText.setText("");
        }

        if (StringUtils.isNotEmpty(park.getChargeDetail())) {

            holder.payMoreText.setText(park.getChargeDetail());
        } else {

            holder.payMoreText.setText("");
        }

        // The pull icon's tag records which drawable it shows. That tag is read back below to
        // decide what a tap does.
        if (expandedPosition == position) {

            holder.pullIcon.setTag(R.drawable.ic_list_button_open);
            holder.pullIcon.setImageResource(R.drawable.ic_list_button_open);
            holder.pullLayout.setVisibility(View.VISIBLE);

        } else {

            holder.pullIcon.setTag(R.drawable.ic_list_button_furl);
            holder.pullIcon.setImageResource(R.drawable.ic_list_button_furl);

            // The pull layout is hidden only when it is visible. A row that was never expanded is
            // left as the layout inflated it.
            if (holder.pullLayout.getVisibility() == View.VISIBLE) {
                holder.pullLayout.setVisibility(View.GONE);
            }
        }

        if (!hidePullIcon) {

            holder.pullIcon.setVisibility(View.VISIBLE);

        } else {

            holder.pullIcon.setVisibility(View.GONE);
        }

        // A new listener is made on every bind. It forwards the click through notifyNavigate, so
        // the listener set at click time is used.
        holder.navigationIcon.setOnClickListener(new NavigateClickListener(this));

        // The tag is read after it was set above, so it matches this bind's open or closed state.
        // Example: with expandedPosition 3, a tap on row 3 carries the open tag and sets -1, while
        // a tap on row 5 carries the closed tag and sets 5, collapsing row 3 on the rebind.
        Integer tag = (Integer) holder.pullIcon.getTag();

        holder.expandLayout.setOnClickListener(new ParkClickListener(tag, position));
        holder.detailText.setOnClickListener(new ParkClickListener(tag, position));

        return convertView;
    }

    /**
     * The list is emptied without notifyDataSetChanged, so the caller must refresh the list or
     * follow with addParks, which notifies.
     */
    public void clear() {

        parks.clear();
    }

    /**
     * This is an inner class so it can write the enclosing adapter's expandedPosition. It acts on
     * the state captured at bind time, not on the row's current state.
     */
    public class ParkClickListener implements View.OnClickListener {

        private Integer tag;

        private int position;

        public ParkClickListener(Integer tag, int position) {

            this.tag = tag;

            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // 收起状态时展开该项，否则收起
            if (tag == null || tag.equals(R.drawable.ic_list_button_furl)) {

                // A null tag counts as collapsed, so the tap expands this row.
                expandedPosition = position;

            } else {

                expandedPosition = -1;
            }

            // Rebinding lets every visible row apply its open or closed state again, which
            // collapses any row that was expanded before.
            notifyDataSetChanged();
        }
    }

    static class ParkViewHolder {

        public ImageView collectIcon;
        public TextView parkNameText;
        public TextView pricingText;
        public TextView remainingSpaceText;
        public TextView distanceText;
        public TextView locationText;
        public TextView businessTimeText;
        public TextView freeTimeText;
        public TextView payMoreText;
        public TextView spaceNumText;
        public TextView detailText;
        public TextView maxChargeText;
        public ImageView navigationIcon;
        public ImageView pullIcon;
        public View pullLayout;
        public View expandLayout;
    }

    public void setNavigateListener(View.OnClickListener listener) {

        this.navigateListener = listener;
    }

    /**
     * Unlike the navigate listener, this one is attached to rows as they are bound, so rows
     * already on screen keep the old one until a rebind.
     */
    public void setCollectListener(View.OnClickListener listener) {

        this.collectListener = listener;
    }

    void notifyNavigate(View v) {

        // With no listener set, a navigation click does nothing.
        if (navigateListener != null) {

            navigateListener.onClick(v);
        }
    }

    public void addParks(List<Park> parks) {

        // The entries are appended after the existing ones. Positions of earlier rows do not
        // change, and addAll throws on a null list.
        this.parks.addAll(parks);

        notifyDataSetChanged();
    }
}
