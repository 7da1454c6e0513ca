/*
 * Sends the four baby profile values through UserAPI on the user Retrofit adapter and reports the
 * result to a SubmitResult callback. The request is enqueued, so submitBabyInfo returns before any
 * callback runs. The values are passed exactly as given, with no check for null or empty text, and
 * a null callback discards the outcome.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.BabySuccess;

/**
 * 提交宝宝资料（昵称、生日、性别、头像）到服务端
 */
public class SubmitBabyInfoUtil {

    public interface SubmitResult {
        void onSuccess(BabySuccess success);

        void onFailed(ApiErrorMessage error);
    }

    public static void submitBabyInfo(Context context, String nickname, String birthday, String gender,
                                      String avatar, final SubmitResult result) {
        RetrofitUserAdapter.getInstance().create(UserAPI.class)
                .submitBabyInfo(nickname, birthday, gender, avatar)
                .enqueue(new BaseApiListener<BabySuccess>() {
                    @Override
                    public void onApiSuccess(BabySuccess data) {
                        // Runs on whatever thread BaseApiListener delivers on; nothing here
                        // switches threads.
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
