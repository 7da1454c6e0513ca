/*
 * Shows a list of records mixed with tip rows, choosing the layout from each record's showType: 1
 * gives a record row and 2 a tip row. Only record rows are bound with data. A record row turns the
 * record's type into a title and a sign prefix, formats the coin amount with that prefix, and
 * colors the amount by which sign was chosen.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.IntegralSbusidiaryRecordInfo;
import com.lorvevia.magictalk.util.StringDesignUtil;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;

public class OverdueListAdapter extends BaseAdapter<IntegralSbusidiaryRecordInfo, BaseViewHolder> {
    protected OverdueListAdapter() {
        super(null);
    }

    @Override
    public void bindHolder(IntegralSbusidiaryRecordInfo itemParent, @NonNull BaseViewHolder holder, int position) {
        // Tip rows need no data, so only view type 1 is bound.
        if (holder.getItemViewType() == 1) {
            OverdueViewHolder viewHolder = (OverdueViewHolder)holder;
            viewHolder.bindInfo(itemParent);
        }
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new OverdueViewHolder(mContext, R.layout.overdue_list_item_layout, parent);
                break;
            case 2:
                viewHolder = new TopsViewHolder(mContext, R.layout.overdue_list_tips_layout, parent);
                break;
        }

        return viewHolder;
    }

    /**
     * Each item must be non-null, since its showType is read without a check.
     */
    @Override public int getItemViewType(int position) {
        return getItemForPosition(position).getShowType();
    }

    public class OverdueViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView moneyView;

        public OverdueViewHolder(Context context, int layoutResId, ViewGroup parent) {
            super(context, layoutResId, parent);
        }

        @Override public void initView(View itemView) {
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            moneyView = itemView.findViewById(R.id.money_count);
        }

        /**
         * Fills a record row from the record's type, update time and coin count.
         */
        public void bindInfo(IntegralSbusidiaryRecordInfo info) {
            String type = StringDecryptor.decrypt("");
            String symbol = StringDecryptor.decrypt("");
            // Types 1 to 7 each pick their own title and sign string, while type 0 and any other
            // value keep the defaults set above. For type 4 the sign also depends on
            // Utility.getUserStatus().
            switch (info.getType()) {
                case 1:
                    type = StringDecryptor.decrypt("");
                    symbol = StringDecryptor.decrypt("");
                    break;
                case 2:
                    type = StringDecryptor.decrypt("");
                    symbol = StringDecryptor.decrypt("");
                    break;
                case 3:
                    type = StringDecryptor.decrypt("");
                    symbol = StringDecryptor.decrypt("");
                    break;

                case 4:
                    type = StringDecryptor.decrypt("");
                    symbol = Utility.getUserStatus() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
                    break;
                case 5:
                    type = StringDecryptor.decrypt("");
                    symbol = StringDecryptor.decrypt("");
                    break;
                case 6:
                    type = StringDecryptor.decrypt("");
                    symbol = StringDecryptor.decrypt("");
                    break;
                case 7:
                    type = StringDecryptor.decrypt("");
                    symbol = StringDecryptor.decrypt("");
                    break;
                case 0:
                default:
                    break;
            }
            titleView.setText(type);
            timeView.setText(info.getUpdated_at());
            // The sign is put in front of the coin count before it fills the
            // overdue_integral_title format. StringDesignUtil then builds styled text that gives
            // one keyword the color_272727 color.
            String money = context.getString(R.string.overdue_integral_title, (symbol + info.getCoin()));
            SpannableStringBuilder builder = StringDesignUtil.getSpannableStringBuilder(money, new String[] {StringDecryptor.decrypt("")}, new int[] {context.getResources().getColor(R.color.color_272727)});
            moneyView.setText(builder);
            // The base text color follows the chosen sign: one sign value gives color_FF8080, and
            // every other value gives bottom_tab_checked_color_study.
            if (StringDecryptor.decrypt("").equals(symbol)) {
                moneyView.setTextColor(context.getResources().getColor(R.color.color_FF8080));
            } else {
                moneyView.setTextColor(context.getResources().getColor(R.color.bottom_tab_checked_color_study));
            }
        }
    }

    /**
     * Tip rows carry only their static layout, so initView looks up nothing.
     */
    public class TopsViewHolder extends BaseViewHolder {

        public TopsViewHolder(Context context, int layoutResId, ViewGroup parent) {
            super(context, layoutResId, parent);
        }

        @Override public void initView(View itemView) {

        }
    }
}
