/*
 * Shows one album tile, with a cover image, a title and four corner badges, and on tap opens the
 * album. The recommendation render always launches the playlist screen with a path model that
 * holds the tile position. The other render first resets the source path when the current report
 * page is BBT, then builds or reuses a path model and opens the album's scheme through the router
 * when one is present. Both read the position stored by set at tap time, and report it plus one to
 * the listener given at render time.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;

import app.AppContext;
import app.StringDecryptor;
import app.upgrade.source.category.name.CategoryNameHelper;

public class AudioAlbumItemView extends RelativeLayout {

    @BindView(R.id.cover)
    public ImageView cover;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.left_top_iv)
    public ImageView mLeftTopIv;
    @BindView(R.id.right_top_iv_left)
    public ImageView mRightIvLeft;
    @BindView(R.id.right_top_iv_right)
    public ImageView mRightIvRight;
    @BindView(R.id.left_bottom_iv)
    public ImageView mLeftBottomIv;
    /**
     * Absolute list position set by the parent; it is read at click time, so the latest set call
     * before a tap wins.
     */
    private int index;

    public AudioAlbumItemView(Context context) {
        super(context);
        init();
    }

    public AudioAlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioAlbumItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_album_item_square, this);
        ButterKnife.bind(this);

    }

    private void requestRemoteImage(String url, ImageView imageView) {
        // Skips reloading when the same URL is already tagged on the view, so repeated renders of
        // the same item do not request the image again.
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return;
        }
        imageView.setTag(url);

        // Requests the image at 109 dp square, converted to pixels.
        ImageDisplayer.displayImage(url, Utility.dp2px(109), Utility.dp2px(109), cover);

    }

    // 音频推荐使用这个render
    public void render(final AudioPlaylistModel audioPlaylistModel, int s, IOnclickListener onclickListener) {
        // Prefers the new image URL and falls back to the older image field only when the new one
        // is null or empty.
        if (TextUtils.isEmpty(audioPlaylistModel.getNewImageUrl())){
            requestRemoteImage(audioPlaylistModel.getImage(), cover);
        }else {
            requestRemoteImage(audioPlaylistModel.getNewImageUrl(), cover);
        }
        // s is a colour int, used as the title text colour.
        title.setTextColor(s);
        title.setText(audioPlaylistModel.getName());
        // Setting a new listener replaces the earlier one, so a reused tile acts only on its
        // latest data.
        setOnClickListener((View v) -> {
            // Briefly disables the tapped view so a quick double tap does not launch the screen
            // twice.
            Utility.disableFor1Second(v);
            // Marks the model as a recommendation before it is handed to the playlist screen.
            audioPlaylistModel.setRecommend(true);
            final AudioPathModel audioPathModel = new AudioPathModel();
            // p1 holds the one-based position; for example, index 4 gives "5".
            audioPathModel.p1 = String.valueOf(index + 1);
            AudioPlayListActivity.start(getContext(), audioPlaylistModel, audioPathModel);
            if (onclickListener != null) {
                onclickListener.onItemClick(audioPlaylistModel, index + 1);
            }
        });

        // Badge images come from the model's corner field and fill the four corner views.
        TagUtil.setTag(mLeftTopIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, audioPlaylistModel.getSquare_image_url_corner());
    }

    /**
     * The main tile render. The click lambda captures the path model, category and pure flag from
     * this call, so later changes to them in the row do not affect this tile until it is rendered
     * again.
     */
    public void render(final AudioPlaylistModel audioPlaylistModel, CategoryTabBean defaultCategory, IOnclickListener clickListener, AudioPathModel audioPathModel, boolean isPure) {
        if (TextUtils.isEmpty(audioPlaylistModel.getNewImageUrl())){
            requestRemoteImage(audioPlaylistModel.getImage(), cover);
        }else {
            requestRemoteImage(audioPlaylistModel.getNewImageUrl(), cover);
        }
        title.setText(audioPlaylistModel.getName());

        TagUtil.setTag(mLeftTopIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, audioPlaylistModel.getSquare_image_url_corner());

        setOnClickListener((View v) -> {
            Utility.disableFor1Second(v);
            // The source path is reset only when the report page is BBT. When there is no
            // category, categoryName stays null, and StringBuilder appends the text "null" in its
            // place.
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBT) {
                String categoryName = null;
                if (defaultCategory != null) {
                    categoryName = CategoryNameHelper.getName(defaultCategory.getCategory_id());
                }
                String p = new StringBuilder(StringDecryptor.decrypt(""))
                    .append(StringDecryptor.decrypt(""))
                    .append(categoryName)
                    .append(StringDecryptor.decrypt(""))
                    .append(StringDecryptor.decrypt("")).toString();
                // Clears the earlier path before adding entries, so the path does not grow from
                // tap to tap.
                SourceController.getInstance().clearSourcePath()
                    .addSourcePath(StringDecryptor.decrypt(""))
                    .addSourcePath(p)
                    .setSourceSize(3);
            }

            // In pure mode the caller's path model is used as it is. Otherwise a fresh model
            // carries the one-based position, and it also gets a tn value when the scheme contains
            // a given marker.
            AudioPathModel model = audioPathModel;
            if (!isPure) {
                model = new AudioPathModel();
                model.p1 = String.valueOf(index + 1);
                if (!TextUtils.isEmpty(audioPlaylistModel.getScheme()) && audioPlaylistModel.getScheme().contains(StringDecryptor.decrypt(""))) {
                    model.tn = StringDecryptor.decrypt("");
                }
            }
            // A non-empty scheme is turned into a URL that carries the path model and is opened
            // through the router. Any exception while building or opening it is caught, nothing
            // opens, and the listener below still fires.
            if (!TextUtils.isEmpty(audioPlaylistModel.getScheme())) {
                try {
                    String schemeUrl = Utility.getUriForAudioPath(audioPlaylistModel.getScheme(), model);
                    Routers.open(AppContext.getApplication(), schemeUrl);
                } catch (Exception e) {
                }
            } else {
                // Without a scheme, the playlist screen opens directly with the chosen path model.
                AudioPlayListActivity.start(getContext(), audioPlaylistModel, model);
            }
            if (clickListener != null) {
                clickListener.onItemClick(audioPlaylistModel, index + 1);
            }
        });

    }

    /**
     * The parent calls this on each render so that clicks report the right position.
     */
    public void set(int index) {
        this.index = index;
    }

    public interface IOnclickListener {
        void onItemClick(AudioPlaylistModel data, int index);
    }
}
