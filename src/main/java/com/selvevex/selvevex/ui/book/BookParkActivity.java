/*
 * Shows the details of a parking space passed in through the intent, lets the user pick one of
 * their bound plates and sends the reservation request. Each time the screen resumes it asks for
 * the user's profile again. showParkInfo parses that profile to refill the plate list and renders
 * the park name, space code, price and free-minutes tip. When reserveSpace is sent, the Handler is
 * passed along. onBookResult takes a status and a response string and, on status 1, opens
 * WebViewActivity with a summary of the booking.
 */
package com.selvevex.selvevex.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.AppLog;
import com.selvevex.selvevex.MainActivity;
import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.CommonUtils;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.client.ParkingApi;
import com.selvevex.selvevex.datatransfer.client.UserApi;
import com.selvevex.selvevex.datatransfer.domain.BookSuccessModel;
import com.selvevex.selvevex.datatransfer.domain.CarInfo;
import com.selvevex.selvevex.datatransfer.domain.ParkSpace;
import com.selvevex.selvevex.datatransfer.domain.TimeFeeModel;
import com.selvevex.selvevex.datatransfer.domain.User;
import com.selvevex.selvevex.service.DataCache;
import com.selvevex.selvevex.ui.carSpace.fragment.CarPlateDialogFragment;
import com.selvevex.selvevex.ui.park.BindCarNumberActivity;
import com.selvevex.selvevex.ui.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookParkActivity extends BaseActivity {

  ParkingApi bookingService;
  /**
   * Plates parsed from the user's car list, in server order; the plate picker shows this list, and
   * its size decides whether the picker or the bind-plate screen opens.
   */
  List<String> plateNumbers;
  ParkSpace parkSpace;
  Handler handler = new BookParkHandler(this);
  @BindView(R.id.parkName) TextView parkName;
  @BindView(R.id.parkCode) TextView parkCode;
  @BindView(R.id.price_tv) TextView priceTv;
  @BindView(R.id.car_num) TextView carNum;
  @BindView(R.id.tips) TextView tips;
  private DataCache dataCache;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_park);
    ButterKnife.bind(this);
    ToolbarHelper.setupToolbar(this, getSupportActionBar(), "");
    this.plateNumbers = new ArrayList<>();
    // The space must be passed under "PARAM_KEY"; onCreate and showParkInfo both read it.
    this.parkSpace = (ParkSpace) this.getIntent().getSerializableExtra("PARAM_KEY");
    AppLog.info(this.parkSpace.getName() + "-----" + this.parkSpace.getParkName());
    this.dataCache = DataCache.getInstance(this);
    this.bookingService = new ParkingApi();
  }

  @OnClick(R.id.img_bnt_id) public void clickAction() {
    // Appending "" turns the CharSequence into a String, so the emptiness check below sees a
    // String and not the view's text object.
    String plate = (carNum.getText() + "");
    if (StringUtils.isNotEmpty(plate)) {
      // The chosen plate is stored in a static field before the request, so other screens can read
      // it after the booking.
      MainActivity.plateNum = plate;
      showProgress();
      this.bookingService.reserveSpace(parkSpace, handler);
    } else {
      this.showToast(getString(R.string.please_select_car_num));
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Refreshing on every resume means plates bound in BindCarNumberActivity show up when the user
    // comes back.
    refreshBookingState();
  }

  private void refreshBookingState() {
    this.showProgress();
    UserApi.getUserInfo(handler);
  }

  void showParkInfo(String response) {

    User user = JSONObject.parseObject(response, User.class);
    JSONArray carInfos = JSONObject.parseArray(user.getCarInfos());
    // Cleared first because each resume parses the profile again; without this, plates would
    // repeat.
    plateNumbers.clear();
    for (int i = 0; i < carInfos.size(); i++) {
      JSONObject carInfo = carInfos.getJSONObject(i);
      CarInfo car = JSONObject.parseObject(carInfo.toJSONString(), CarInfo.class);
      plateNumbers.add(car.getPlateNum());
    }
    // The first plate is selected by default; with no plates, carNum keeps whatever text it
    // already had.
    if (plateNumbers.size() > 0) carNum.setText(plateNumbers.get(0));

    parkName.setText(this.parkSpace.getParkName());
    parkCode.setText(parkSpace.getCode() + "");

    // With no charge standards the space can't be booked, so the screen closes instead of showing
    // a price.
    if (this.parkSpace == null || this.parkSpace.getAvailableParkingSpaceChargeStandardDtos()
        == null || this.parkSpace.getAvailableParkingSpaceChargeStandardDtos().size() == 0) {
      this.showToast(getString(R.string.no_avaliable_car_place));
      this.finish();
      return;
    } else {
      // The first charge standard gives the base rate and the free minutes used for the tip.
      TimeFeeModel model = this.parkSpace.getAvailableParkingSpaceChargeStandardDtos().get(0);

      // One standard shows only its hourly charge; two show the second as a timed period plus the
      // first as the rate for the rest of the day; with more than two the price view is left
      // unchanged.
      if (parkSpace.getAvailableParkingSpaceChargeStandardDtos().size() == 1) {
        priceTv.setText(CommonUtils.format(
            Double.valueOf(model.getHourlyCharge())) + "");
      } else if (parkSpace.getAvailableParkingSpaceChargeStandardDtos().size() == 2) {
        TimeFeeModel periodModel = parkSpace.getAvailableParkingSpaceChargeStandardDtos().get(1);
        // substring(0, 5) keeps hours and minutes, so a start of 08:00:00 and an end of 20:00:00
        // give 08:00 and 20:00, followed by the period rate and the base rate.
        String buildFee = periodModel
            .getChargeTimeStart().substring(0, 5) + "" + periodModel
            .getChargeTimeEnd().substring(0, 5) + " " + CommonUtils.format(
            Double.valueOf(periodModel.getHourlyCharge())) + "元/小时" + "\n其余时间" + CommonUtils.format(
            Double.valueOf(model.getHourlyCharge())) + "";

        priceTv.setText(buildFee);

        // Only the two-rate case is drawn in red and fake bold.
        priceTv.setTextColor(ContextCompat
            .getColor(this, android.R.color.holo_red_light));
        priceTv.getPaint().setFakeBoldText(true);
      }
      String template = getResources().getString(R.string.order_success_tips);
      // The free minutes of the first standard fill the placeholder in the order_success_tips
      // string.
      String tipsText = String.format(template, model.getFreeMinutes() + "");
      tips.setText(tipsText);
    }
  }

  final void onBookResult(int status, String response) {
    try {
      if (status == 1) {
        // Clears the cached navigation flag once a new booking succeeds.
        dataCache.remove("HAS_NAVIGATION_KEY");
        Intent intent = new Intent(BookParkActivity.this, WebViewActivity.class);
        BookSuccessModel model = new BookSuccessModel();
        model.setParkName(parkSpace.getParkName());
        model.setParkAddress(parkSpace.getParkName() + parkSpace.getLevel() + "");
        model.setCarPlace(parkSpace.getCode());
        model.setBookTime(parkSpace.getLevel());
        model.setOrder(parkSpace.getId());
        // The payment shown on the next screen is the price text as currently displayed, not a
        // value taken from the response.
        model.setPay(priceTv.getText() + "");
        model.setCarNum(carNum.getText()+"");
        intent.putExtra("PARAM_KEY", model);
        startActivity(intent);
        finish();
      } else {
        // On failure the response text itself is shown as the message.
        showToast(response);
      }
    } catch (Exception e) {
      showToast(R.string.book_fail);
      Log.d("EnjoyCar", e.toString());
    }
  }

  @OnClick(R.id.car_num_rl) public void onViewClicked() {
    // With no bound plates the user is sent to bind one, and onResume reloads the list on return.
    if(plateNumbers.size()==0){
      showToast(getString(R.string.bind_plate_num_tip));
      Intent intent = new Intent(this, BindCarNumberActivity.class);
      startActivity(intent);
    }else {
      Bundle args = new Bundle();
      // Opens the picker on the first plate; the pick listener receives the choice.
      args.putInt("current", 0);
      args.putString("dialog_title", "");
      CarPlateDialogFragment platePicker = new CarPlateDialogFragment();
      platePicker.setPlateNumbers(plateNumbers);
      platePicker.setArguments(args);
      platePicker.setPickListener(new BookParkCarPickListener(this));

      platePicker.show(this.getSupportFragmentManager(), "volumePicker");
    }
  }
}
