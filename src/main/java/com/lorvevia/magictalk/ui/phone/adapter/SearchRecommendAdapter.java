/*
 * Shows search suggestion rows as styled text and reports the tapped suggestion to a
 * SearchClickListener. Each holder registers itself once as its own click handler. bind stores the
 * current item as a view tag, so a tap resolves to the item last bound to that row, even after
 * recycling.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.SearchThinkRecommendItemInfo;

public class SearchRecommendAdapter extends BaseAdapter<SearchThinkRecommendItemInfo, SearchRecommendAdapter.SearchRecommendViewHolder> {
    /**
     * Can be replaced at any time through setListener; while it is null, taps do nothing.
     */
    public SearchClickListener listener;

    public void setListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public SearchRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchRecommendViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchRecommendViewHolder(mContext, R.layout.search_recommend_item_layout, parent);
    }

    @Override
    public void bindHolder(SearchThinkRecommendItemInfo model, @NonNull SearchRecommendViewHolder holder, int position) {
        holder.bind(model, position);
    }

    public class SearchRecommendViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView titleView;

        public SearchRecommendViewHolder(@NonNull Context context, int layoutResId, ViewGroup parent) {
            super(context, layoutResId, parent);
        }

        public void bind(SearchThinkRecommendItemInfo search, int position) {
            String type = search.getSearchType();
            titleView.setText(search.getSpannStr());
            // The tag is keyed by the title view's id, and onClick reads it back with the same
            // key.
            itemView.setTag(R.id.search_title, search);
        }

        @Override
        public void initView(View itemView) {
            titleView = itemView.findViewById(R.id.search_title);
            // Registered once per holder rather than on every bind, because the item is fetched
            // from the tag at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                SearchThinkRecommendItemInfo info = (SearchThinkRecommendItemInfo) itemView.getTag(R.id.search_title);
                // A row tapped before any bind has no tag and is ignored.
                if(info!=null){
                    listener.onClick(info);
                }

            }
        }
    }

    public interface SearchClickListener {
        void onClick(SearchThinkRecommendItemInfo search);
    }
}
