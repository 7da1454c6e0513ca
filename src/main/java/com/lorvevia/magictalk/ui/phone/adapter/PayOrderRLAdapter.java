/*
 * Shows a list of priced pay options in a RecyclerView, one PayVIPViewHolder per
 * ActivityInfo.PriceContent. setDataList replaces the list and addDataList appends to it; both
 * drop entries already present and then redraw every row. onBindViewHolder unpacks each entry's
 * fields into bindItem. bindItem fills the title, the optional detail line and the price, paints
 * the row pink or plain from the entry's selected flag, and routes taps to the listener by
 * position. The caller sets the public context and listener fields, and they must be assigned
 * before rows are created or tapped.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.ActivityInfo;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PayVIPViewHolder;

import app.StringDecryptor;

import java.util.List;

public class PayOrderRLAdapter extends BaseRecyclerAdapter<ActivityInfo.PriceContent> {
    public PayItemClickListener listener;
    public Context context;

    @Override
    public void setDataList(@NonNull List<ActivityInfo.PriceContent> dataList) {
        // Replaces rather than merges. With input [A, B, A] the list ends as [A, B], because
        // addIfAbsent tests contains, which compares with equals.
        mDataList.clear();
        for (ActivityInfo.PriceContent data : dataList) {
            addIfAbsent(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(@NonNull List<ActivityInfo.PriceContent> dataList) {
        // A null or empty list adds nothing but still triggers a full redraw.
        if (dataList != null && !dataList.isEmpty()) {
            for (ActivityInfo.PriceContent data : dataList) {
                addIfAbsent(data);
            }
        }
        notifyDataSetChanged();
    }

    public final void addIfAbsent(ActivityInfo.PriceContent info) {
        // The contains check scans the whole list, so each insert costs O(n), and an entry equal
        // to one already held is dropped.
        if (!mDataList.contains(info)) {
            mDataList.add(info);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PayVIPViewHolder vip2ViewHolder = (PayVIPViewHolder) holder;
        ActivityInfo.PriceContent data = mDataList.get(position);
        bindItem(vip2ViewHolder, data.getIs_contract(), data.getProductname(), data.getCost(),data.getPrice_view(), data.getPrice_month_view(), position, data.getDetail());
    }

    public final void bindItem(PayVIPViewHolder mHolder, String isContract, String subtitle, String orgPrice, String newPrice, String descNum, final int position, String detail) {
        //包月
        if (TextUtils.isEmpty(isContract)) isContract = StringDecryptor.decrypt("VQ==");
        // Rows whose contract flag matches this fixed value show the extra line with the detail
        // text. All other rows hide it, so a recycled row never keeps a stale detail line.
        if (StringDecryptor.decrypt("VA==").equals(isContract)) {
            mHolder.durContinuousView.setVisibility(View.VISIBLE);
            mHolder.durView.setText(subtitle);
            mHolder.durContinuousView.setText(detail);
        } else {
            mHolder.durContinuousView.setVisibility(View.GONE);
            mHolder.durView.setText(subtitle);
        }
        //折扣价格
        if (TextUtils.isEmpty(orgPrice)) orgPrice = StringDecryptor.decrypt("VQ==");
        //新价格
        if (TextUtils.isEmpty(newPrice)) newPrice = StringDecryptor.decrypt("VQ==");
        // An empty newPrice has already been swapped for a fixed fallback value, so the price view
        // never shows blank text.
        mHolder.priceView.setText(newPrice);

        //选中项
        mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. The listener must be non-null by now
                // or the tap throws NullPointerException.
                PayOrderRLAdapter.this.listener.onClick(position);
            }
        });

        //选中状态
        if (mDataList.get(position).isSelected()) {
            // Background and text colours are set in both branches, so a recycled row always shows
            // its current entry's isSelected flag and not the previous one's.
            mHolder.itemLayout.setBackgroundResource(R.drawable.pay_item_pink_bg);
            mHolder.durView.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.priceView.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.priceFlagView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mHolder.itemLayout.setBackgroundResource(R.drawable.pay_item_bg);
            mHolder.durView.setTextColor(context.getResources().getColor(R.color.color_text_27));
            mHolder.priceView.setTextColor(context.getResources().getColor(R.color.color_text_27));
            mHolder.priceFlagView.setTextColor(context.getResources().getColor(R.color.color_text_27));
         }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds the holder from the public context field, not from the parent's context, so that
        // field must be set first.
        return new PayVIPViewHolder(this.context, parent);
    }


    protected PayOrderRLAdapter() {
        // Passes null to the base class; this adapter reads its own public context field instead.
        super(null);
    }



    public interface PayItemClickListener {
        void onClick(int position);
    }
}
