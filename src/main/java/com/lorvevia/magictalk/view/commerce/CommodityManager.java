/*
 * Wraps the wish-list web API as a single shared instance that view code calls to add, look up,
 * read, list and remove wish-list goods. Each method builds a WishListAPI from
 * RetrofitWishAdapter, enqueues the call asynchronously and relays the outcome to the caller's
 * HttpCallback as one onSuccess or onFailure. wishListDetail chains into getGoodsState: the detail
 * found for a video supplies the good id for the state lookup, and the detail, with isAdded filled
 * in, is what the caller finally gets. The ApiErrorMessage of a failed call is never forwarded.
 */
package com.lorvevia.magictalk.view.commerce;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitWishAdapter;
import com.lorvevia.magictalk.api.WishListAPI;
import com.lorvevia.magictalk.data.commodity.WishDeleteData;
import com.lorvevia.magictalk.data.commodity.WishListData;
import com.lorvevia.magictalk.data.commodity.WishListDetail;
import com.lorvevia.magictalk.data.commodity.WishListModel;
import com.lorvevia.magictalk.data.commodity.WishState;

import app.StringDecryptor;

import okhttp3.FormBody;

public class CommodityManager {
    private HttpCallback mHttpCallback;


    private CommodityManager() {
    }

    /**
     * Returns the one instance held in Inner, which is created when Inner is first initialized, on
     * the first call here.
     */
    public static CommodityManager getInstance() {
        return Inner.holder;
    }

    public static class Inner {
        public static CommodityManager holder = new CommodityManager();

        private Inner() {
        }
    }

    public void setCallback(HttpCallback httpCallback) {
        mHttpCallback = httpCallback;
    }

    /**
     * A null callback means the result is ignored; on success the WishListModel is passed on
     * unchanged as an Object.
     */
    public void addWishList(HttpCallback httpCallback, String goodId) {

        RetrofitWishAdapter.getInstance().create(WishListAPI.class).addWishList(goodId).enqueue(new BaseApiListener<WishListModel>() {
            @Override
            public void onApiSuccess(WishListModel data) {
                if (httpCallback != null) {
                    httpCallback.onSuccess(data);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (httpCallback != null) {
                    httpCallback.onFailure();
                }
            }
        });
    }

    /**
     * Second stage of wishListDetail: the caller receives the listDetail object with isAdded
     * copied from the WishState, not the WishState itself, and a null response or null listDetail
     * is reported as failure.
     */
    public void getGoodsState(String goodId, HttpCallback httpCallback, WishListDetail listDetail) {

        RetrofitWishAdapter.getInstance().create(WishListAPI.class).getGoodsState(goodId).enqueue(new BaseApiListener<WishState>() {
            @Override
            public void onApiSuccess(WishState data) {
                if (httpCallback != null) {
                    if (data != null & listDetail != null) {
                        listDetail.isAdded = data.isAdded();
                        httpCallback.onSuccess(listDetail);
                    } else {
                        httpCallback.onFailure();
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (httpCallback != null) {
                    httpCallback.onFailure();
                }
            }
        });
    }

    /**
     * Enqueues the read call and ignores both outcomes, so callers get no signal of success or
     * failure.
     */
    public void readWishList() {
        RetrofitWishAdapter.getInstance().create(WishListAPI.class).readWishList().enqueue(new BaseApiListener<Object>() {
            @Override
            public void onApiSuccess(Object data) {

            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {

            }
        });
    }

    /**
     * The good id goes out as a single form field whose name is a decrypted key; the callback is
     * called without a null check here, so it must be non-null.
     */
    public void removeGoods(String goodId, HttpCallback httpCallback) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add(StringDecryptor.decrypt(""), goodId);
        RetrofitWishAdapter.getInstance().create(WishListAPI.class).removeTakeGoods(builder.build()).enqueue(new BaseApiListener<WishDeleteData>() {
            @Override
            public void onApiSuccess(WishDeleteData data) {
                httpCallback.onSuccess(data);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                httpCallback.onFailure();
            }
        });
    }


    /**
     * Two-stage lookup, video id to detail to goods state, so the callback sees exactly one
     * result, the detail with isAdded set, or one failure from either stage.
     */
    public void wishListDetail(HttpCallback httpCallback, String videoId) {

        RetrofitWishAdapter.getInstance().create(WishListAPI.class).wishListDetail(videoId).enqueue(new BaseApiListener<WishListDetail>() {
            @Override
            public void onApiSuccess(WishListDetail data) {
                if (data != null) {
                    getGoodsState(data.id, httpCallback, data);
                } else {
                    if (httpCallback != null) {
                        httpCallback.onFailure();
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (httpCallback != null) {
                    httpCallback.onFailure();
                }
            }
        });
    }

    public void wishListData(HttpCallback httpCallback) {

        RetrofitWishAdapter.getInstance().create(WishListAPI.class).wishListData().enqueue(new BaseApiListener<WishListData>() {
            @Override
            public void onApiSuccess(WishListData data) {
                if (httpCallback != null) {
                    httpCallback.onSuccess(data);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (httpCallback != null) {
                    httpCallback.onFailure();
                }
            }
        });
    }


    /**
     * onSuccess gets a type that depends on the method (WishListModel, WishListDetail,
     * WishDeleteData or WishListData), so receivers cast; onFailure carries no reason.
     */
    public interface HttpCallback {
        void onSuccess(Object object);

        void onFailure();
    }
}
