/*
 * Click callbacks for past-topic modules, friends and albums; album clicks also pass their
 * position.
 */
package app.ui.gallery.listener;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.friend.FriendModel;

public interface FeedCallback {

    void onPastTopicsClick(FriendModel.PastTopicsModule topicsModule);
    void onFriendClick(FriendModel friendModel);

    void onAlbumClick(Album album, int position);
}
