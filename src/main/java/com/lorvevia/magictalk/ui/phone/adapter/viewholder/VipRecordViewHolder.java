/*
 * Holds the seven text views of one VIP order record row. The Context constructor inflates
 * item_vip_record_list and hands it to the View constructor, which looks up each field by id once,
 * so an adapter only has to set text when binding.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

public class VipRecordViewHolder extends RecyclerView.ViewHolder {

    public TextView itemName;
    public TextView orderId;
    public TextView orderMoney;
    public TextView payTime;
    public TextView payType;
    public TextView validity;
    public TextView endTime;

    public VipRecordViewHolder(Context context, ViewGroup parent){
        // attachToRoot is false because RecyclerView adds the row itself; with true, inflate would
        // return the parent instead of the row view.
        this(LayoutInflater.from(context).inflate(R.layout.item_vip_record_list, parent, false));
    }

    public VipRecordViewHolder(View viewItem){
        super(viewItem);

        itemName = viewItem.findViewById(R.id.vip_item_name);
        orderId = viewItem.findViewById(R.id.vip_item_order_id);
        orderMoney = viewItem.findViewById(R.id.vip_item_order_money);
        payTime = viewItem.findViewById(R.id.vip_item_pay_time);
        payType = viewItem.findViewById(R.id.vip_item_pay_type);
        validity = viewItem.findViewById(R.id.vip_item_validity);
        endTime = viewItem.findViewById(R.id.vip_item_end_time);
    }
}
