/*
 * Ties wish-list actions to one video: it keeps the video id and the good id learned from that
 * video's detail, and forwards each call to the shared CommodityManager. wishListDetail must
 * succeed before addWishList, because addWishList sends the stored good id, which is null until
 * then.
 */
package com.lorvevia.magictalk.view.commerce;

import com.lorvevia.magictalk.data.commodity.WishListDetail;

public class CommodityRequest {
    private final String mVideoId;
    /**
     * Set only in wishListDetail's success path, and only when the result is a WishListDetail.
     */
    private String mGoodID;

    public CommodityRequest(String videoID) {
        mVideoId = videoID;
    }

    /**
     * add goods Wish list
*/
    public void addWishList(final CommodityManager.HttpCallback listener) {
        CommodityManager.getInstance().addWishList(new CommodityManager.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                if (listener != null) {
                    listener.onSuccess(object);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }, mGoodID);
    }

    /**
     * remove goods from Wish list
     */
    public void removeGoods(final CommodityManager.HttpCallback listener, String mGoodID) {
        CommodityManager.getInstance().removeGoods(mGoodID, new CommodityManager.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                listener.onSuccess(object);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }


        });
    }


    /**
     * Stores the detail's id before forwarding, so a later addWishList targets the good found for
     * this video.
     */
    public void wishListDetail(final CommodityManager.HttpCallback callback) {

        CommodityManager.getInstance().wishListDetail(new CommodityManager.HttpCallback() {
            @Override
            public void onSuccess(Object object) {

                if (null != object && object instanceof WishListDetail) {
                    mGoodID = ((WishListDetail) object).id;
                }

                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, mVideoId);
    }


}
