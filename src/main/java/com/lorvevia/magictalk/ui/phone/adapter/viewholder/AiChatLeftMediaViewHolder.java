/*
 * Binds a left-side chat message whose payload is a SearchModel into a horizontally paged carousel
 * with dot indicators. bind sets the row padding and the avatar, and wires the more button to the
 * model's search key. It then builds one page label and one dot for each non-empty result
 * category, always in the order albums, videos, playlists, audios. The labels, the model and the
 * listener go to an AiChatMediaAdapter, shown in a HorizontalRecyclerView that snaps one page at a
 * time. The indicators list is shared by bind, addIndicator and the scroll listener, which
 * highlights the dot that matches the first visible page.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatMediaAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.view.HorizontalRecyclerView;

import app.StringDecryptor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AiChatLeftMediaViewHolder extends BaseViewHolder {

    public ConstraintLayout mainLayout;
    public CircleImageView photo;
    public HorizontalRecyclerView recyclerView;
    public LinearLayout guideLayout;
    public View moreView;

    /**
     * Used both as the width and height of each indicator dot and as the gap between neighbouring
     * dots.
     */
    public int indicatorMargin;
    public int smallPadding;
    public int startPadding;
    public int topPadding;
    public int endPadding;

    /**
     * Receives the more click and is also passed on to the media adapter; when it is null, the
     * more click here does nothing.
     */
    public AiChatAdapter.OnMessageClickListener listener;
    /**
     * One dot for each non-empty category, rebuilt on every bind, so dot i matches page i of the
     * label list given to the adapter.
     */
    public List<ImageView> indicators;

    public AiChatLeftMediaViewHolder(Context context, int layoutResId, ViewGroup viewGroup, AiChatAdapter.OnMessageClickListener listener) {
        super(context, layoutResId, viewGroup);
        this.listener = listener;

        indicatorMargin = ScreenUtils.dp2px(6.0F);
        smallPadding = ScreenUtils.dp2px(8.0F);
        startPadding = ScreenUtils.dp2px(12.0F);
        topPadding = ScreenUtils.dp2px(28.0F);
        endPadding = ScreenUtils.dp2px(56.0F);
    }

    /**
     * Returns without touching any view unless the message carries a SearchModel, so a recycled
     * row then keeps whatever it showed before.
     */
    public void bind(ChatMsgModel model, String imgUrl, int position) {
        if (model == null || model.getObject() == null || !(model.getObject() instanceof SearchModel)) {
            return;
        }

        // The first row in the list gets 28dp of top padding, and every later row gets 8dp.
        if (position == 0) {
            mainLayout.setPadding(startPadding, topPadding, endPadding, smallPadding);
        } else {
            mainLayout.setPadding(startPadding, smallPadding, endPadding, smallPadding);
        }

        ImageDisplayer.displayImage(imgUrl, 120, 120, photo);

        SearchModel searchModel = (SearchModel) model.getObject();
        // The search key is read when the click happens; an empty key or a null listener makes the
        // click do nothing.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchModel.search_key) && listener != null) {
                    listener.onMediaMoreClicked(searchModel.search_key);
                }
            }
        });

        // Old dots are removed from both the layout and the list before rebuilding, so a recycled
        // row does not collect indicators from earlier binds.
        List<String> infoList = new ArrayList<>();
        guideLayout.removeAllViews();
        if (indicators != null) {
            indicators.clear();
            indicators = null;
        }
        indicators = new ArrayList<>();

        // Each non-empty category adds a label and a dot together, so infoList and indicators stay
        // the same length. For example, a model with only albums and audios gives two pages and
        // two dots, and the first dot starts selected.
        if (searchModel.albums != null && searchModel.albums.size() > 0) {
            infoList.add(StringDecryptor.decrypt("VA=="));
            addIndicator();
        }

        if (searchModel.videos != null && searchModel.videos.size() > 0) {
            infoList.add(StringDecryptor.decrypt("Vw=="));
            addIndicator();
        }

        if (searchModel.playlists != null && searchModel.playlists.size() > 0) {
            infoList.add(StringDecryptor.decrypt("Vg=="));
            addIndicator();
        }

        if (searchModel.audios != null && searchModel.audios.size() > 0) {
            infoList.add(StringDecryptor.decrypt("UQ=="));
            addIndicator();
        }

        // A new adapter and a new layout manager are created on every bind instead of being
        // reused.
        AiChatMediaAdapter adapter = new AiChatMediaAdapter(itemView.getContext(), infoList, searchModel, listener);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Clearing first stops listeners left from earlier binds from piling up and updating dots
        // that no longer exist.
        recyclerView.clearOnScrollListeners();
        // Keep the page indicators in sync with the first visible page
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (indicators == null) {
                        return;
                    }
                    // The page index wraps by the number of dots. With three dots, first visible
                    // position 4 selects dot 1, because 4 % 3 = 1.
                    int pos = manager.findFirstVisibleItemPosition();
                    int curSelected = pos % indicators.size();
                    for (int i = 0; i < indicators.size(); i++) {
                        if (curSelected == i) {
                            indicators.get(i).setImageResource(R.drawable.chat_indicator_select);
                        } else {
                            indicators.get(i).setImageResource(R.drawable.chat_indicator_unselect);
                        }
                    }
                }
            }
        });

        SnapHelper helper = new PagerSnapHelper();
        // The old fling listener must be cleared because attachToRecyclerView throws
        // IllegalStateException when one is already set, and a rebound row still has the one from
        // its previous PagerSnapHelper.
        recyclerView.setOnFlingListener(null);
        helper.attachToRecyclerView(recyclerView);
    }

    /**
     * Appends one dot to both guideLayout and indicators. The first dot starts selected, and later
     * dots start unselected with a left margin, so bind must create the indicators list before
     * calling this.
     */
    public final void addIndicator() {
        int size = indicatorMargin;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        ImageView imageView = new ImageView(itemView.getContext());
        if (indicators.size() > 0) {
            imageView.setImageResource(R.drawable.chat_indicator_unselect);
            params.setMargins(indicatorMargin, 0, 0, 0);
        } else {
            imageView.setImageResource(R.drawable.chat_indicator_select);
        }
        imageView.setLayoutParams(params);
        indicators.add(imageView);
        guideLayout.addView(imageView);
    }

    /**
     * Looks up the views by the left-message ids; bind uses all of these fields.
     */
    @Override
    public void initView(View view) {
        mainLayout = view.findViewById(R.id.aichatleft_main_lay);
        photo = view.findViewById(R.id.aichatleft_photo);
        recyclerView = view.findViewById(R.id.aichatleft_recyclerView);
        guideLayout = view.findViewById(R.id.aichatleft_guide);
        moreView = view.findViewById(R.id.aichatleft_more);
    }
}
