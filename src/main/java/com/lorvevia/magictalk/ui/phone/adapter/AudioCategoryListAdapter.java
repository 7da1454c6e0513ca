/*
 * Builds a category list whose rows are, in order, an optional top-category strip from
 * AudioTopCategoryAdapter, an optional banner, and then one row per AudioPlaylistModel.
 * getItemCount, getItemViewType and onBindViewHolder agree on this layout through the 0-or-1
 * counts from hasTopCategory and hasBanner, so a model's index is the adapter position minus those
 * counts. The strip's view holders are created and bound by the inner adapter, and banners go to
 * AudioBannerActivityHolder. Category rows get a title, a count, a description, a cover and a
 * colour chosen by index mod 5. A tap on a category row records a source path, may replace the
 * path model, and opens AudioPlayListActivity.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AudioBannerActivityHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.CategoryViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.view.pop.FloatManager;

import app.StringDecryptor;

public class AudioCategoryListAdapter extends BaseRecyclerAdapter<AudioPlaylistModel> {

    public AudioTopCategoryAdapter topCategoryAdapter;//最上面
    public CategoryTabBean categoryTab;
    public boolean selected;
    public String tabTitle;
    public Context context;
    public boolean isFromPlaylist;
    public String bannerUrl;
    /**
     * Passed to AudioPlayListActivity on each tap; bindCategory may replace it with a new model.
     */
    public AudioPathModel pathModel;

    public void setOptions(boolean selected, String tabTitle) {
        this.selected = selected;
        this.tabTitle = tabTitle;
    }

    public AudioCategoryListAdapter(Activity activity, boolean isFromPlaylist, AudioPathModel pathModel) {
        super(activity);
        // The strip adapter is created once here; its expanded state and path model come from the
        // constructor arguments.
        topCategoryAdapter = new AudioTopCategoryAdapter();
        topCategoryAdapter.setExpanded(isFromPlaylist);
        topCategoryAdapter.setPathModel(pathModel);
        this.isFromPlaylist = isFromPlaylist;
        this.pathModel = pathModel;
    }

    public int getDataSize() {
        return mDataList.size();
    }

    /**
     * Returns a count, not a flag: 1 only when bannerUrl is non-empty and FloatManager.checkValid
     * accepts it, otherwise 0, so the result can be added to or subtracted from positions.
     */
    public final int hasBanner() {
        int count = 0;
        if (!TextUtils.isEmpty(bannerUrl)) {
            if (FloatManager.INSTANCE.checkValid(bannerUrl)) {
                count = 1;
            }
        }
        return count;
    }

    public int hasTopCategory() {
        return topCategoryAdapter.getItemCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 10 models with a non-empty strip and a valid banner give 12 rows.
        return mDataList.size() + hasTopCategory() + hasBanner();
    }

    // View types: 2 = top category list, 3 = banner, 0 = category item
    @Override
    public int getItemViewType(int position) {
        // With a strip and a banner, position 0 gives 2, 1 gives 3 and 2 gives 0 for the first
        // model; with no strip but a banner, position 0 gives 3.
        if (topCategoryAdapter != null && topCategoryAdapter.getItemCount() > 0) {
            if (position == 0) {
                return 2;
            } else if (position == 1 && hasBanner() > 0) {
                return 3;
            } else {
                return 0;
            }
        } else {
            if (position == 0 && hasBanner() > 0) {
                return 3;
            } else {
                return 0;
            }
        }
    }

    /**
     * position here is already the index into mDataList, because onBindViewHolder subtracts the
     * strip and banner offsets.
     */
    public void bindCategory(final RecyclerView.ViewHolder holder, final int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final AudioPlaylistModel model = mDataList.get(position);
        String title = model.getName();
        String description = model.getDescription();
        // The new image URL is preferred, and getImage is used when it is empty.
        String imageUrl = TextUtils.isEmpty(model.getNewImageUrl()) ? model.getImage() : model.getNewImageUrl();
        int child_count = model.getCount();
        viewHolder.hiddenView.setVisibility(View.GONE);
        TagUtil.setTag(viewHolder.tagViewOne, viewHolder.tagViewTwo, viewHolder.tagViewThree, viewHolder.tagViewFour, model.getSquare_image_url_corner());
        bindCategoryItem(position, viewHolder, imageUrl, title, description, child_count);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableFor1Second(v);
                // The model is looked up again at tap time with the data index captured at bind,
                // so it reflects whatever sits at that index when the tap happens.
                AudioPlaylistModel audioPlaylistModel = mDataList.get(position);
                if (categoryTab != null) {
                    String category_id = app.shared.core.upgrade.track.source.category.CategoryIdFormatter.format(categoryTab.getCategory_id());
                    String pagePath = StringDecryptor.decrypt("BwUQ") + StringDecryptor.decrypt("Og==") +
                            category_id + StringDecryptor.decrypt("Og==") + StringDecryptor.decrypt("CQ4XEA==");
                    // The source path is reset, then given a fixed first segment and a page path
                    // that contains the formatted category id, and its size is set to 3.
                    SourceController.getInstance().clearSourcePath().addSourcePath(StringDecryptor.decrypt("BwUQ")).addSourcePath(pagePath).setSourceSize(3);
                    // Outside the playlist flow, a new path model replaces the field, with p1 set
                    // to the 1-based index; for example, the third model gives "3". The
                    // replacement stays for later taps.
                    if (!isFromPlaylist) {
                        if (categoryTab != null) {
                            pathModel = new AudioPathModel();
                            pathModel.p1 = String.valueOf(position + 1);
                        }
                    }
                }
                // With no category tab set, the current pathModel field is passed on unchanged.
                AudioPlayListActivity.start(mActivity, mDataList.get(position),pathModel);
            }
        });
    }

    public final void bindCategoryItem(int position, CategoryViewHolder viewHolder, String imageUrl, String title, String description, int child_count) {
        viewHolder.titleView.setText(title);
        // The count text is the number followed by a suffix from StringDecryptor.
        viewHolder.countView.setText(child_count + StringDecryptor.decrypt("jMHy"));
        if (TextUtils.isEmpty(description)) {
            viewHolder.descriptionView.setVisibility(View.GONE);
        } else {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText(description);
        }
        loadImage(imageUrl, viewHolder.coverImage);
        // The colour repeats every five rows; for example, index 7 gives 7 % 5 = 2 and uses
        // color_C7F582, and the same index picks the badge colour below.
        if (position % 5 == 0) {
            viewHolder.roundedCover.setImageResource(R.color.color_90EDE1);
        } else if (position % 5 == 1) {
            viewHolder.roundedCover.setImageResource(R.color.color_FEE882);
        } else if (position % 5 == 2) {
            viewHolder.roundedCover.setImageResource(R.color.color_C7F582);
        } else if (position % 5 == 3) {
            viewHolder.roundedCover.setImageResource(R.color.color_FFC1A4);
        } else if (position % 5 == 4) {
            viewHolder.roundedCover.setImageResource(R.color.color_96EFFF);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (position % 5 == 0) {
            gradientDrawable.setColor(ContextCompat.getColor(mActivity, R.color.color_90EDE1));
        } else if (position % 5 == 1) {
            gradientDrawable.setColor(ContextCompat.getColor(mActivity, R.color.color_FEE882));
        } else if (position % 5 == 2) {
            gradientDrawable.setColor(ContextCompat.getColor(mActivity, R.color.color_C7F582));
        } else if (position % 5 == 3) {
            gradientDrawable.setColor(ContextCompat.getColor(mActivity, R.color.color_FFC1A4));
        } else if (position % 5 == 4) {
            gradientDrawable.setColor(ContextCompat.getColor(mActivity, R.color.color_96EFFF));
        }
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // 76 of 255 is about 30% opacity, applied to an 80dp oval behind the badge.
        gradientDrawable.setAlpha(76);
        gradientDrawable.setSize(ScreenUtils.dp2px(80f), ScreenUtils.dp2px(80f));
        viewHolder.badgeView.setBackground(gradientDrawable);
    }

    public final void loadImage(String imageUrl, ImageView coverImage) {
        // When the view's tag already equals the URL, the image is not loaded again on rebind. The
        // tag is set before loading so the next comparison works. A null URL never matches, so it
        // is loaded each time.
        if (coverImage.getTag() != null && coverImage.getTag().equals(imageUrl)) {
            return;
        }
        coverImage.setTag(imageUrl);
        ImageDisplayer.displayImage(imageUrl, Utility.dp2px(80), Utility.dp2px(80), coverImage);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                // The inner adapter binds the strip row with the outer position, which is always 0
                // for this view type.
                topCategoryAdapter.onBindViewHolder(holder, position);
                break;
            case 3:
                if (holder instanceof AudioBannerActivityHolder) {
                    AudioBannerActivityHolder holder1 = (AudioBannerActivityHolder) holder;
                    holder1.bind(bannerUrl, categoryTab);
                }
                break;
            default:
                // The offsets turn the adapter position into the data index; for example, with a
                // strip and a banner, position 2 becomes index 0.
                bindCategory(holder, position - hasTopCategory() - hasBanner());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each created holder updates context to its parent's context.
        context = viewGroup.getContext();
        switch (viewType) {
            case 2:
                return topCategoryAdapter.onCreateViewHolder(viewGroup, viewType);
            case 3:
                return new AudioBannerActivityHolder(mActivity, viewGroup);
            default:
                return new CategoryViewHolder(mActivity, viewGroup);

        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setCategoryTab(CategoryTabBean categoryTab) {
        this.categoryTab = categoryTab;
        // Passes the tab on to the strip adapter so that its rows use the same category.
        if (topCategoryAdapter != null) {
            topCategoryAdapter.setCategoryTab(categoryTab);
        }
    }
}
