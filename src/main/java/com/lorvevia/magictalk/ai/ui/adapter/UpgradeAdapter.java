/*
 * Shows a list of strings, one per row. onCreateViewHolder builds an UpgradeViewHolder from the
 * row layout, and onBindViewHolder writes the string at that position into the holder's text view.
 */
package com.lorvevia.magictalk.ai.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.ui.adapter.vh.UpgradeViewHolder;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;

public class UpgradeAdapter extends BaseRecyclerAdapter<String> {
    public UpgradeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof UpgradeViewHolder) {
            UpgradeViewHolder upgradeViewHolder = (UpgradeViewHolder) holder;
            // With an empty list no text is set; otherwise position is taken to be within
            // mDataList.
            if (mDataList.size() > 0) {
                upgradeViewHolder.tv_upgrade.setText(mDataList.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UpgradeViewHolder(mActivity, R.layout.layout_upgrade_adapter, parent);
    }
}
