/*
 * Shows and edits the signed-in user's profile. onResume always shows the loading state and asks
 * UserApi for the user info through a handler built on this activity. onRpcResponse then turns a
 * user-info reply into the plate, nickname, Alipay box and avatar on screen. The row listeners are
 * built on the activity and share its fields: carInfo holds the first bound car, avatarFileName
 * names the photo file that onActivityResult expects, and isBinding records which Alipay action is
 * running. A picked or shot photo is saved to that file and uploaded through the same handler.
 */
package com.selvevex.selvevex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ImageLoader;
import com.selvevex.selvevex.common.util.PhotoPicker;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.common.view.ConfirmDialog;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;
import com.selvevex.selvevex.datatransfer.domain.User;

import java.io.File;
import java.util.List;

/**
 * The profile: avatar, nickname, car plates, password, Alipay auto-pay and logout.
 */
public class PersonalDataActivity extends BaseActivity {
    TextView tv_carnumber, tv_nickname;
    ImageView iv_personal_icon;
    CheckBox checkBox;
    CarInfo carInfo;
    /**
     * Must be set before the photo picker returns. onActivityResult ignores results while it is
     * null, and it rebuilds the output file from this name.
     */
    String avatarFileName;
    /** true while an Alipay bind is under way, false for an unbind. */
    boolean isBinding;

    /**
     * Every UserApi request here posts its reply to this one handler, both the user-info load and
     * the avatar upload.
     */
    final Handler handler = new PersonalDataHandler(this);
    ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, getSupportActionBar(), R.string.personal_data);
        setContentView(R.layout.activity_personal_data);
        confirmDialog = new ConfirmDialog(this);
        tv_carnumber = findViewById(R.id.tv_carnumber);
        tv_nickname = findViewById(R.id.tv_nickname);
        iv_personal_icon = findViewById(R.id.iv_personal_icon);
        checkBox = findViewById(R.id.checkBox);
        findViewById(R.id.rl_avatar).setOnClickListener(new AvatarClickListener(this));
        findViewById(R.id.rl_nickname).setOnClickListener(new NickNameClickListener(this));
        findViewById(R.id.rl_carnumber).setOnClickListener(new CarNumberClickListener(this));
        findViewById(R.id.rl_change_pwd).setOnClickListener(new ChangePwdClickListener(this));
        // The row takes the click, so the box still shows the old state when the listener reads it.
        findViewById(R.id.rl_alipay).setOnClickListener(new AlipayClickListener(this));
        findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the profile is fetched again each time rather
        // than only once in onCreate.
        showLoading();
        UserApi.getUserInfo(handler);
    }

    void onRpcResponse(int status, String response) {
        // Any status other than 1 is a failure. The response text is shown as the message and
        // nothing on screen changes.
        if (status != 1) {
            showToast(response);
            return;
        }
        User user = JSON.parseObject(response, User.class);
        // carInfos arrives as a JSON string inside the user, so it is parsed a second time. Null
        // stays null, and only the first car is kept; with two cars, just the first plate is
        // shown.
        List<CarInfo> cars = user.getCarInfos() == null ? null : JSON.parseArray(user.getCarInfos(), CarInfo.class);
        carInfo = cars == null || cars.isEmpty() ? null : cars.get(0);
        tv_carnumber.setText(carInfo == null ? getString(R.string.not_bound) : formatPlateNum(carInfo.getPlateNum()));
        tv_nickname.setText(user.getNickname());
        // The Alipay id is read from the raw response, not from User, so the box is checked only
        // when that key holds a non-empty string.
        checkBox.setChecked(!TextUtils.isEmpty(JSON.parseObject(response).getString("alipayUserId")));
        ImageLoader.loadImage(user.getAvatar(), iv_personal_icon);
    }

    /** "京A12345" shows as "京A·12345". */
    String formatPlateNum(String plate) {
        // Null and plates shorter than 3 characters come back unchanged, so only longer plates get
        // the separator after the two-character prefix.
        return plate == null || plate.length() < 3 ? plate : plate.substring(0, 2) + "·" + plate.substring(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the local or camera request codes count, and only when a file name
        // was chosen beforehand. Anything else, including a cancelled pick, is ignored without a
        // message.
        if (resultCode != RESULT_OK || avatarFileName == null
                || (requestCode != PhotoPicker.REQUEST_LOCAL && requestCode != PhotoPicker.REQUEST_CAMERA)) {
            return;
        }
        File file = PhotoPicker.createPhotoOutput(this, avatarFileName);
        // The picked data is written into the output file first. The upload starts only when
        // saving returns true; otherwise a failure toast appears and no request is made.
        if (PhotoPicker.save(this, data, file)) {
            showLoading();
            UserApi.uploadAvatar(file.getPath(), handler);
        } else {
            showToast(getString(R.string.modify_avatar_fail));
        }
    }
}
