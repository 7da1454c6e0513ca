/*
 * Holds the views of one row in a VIP payment option list; it looks them up once and leaves
 * filling them to the adapter.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

public class PayVIPViewHolder extends RecyclerView.ViewHolder {
    public TextView durView;
    public TextView durContinuousView;
    public LinearLayout continuousLayout;
    public TextView costView;
    public TextView priceFlagView;
    public TextView priceView;

    public RelativeLayout itemLayout;
    public PayVIPViewHolder(Context context, ViewGroup parent) {
        // Inflates item_pay_order_list with attachToRoot false, because the RecyclerView adds the
        // row itself; the parent still supplies the layout params.
        this(LayoutInflater.from(context).inflate(R.layout.item_pay_order_list, parent, false));
    }

    /**
     * Can also wrap a view inflated elsewhere; each view found must match its cast type, or a
     * ClassCastException is thrown.
     */
    public PayVIPViewHolder(View itemView) {
        super(itemView);
        durView = (TextView) itemView.findViewById(R.id.item_pay_order_dur);
        durContinuousView = (TextView) itemView.findViewById(R.id.item_pay_order_dur_continuous);
        continuousLayout = (LinearLayout) itemView.findViewById(R.id.item_pay_order_continuous_layout);
        costView = (TextView) itemView.findViewById(R.id.item_pay_order_cost);
        priceFlagView = (TextView) itemView.findViewById(R.id.item_pay_order_price_flag);
        priceView = (TextView) itemView.findViewById(R.id.item_pay_order_price);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
    }
}
