/*
 * Collects device and display details, serializes a list of search behaviour records to JSON and
 * sends both in one asynchronous Retrofit request through SearchAPI. Each value is read fresh on
 * every call, and nothing is kept between calls.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorvevia.magictalk.api.ApiResponse;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.SearchAPI;
import com.lorvevia.magictalk.data.SearchDataBhv;

import app.StringDecryptor;
import app.device.info.core.DeviceIdentity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchReportUtil {
    public static void reportData(Context mContext, List<SearchDataBhv> mList){
        String channel = StringDecryptor.decrypt("");
        String device_id = DeviceUtils.getDeviceId(mContext);
        String brand = Build.BRAND;
        String model = DeviceUtils.getDeviceModel();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The system service is cast to WindowManager, so it must return that type or this line
        // throws ClassCastException.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(StringDecryptor.decrypt(""));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Width and height are in pixels and are joined by a decrypted string, so a 1080 by 1920
        // display gives "1080", then that string, then "1920".
        String screen = width + StringDecryptor.decrypt("") + height;
        String aid = DeviceIdentity.getInstance().getAid();
        String client_id = DeviceIdentity.getInstance().getClientId();
        String data = JSONUtil.toJSON(mList);
        // enqueue runs the request off the calling thread, so reportData returns at once and
        // passes no outcome back to its caller.
        RetrofitAdapter.getInstance().create(SearchAPI.class).reportSearchData(
                channel, device_id, brand, model, screen, aid, client_id,
                data
        ).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }
}
