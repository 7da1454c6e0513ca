/*
 * Lists VIP purchase records without duplicates. Both setDataList and addDataList go through
 * addRecord, which skips any record already in mDataList by equals. Binding parses the string
 * amount and the three timestamps into numbers, then fillViewHolder formats them into the holder's
 * text views.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.data.Record;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VipRecordViewHolder;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;

import java.util.List;

public class VipRecordAdapter extends BaseRecyclerAdapter<Record> {

    public Activity activity;

    public VipRecordAdapter(Activity context) {
        super(context);
        this.activity = context;
    }


    @Override
    public void setDataList(@NonNull List<Record> dataList) {
        mDataList.clear();
        for (Record record : dataList) {
            addRecord(record);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(@NonNull List<Record> dataList) {
        // A null or empty list adds nothing but still triggers a full refresh.
        if (dataList != null && !dataList.isEmpty()) {
            for (Record record : dataList) {
                addRecord(record);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The contains check scans the whole list, so adding n records costs on the order of n squared
     * comparisons.
     */
    public final void addRecord(Record record) {
        if (!mDataList.contains(record)) {
            mDataList.add(record);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipRecordViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord(holder, position, false);
    }


    public void bindRecord(RecyclerView.ViewHolder holder, int position, boolean isAddTag) {
        VipRecordViewHolder viewHolder = (VipRecordViewHolder) holder;
        Record record = mDataList.get(position);
        // A null record leaves the holder's views as they were.
        if (record != null) {
            String productName = record.getProductname();
            String orderno = record.getOrderid();
            String orderMoney = record.getAmount();
            String payTime = record.getCreate_time();
            String payType = record.getPay_type_str();

            String validity = record.getVip_statime();
            String endTime = record.getVip_endtime();
            int orderMoneyInt = 0;
            long payMillis = 0;
            long vipValidityMillis = 0;
            long vipEndTmillis = 0;
            // One try block covers all four parses, so the first failure stops the rest. If the
            // amount is "abc", all four values stay 0. If only the end time is bad, the first
            // three are parsed and the end time stays 0.
            try {
                orderMoneyInt = Integer.parseInt(orderMoney);
                payMillis = Long.parseLong(payTime);
                vipValidityMillis = Long.parseLong(validity);
                vipEndTmillis = Long.parseLong(endTime);
            } catch (Exception e) {

            }
            fillViewHolder(viewHolder, productName, orderno, orderMoneyInt, payMillis, payType,
                    vipValidityMillis, vipEndTmillis);
        }
    }

    /**
     * The amount is shown as a prefix string followed by Utility.getShowPrice of the integer
     * amount. Each timestamp goes through TimeUtils.formatBySecond with a pattern string. A value
     * left at 0 by a failed parse is still formatted.
     */
    public final void fillViewHolder(VipRecordViewHolder viewHolder, String productName, String orderno, int
            orderMoneyInt, long payMillis, String payType, long vipValidityMillis, long vipEndTmillis) {
        viewHolder.itemName.setText(productName);
        viewHolder.orderId.setText(orderno);
        viewHolder.orderMoney.setText(StringDecryptor.decrypt("") + Utility.getShowPrice(orderMoneyInt));
        viewHolder.payTime.setText(TimeUtils.formatBySecond(payMillis, StringDecryptor.decrypt("")));

        viewHolder.payType.setText(payType);
        viewHolder.validity.setText(TimeUtils.formatBySecond(vipValidityMillis, StringDecryptor.decrypt("")));
        viewHolder.endTime.setText(TimeUtils.formatBySecond(vipEndTmillis, StringDecryptor.decrypt("")));

    }

}
