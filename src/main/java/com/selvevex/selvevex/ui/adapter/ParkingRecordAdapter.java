/*
 * Binds ParkingRecord entries to recycled rows showing park name, entry and exit times, plate
 * number, and a total paid amount shown as a negative figure. getView computes that amount from
 * the record's bill list and writes it back into the record with setMoney. A record's stored money
 * therefore depends on its row having been displayed. addRecords appends and refreshes, and
 * isEmpty reports on the backing list.
 */
package com.selvevex.selvevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvevex.selvevex.R;
import com.selvevex.selvevex.datatransfer.domain.BillRecord;
import com.selvevex.selvevex.datatransfer.domain.ParkingRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ParkingRecordAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * The list belongs to the adapter and only grows through addRecords, because no method here
     * removes entries.
     */
    private List<ParkingRecord> records= new ArrayList<ParkingRecord>();

    public ParkingRecordAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return records.size();

    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * 获得记录
     *
     * @param position
     * @return
     */
    public ParkingRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParkingRecordViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_parking, null);
            holder = new ParkingRecordViewHolder();
            holder.parkNameText = convertView.findViewById(R.id.tv_park);
            holder.inTimeText = convertView.findViewById(R.id.tv_intime);
            holder.outTimeText = convertView.findViewById(R.id.tv_outtime);
            holder.moneyText = convertView.findViewById(R.id.tv_money);
            holder.plateNumText = convertView.findViewById(R.id.plate_num);
            // The holder is kept in the tag so a recycled row reuses its looked-up views.
            convertView.setTag(holder);

        } else {

            holder = (ParkingRecordViewHolder) convertView.getTag();
        }

        // Every text view is set on each bind, so a recycled row shows no leftovers from the
        // record it held before.
        ParkingRecord record = getRecord(position);

        holder.parkNameText.setText(record.getParkName());
        holder.inTimeText.setText(record.getInTime());
        holder.outTimeText.setText(record.getOutTime());
        holder.plateNumText.setText("车牌号："+record.getPlateNum());

        // A record's money is only set once its row has been bound. A null bill list shows and
        // stores "-0.00".
        if (record.getBillRecordList()!=null){
            BigDecimal money=new BigDecimal(0.00);
            money.setScale(2, BigDecimal.ROUND_DOWN);
            // Each bill's amount is cut to two decimals by ROUND_DOWN before it is added, so
            // truncation happens per bill. Example: bills of 1.125 and 2.5 become 1.12 and 2.50,
            // which totals 3.62 and shows "-3.62". An empty list gives "-0.00".
            for (BillRecord billRecord:record.getBillRecordList()){

                money=money.add(new BigDecimal(billRecord.getPayMoney()).setScale(2, BigDecimal.ROUND_DOWN));
            }
            holder.moneyText.setText(String.format("-%.2f",money.doubleValue()));
            // The stored value is the displayed text, with its minus sign and two decimals.
            record.setMoney(holder.moneyText.getText()+"");
        }else {
            holder.moneyText.setText("-0.00");
            record.setMoney("-0.00");
        }

        return convertView;
    }

    static class ParkingRecordViewHolder {

        public TextView parkNameText;
        public TextView inTimeText;
        public TextView outTimeText;
        public TextView moneyText;
        public TextView plateNumText;
    }

    /**
     * 添加停车记录
     *
     * @param records
     */
    public void addRecords(List<ParkingRecord> records) {

        // The records are appended to the existing ones and the list is refreshed at once. Passing
        // a null list makes addAll throw.
        this.records.addAll(records);

        notifyDataSetChanged();
    }

    public boolean isEmpty() {

        // This matches getCount() == 0, because getCount returns the same list's size.
        return records.isEmpty();
    }
}
