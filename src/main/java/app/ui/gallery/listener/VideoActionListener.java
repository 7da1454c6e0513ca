/*
 * Callbacks for a video click and for a goods album header click.
 */
package app.ui.gallery.listener;

import com.lorvevia.magictalk.data.goods.TakeGoodsAlbumHeaderListModule;
import com.lorvevia.magictalk.data.video.VideoModel;

public interface VideoActionListener {
    void onVideoClick(VideoModel model);
    void onGoodsHeaderClick(TakeGoodsAlbumHeaderListModule album);
}
