/*
 * Rows and the screens they open are paired by index in two parallel arrays, and each row gets a
 * listener for its screen. The constructor shows the signed-out placeholders until updateUser is
 * called with a user.
 */
package com.selvevex.selvevex.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.common.util.ImageLoader;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.ui.AboutUSActivity;
import com.selvevex.selvevex.ui.CollectionActivity;
import com.selvevex.selvevex.ui.ConfigActivity;
import com.selvevex.selvevex.ui.FeedbackActivity;
import com.selvevex.selvevex.ui.OfflineMapsActivity;
import com.selvevex.selvevex.ui.account.BindAliPayActivity;
import com.selvevex.selvevex.ui.account.PersonalDataActivity;
import com.selvevex.selvevex.ui.book.BookRecordActivity;
import com.selvevex.selvevex.ui.park.BindCarPlaceActivity;
import com.selvevex.selvevex.ui.park.ParkingRecordActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * The "my" tab: the signed-in user (avatar, name, phone, plate) and the personal-centre entries.
 */
public class MapPage {
    final MainActivity activity;
    /**
     * Root of the inflated tab layout; every view below is looked up inside it.
     */
    public View pagerView;
    private ImageView avatarImage;
    private TextView nameText, phoneText, plateText;

    /**
     * Row view ids, paired by index with ENTRY_SCREENS: both arrays hold ten entries and must keep
     * the same length and order, or the loop throws or a row opens the wrong screen.
     */
    private static final int[] ENTRY_IDS = {R.id.my_personal, R.id.my_collection,
            R.id.my_book_record, R.id.my_parking_record, R.id.my_offline_maps, R.id.my_config,
            R.id.my_feedback, R.id.my_about, R.id.my_bind_car_place, R.id.my_bind_alipay};
    private static final Class<?>[] ENTRY_SCREENS = {PersonalDataActivity.class,
            CollectionActivity.class, BookRecordActivity.class, ParkingRecordActivity.class,
            OfflineMapsActivity.class, ConfigActivity.class, FeedbackActivity.class,
            AboutUSActivity.class, BindCarPlaceActivity.class, BindAliPayActivity.class};

    public MapPage(MainActivity activity) {
        this.activity = activity;
        pagerView = View.inflate(activity, R.layout.pager_my, null);
        avatarImage = pagerView.findViewById(R.id.iv_my_avatar);
        nameText = pagerView.findViewById(R.id.tv_my_name);
        phoneText = (TextView) pagerView.findViewById(R.id.tv_my_phone);
        plateText = (TextView) pagerView.findViewById(R.id.tv_my_plate);
        // Each row gets its own listener bound to the screen class at the same index, e.g.
        // R.id.my_config opens ConfigActivity.
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            pagerView.findViewById(ENTRY_IDS[i]).setOnClickListener(
                    new EntryClickListener(this, ENTRY_SCREENS[i]));
        }
        // Starts in the signed-out state, with placeholder name and plate and an empty phone line.
        updateUser(null);
    }

    /**
     * Shows the user; null (no cached user) shows placeholders.
     */
    public void updateUser(User user) {
        if (user == null) {
            nameText.setText(R.string.my_not_signed_in);
            phoneText.setText("");
            plateText.setText(R.string.my_no_plate);
            return;
        }
        // Nickname if set, otherwise the phone number; with an empty nickname the phone shows on
        // both the name line and the phone line.
        nameText.setText(StringUtils.isNotEmpty(user.getNickname()) ? user.getNickname() : user.getPhone());
        phoneText.setText(user.getPhone());
        if (StringUtils.isNotEmpty(user.getPlateNum())) {
            plateText.setText(user.getPlateNum());
        } else {
            plateText.setText(R.string.my_no_plate);
        }
        // Only a non-null user loads the avatar; the null branch above leaves whatever image was
        // already shown.
        ImageLoader.loadImage(user.getAvatar(), avatarImage);
    }

    /**
     * Starts the screen class it was built with, using the tab's activity as context; no extras
     * are passed.
     */
    static class EntryClickListener implements View.OnClickListener {
        final MapPage owner;
        final Class<?> screen;

        EntryClickListener(MapPage owner, Class<?> screen) {
            this.owner = owner;
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            owner.activity.startActivity(new Intent(owner.activity, screen));
        }
    }
}
