/*
 * Books a shared parking space for a chosen entry and exit time. The space and its park come in
 * through the intent. initData asks for the user's profile, and showUserInfo fills the plate list
 * and park details from it. The click handler checks, in order, entry time, exit time, their order
 * and a plate before sending reserveSpace with the Handler. onBookResult opens WebViewActivity
 * with the free minutes from the response. checkTimeRange matches a time against timeRanges and
 * records the bounds of the matching range in startTime and endTime.
 */
package com.selvevex.selvevex.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.DateTimeUtils;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;
import com.selvevex.selvevex.datatransfer.domain.Park;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.carSpace.fragment.CarPlateDialogFragment;
import com.selvevex.selvevex.ui.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookShareParkActivity extends BaseActivity {

  List<String> plateNumbers;
  ParkSpace parkSpace;
  /**
   * The park behind the space, passed under "PARAM_KEY1"; its name and remark are shown.
   */
  Park park;
  ParkingApi bookingService;
  private DataCache dataCache;
  /**
   * Bounds of the last range that checkTimeRange matched; they stay unchanged when nothing
   * matches.
   */
  String startTime, endTime;
  /**
   * Range strings in "start-end" form, split on the hyphen by checkTimeRange; initData creates the
   * list with two entries.
   */
  List<String> timeRanges;
  Handler handler = new BookShareHandler(this);
  @BindView(R.id.parkName) TextView parkName;
  @BindView(R.id.parkCode) TextView parkCode;
  @BindView(R.id.price_tv) TextView priceTv;
  @BindView(R.id.car_num) TextView carNum;
  @BindView(R.id.tv_enter_time) TextView tvEnterTime;
  @BindView(R.id.tv_out_time) TextView tvOutTime;
  @BindView(R.id.tv_pay) TextView tvPay;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_share_park);
    ButterKnife.bind(this);
    ToolbarHelper.setupToolbar(this, getSupportActionBar(), R.string.book_parking);
    this.plateNumbers = new ArrayList<>();
    this.parkSpace = (ParkSpace) this.getIntent().getSerializableExtra("PARAM_KEY");
    this.park = (Park) this.getIntent().getSerializableExtra("PARAM_KEY1");
    dataCache = DataCache.getInstance(this);
    this.bookingService = new ParkingApi();
    initData();
  }

  private void initData() {
    // The profile request is sent once from onCreate, not on each resume.
    showProgress();
    UserApi.getUserInfo(handler);
    timeRanges = new ArrayList<>();
    timeRanges.add("");
    timeRanges.add("");
  }

  final void showUserInfo(String response) {
    User user = JSONObject.parseObject(response, User.class);
    JSONArray carInfos = JSONObject.parseArray(user.getCarInfos());
    // Plates are added without clearing the list, so each call adds to what is already there.
    for (int i = 0; i < carInfos.size(); i++) {
      JSONObject carInfo = carInfos.getJSONObject(i);
      CarInfo car = JSONObject.parseObject(carInfo.toJSONString(), CarInfo.class);
      plateNumbers.add(car.getPlateNum());
    }
    if (plateNumbers.size() > 0) carNum.setText(plateNumbers.get(0));
    parkName.setText(park.getName());
    parkCode.setText(parkSpace.getCode() + "");
    // The price line shows the park's remark text and is not computed from charge standards.
    priceTv.setText(park.getRemark());
  }

  final void onBookResult(int status, String response) {
    try {
      if (status == 1) {
        dataCache.remove("HAS_NAVIGATION_KEY");
        JSONObject jsonObject = JSON.parseObject(response);
        Intent intent = new Intent(this, WebViewActivity.class);
        // The server's freeMinutes field is passed on as the "time" extra.
        intent.putExtra("time", jsonObject.getString("freeMinutes"));
        startActivity(intent);
        this.finish();
      } else {
        // Unlike the regular booking screen, any non-success status shows the generic failure
        // message, not the server text.
        showToast(R.string.book_fail);
      }
    } catch (Exception e) {
      showToast(R.string.book_fail);
      Log.d("EnjoyCar", e.toString());
    }
  }

  private void showTimePicker(int type) {
    // type 1 picks the entry time and 2 the exit time; TimePickedListener gets the type so it can
    // tell the two apart.
    new com.selvevex.selvevex.common.view.DateTimePickerBuilder(this,
        new TimePickedListener(this, type)).setTitle("").setConfirmText(
        "").setStartYear(2018).setEndYear(2020).build().show(this);
  }

  public boolean checkTimeRange(String time) {
    boolean inRange;
    // The first range containing the time wins, and its bounds are stored before returning true.
    for (String range : timeRanges) {
      String[] str = range.split("-");
      inRange = DateTimeUtils.isInRange(str[0], str[1], time);
      if (inRange) {
        startTime = str[0];
        endTime = str[1];
        return inRange;
      }
    }
    return false;
  }

  @OnClick({ R.id.enterTime, R.id.out_time_rl, R.id.img_bnt_id, R.id.car_num_rl })
  public void onViewClicked(View view) {
    Bundle args;
    CarPlateDialogFragment platePicker;
    switch (view.getId()) {
      case R.id.enterTime:
        showTimePicker(1);
        break;
      case R.id.out_time_rl:
        // The exit time can be picked only after an entry time exists.
        if (StringUtils.isEmpty(tvEnterTime.getText() + "")) {
          showToast("请选择入场时间");
        } else {
          showTimePicker(2);
        }
        break;
      case R.id.img_bnt_id:
        if (StringUtils.isEmpty(tvEnterTime.getText() + "")) {
          showToast("请选择入场时间");
        } else if (StringUtils.isEmpty(tvOutTime.getText() + "")) {
          showToast("请选择出场时间");
        } else if (!DateTimeUtils.isEarlierThan(tvEnterTime.getText() + "",
            tvOutTime.getText() + "", "yyyy-MM-dd HH:mm")) {
          showToast("进场时间必须小于出场时间");
        } else {
          String plate = (carNum.getText() + "");
          if (StringUtils.isNotEmpty(plate)) {
            MainActivity.plateNum =  plate;
            showProgress();
            bookingService.reserveSpace(parkSpace, handler);
          } else {
            showToast("");
          }
        }
        break;
      // The picker opens even when no plates are bound; this screen has no redirect to binding.
      case R.id.car_num_rl:
        args = new Bundle();
        args.putInt("current", 0);
        args.putString("dialog_title", "");
        platePicker = new CarPlateDialogFragment();
        platePicker.setPlateNumbers(plateNumbers);
        platePicker.setArguments(args);
        platePicker.setPickListener(new CarNumPickedListener(this));

        platePicker.show(this.getSupportFragmentManager(), "volumePicker");
        break;
    }
  }
}
