/*
 * Requests the current user's coin balance through WelfareAPI on the integral Retrofit adapter and
 * forwards the outcome to a FindResult callback. The request is enqueued, so findConin returns
 * before any answer arrives. Success and failure each reach the callback through BaseApiListener,
 * and a null callback drops the result.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitIntegralAdapter;
import com.lorvevia.magictalk.api.WelfareAPI;
import com.lorvevia.magictalk.data.CoinResult;
import com.lorvevia.magictalk.data.User;

/**
 * 查询当前用户的金币余额
 */
public class FindCoinUtil {

    /**
     * Created eagerly at class load and holds no state.
     */
    private static final FindCoinUtil instance = new FindCoinUtil();

    public interface FindResult {
        void onSuccess(CoinResult result);

        void onFailed(ApiErrorMessage error);
    }

    public static FindCoinUtil getInstance() {
        return instance;
    }

    public void findConin(Context context, final FindResult result) {
        User user = User.getCurrent();
        // With no signed-in user, the request still goes out with an empty uid instead of being
        // skipped.
        String uid = user != null ? user.getUid() : "";
        RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class)
                .findCoin(uid)
                .enqueue(new BaseApiListener<CoinResult>() {
                    @Override
                    public void onApiSuccess(CoinResult data) {
                        if (result != null) {
                            result.onSuccess(data);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (result != null) {
                            result.onFailed(error);
                        }
                    }
                });
    }
}
