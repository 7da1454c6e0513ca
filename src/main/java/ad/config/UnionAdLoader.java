/*
 * Requests union ads for an ad type and a set of channel, category and album ids through a
 * Retrofit service, and reports the result to a UnionAdCallback. Blank ids are replaced with a
 * decoded default first. When a positive album id comes with no positive category id, it first
 * looks up the album and puts the returned id in the category slot; if the lookup yields no album,
 * it uses the original category instead. All other combinations are requested directly.
 */
package ad.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.ApiRequestCommonHelper;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitTestAdapter;
import com.lorvevia.magictalk.api.SwooleAPI;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.util.StringUtils;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UnionAdLoader {

    public interface UnionAdCallback {
        void onSuccess(List<UnionBean> beans);

        void onFailure(int failType, String errMsg);
    }

    public interface AlbumIdCallback {

        void onIdReady(int albumId);

        void onFailure();

    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so creation is
     * lazy and needs no lock.
     */
    public static class SingletonHolder {
        public static UnionAdLoader instance = new UnionAdLoader();
    }

    public static UnionAdLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Maps null or empty input to the decoded default and passes anything else through;
     * whitespace-only ids are kept as given.
     */
    public final String orDefault(String param){
        if(TextUtils.isEmpty(param)) return StringDecryptor.decrypt("");
        return param;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadAdsForAlbum(boolean useMainAdapter, AdConstants.AdType adType, String channelId, String categoryId,
                                String albumId, UnionAdCallback callback) {

        channelId = orDefault(channelId);
        categoryId = orDefault(categoryId);
        albumId = orDefault(albumId);

        // Branching below uses only whether each parsed id is positive.
        int intAlbumId = StringUtils.str2int(albumId);
        int intCategoryId = StringUtils.str2int(categoryId);

        // For example, albumId "0" parses to 0, so ads are requested with the ids as given and no
        // lookup happens.
        if( intAlbumId <= 0){
            requestUnionAds(useMainAdapter, adType, channelId, categoryId, albumId, callback);
            return;
        }

        // For example, albumId "42" with categoryId "0" fetches album 42. On success the returned
        // id is sent as categoryId while albumId stays "42".
        if( intCategoryId <= 0) {
            // These copies exist because the parameters were reassigned above, so they are not
            // effectively final and cannot be captured by the anonymous class.
            String finalChannelId = channelId ;
            String finalAlbumId = albumId;
            String finalCategoryId = categoryId;
            fetchAlbumId(intAlbumId, new AlbumIdCallback() {

                @Override
                public void onIdReady(int ttlId) {
                    loadAds(UnionAdLoader.this, useMainAdapter, adType, finalChannelId,
                            String.valueOf(ttlId),finalAlbumId , callback);
                }

                @Override
                public void onFailure() {
                    loadAds(UnionAdLoader.this, useMainAdapter, adType, finalChannelId,
                            finalCategoryId, finalAlbumId , callback);
                }
            });
        }
        else {
            requestUnionAds(useMainAdapter, adType, channelId, categoryId,
                    albumId, callback);
        }

    }

    public void loadAdsDefault( AdConstants.AdType adType, String channelId, String categoryId,
            String albumId,
            UnionAdCallback callback) {

        loadAdsForAlbum(true, adType, channelId, categoryId, albumId, callback);
    }

    /**
     * Static helper that forwards to requestUnionAds on the loader it is given.
     */
    public static void loadAds(UnionAdLoader UnionAdLoader, boolean useMainAdapter,
                                AdConstants.AdType adType, String channelId, String categoryId,
                                String albumId, UnionAdCallback callback){
        UnionAdLoader.requestUnionAds(useMainAdapter,  adType, channelId, categoryId, albumId, callback);
    }

    public final void fetchAlbumId(int albumId, AlbumIdCallback callback) {

        ApiRequestCommonHelper.INSTANCE.getAlbumById(albumId)
                .subscribe(new Observer<ApiRequestCommonHelper.ApiRequestResult<Album>>() {

                    // Captured in onSubscribe so that onNext and onError can dispose the
                    // subscription after the first event.
                    public Disposable disposable = null;

                    @Override
                    public void onNext(ApiRequestCommonHelper.ApiRequestResult<Album> res1) {
                        // A result with a null album counts as a failure, so the caller falls back
                        // to the original category id.
                        if (res1.getR() != null) {
                            callback.onIdReady(res1.getR().getId());
                        } else {
                            callback.onFailure();
                        }
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable1) {
                        disposable = disposable1;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * useMainAdapter picks RetrofitTestAdapter.getInstance, otherwise getThreadInstance; enqueue
     * runs the call asynchronously.
     */
    public final void requestUnionAds(boolean useMainAdapter, AdConstants.AdType adType, String channelId, String categoryId,
                                 String albumId, UnionAdCallback callback) {

        // The device description also falls back to the decoded default when blank.
        String deviceDes = orDefault(AppPreferences.getInstance(AppContext.getApplication()).getDeviceDes());

        (useMainAdapter ? RetrofitTestAdapter.getInstance() : RetrofitTestAdapter.getThreadInstance())
                .create(SwooleAPI.class)
                .getUnionAds(adType.getAdType(), channelId, categoryId, albumId, deviceDes)
                .enqueue(new BaseApiListener<List<UnionBean>>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage message) {
                        // When no error message object arrives, code -807 and a decoded default
                        // text are reported.
                        if(callback!=null) callback.onFailure(message != null ? message.getCode() : -807,
                                message != null ? message.getMessage() : StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onApiSuccess(List<UnionBean> res) {
                        if(callback != null){
                            // Null or empty results are reported as success with a new empty list,
                            // so the callback never receives null here.
                            if(res != null && res.size()>0) callback.onSuccess(res);
                            else callback.onSuccess(new ArrayList<UnionBean>());
                        }
                    }
                });
    }

}
