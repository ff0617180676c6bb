/*
 * Shows one parking record passed in the intent under "parkingRecord". It displays the park name,
 * a duration from the in and out times, the amount with minus signs stripped, and a text listing
 * the times and each bill record. Fields are filled by ButterKnife only after bind returns.
 */
package com.selvevex.selvevex.ui.park;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.base.BaseActivity;
import com.selvevex.selvevex.common.util.ToolbarHelper;
import com.selvevex.selvevex.datatransfer.domain.BillRecord;
import com.selvevex.selvevex.datatransfer.domain.ParkingRecord;

import java.util.List;

public class ParkingRecordDetailActivity extends BaseActivity {

    @BindView(R.id.tv_park_name)
    TextView tvParkName;

    @BindView(R.id.tv_park_time)
    TextView tvParkTime;

    @BindView(R.id.tv_park_money)
    TextView tvParkMoney;

    @BindView(R.id.tv_detail)
    TextView tvDetail;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_record_detail);

        ToolbarHelper.setupActionBar(this, getSupportActionBar(), "");
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        ParkingRecord parkingRecord = (ParkingRecord) getIntent().getSerializableExtra("parkingRecord");

        tvParkName.setText(parkingRecord.getParkName());
        tvParkTime.setText(formatParkDuration(parkingRecord));
        tvParkMoney.setText(formatMoney(parkingRecord) + "");
        tvDetail.setText(buildRecordDetail(parkingRecord));
    }

    /**
     * A null amount becomes empty, and every "-" is removed, so "-12.50" shows as "12.50".
     */
    private String formatMoney(ParkingRecord parkingRecord) {
        String money = parkingRecord.getMoney();
        if(money == null) {
            money = "";
        }
        return money.replace("-", "");
    }

    /**
     * The difference is formatted only when both parsed times are positive; parsed values of 1000
     * and 0, for example, give an empty string.
     */
    private String formatParkDuration(ParkingRecord parkingRecord) {
        // 停车时长的计算方式：出场时间 - 入场时间
        long startDate = com.selvevex.selvevex.common.util.TimeFormatter.parseTime(parkingRecord.getInTime(), "");
        long endDate = com.selvevex.selvevex.common.util.TimeFormatter.parseTime(parkingRecord.getOutTime(), "");
        return startDate > 0 && endDate > 0 ?
                com.selvevex.selvevex.common.util.TimeFormatter.formatDuration(endDate - startDate) : "";
    }

    /**
     * Puts the in time and out time on two lines, then adds three lines per bill record: pay way,
     * date and time joined by a space, and pay money.
     */
    private String buildRecordDetail(ParkingRecord parkingRecord) {
        StringBuilder sb = new StringBuilder();
        sb.append("").append(parkingRecord.getInTime()).append("\n")
                .append("").append(parkingRecord.getOutTime());

        List<BillRecord> billRecordList = parkingRecord.getBillRecordList();
        for(BillRecord billRecord : billRecordList) {
            sb.append("\n")
                    .append("").append(billRecord.getPayWay()).append("\n")
                    .append("").append(billRecord.getDate()).append(" ").append(billRecord.getTime()).append("\n")
                    .append("").append(billRecord.getPayMoney());
        }
        return sb.toString();
    }
}
