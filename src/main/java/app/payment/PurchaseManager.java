package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.OrderResult;
import com.lorvevia.magictalk.data.PayResult;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.WXOrderInfo;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.share.WeChatClient;

import app.StringDecryptor;
import app.audio.model.IdHolder;
import app.audio.model.PaySuccessEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Unified payment coordinator.
 * Handles album / audio-playlist purchases via WeChat pay and an external or in-app pay flow.
 * Provides order status polling with automatic retry and cancellation.
 */
public class PurchaseManager {

    public static final String PAY_CONSTANT_FIRST = StringDecryptor.decrypt("");
    public static final String PAY_CONSTANT_SECOND = StringDecryptor.decrypt("");
    public static final String PAY_CONSTANT_THIRD = StringDecryptor.decrypt("");

    // ========== State ==========
    public static PurchaseManager instance;
    public static WeakReference<PurchaseManager> instanceRef;
    public PurchaseListener listener;
    public String orderId;

    // ========== Retry ==========
    public Handler handler = new Handler();
    public int retryCount;
    public Runnable pollTask;
    // 是否有支付在进行中
    public boolean paying;

    // ========== Singleton ==========

    public PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    public static PurchaseManager createInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new PurchaseManager());
        }
        return instanceRef.get();
    }

    // ========== Public API ==========

    /**
     * Initiate a purchase. Picks the VIP or regular price of the item,
     * then calls the backend to create an order and triggers the WeChat pay flow.
     * Does nothing if user, item or listener is null.
     *
     * @param context     the Activity context used to launch WeChat
     * @param user        current user
     * @param item        Album or AudioPlaylistModel
     * @param useVipPrice true to charge the VIP price, false for the regular price
     * @param channel     passed through to the purchase request
     * @param listener    callback for pay lifecycle events
     */
    public void requestPurchase(Context context, User user, Object item,
                                boolean useVipPrice, String channel, PurchaseListener listener) {
        if (user == null || item == null || listener == null) return;
        this.listener = listener;
        listener.onPurchaseStarted();

        int itemId = 0;
        if (item instanceof Album) {
            itemId = ((Album) item).getId();
        } else if (item instanceof AudioPlaylistModel) {
            itemId = ((AudioPlaylistModel) item).getId();
        }

        String price = selectPrice(item, useVipPrice);

        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .purchase(user.getUid(), channel, itemId, price)
                .enqueue(new BaseApiListener<WXOrderInfo>() {
                    @Override
                    public void onApiSuccess(WXOrderInfo data) {
                        startWeChatPay(data, context);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (listener != null) {
                            listener.onRequestError(error.getCode());
                        }
                    }
                });
    }

    /**
     * Cancel any pending order poll and forget the current order.
     */
    public void cancelPending() {
        try {
            if (handler != null && pollTask != null) {
                handler.removeCallbacks(pollTask);
            }
            orderId = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the VIP or regular price of the item, or null for other item types.
     */
    public final String selectPrice(Object item, boolean useVipPrice) {
        if (useVipPrice) {
            if (item instanceof Album) {
                Album album = (Album) item;
                return album.getVip_price();
            } else if (item instanceof AudioPlaylistModel) {
                return ((AudioPlaylistModel) item).getVip_price();
            }
        } else {
            if (item instanceof Album) {
                return ((Album) item).getPrice();
            } else if (item instanceof AudioPlaylistModel) {
                return ((AudioPlaylistModel) item).getPrice();
            }
        }
        return null;
    }

    /**
     * Query the current order status. Retries up to 5 times with a 1-second delay
     * if the order is not confirmed yet. Returns order result via listener.
     *
     * @param enableRetry true to allow automatic retry on failure
     */
    public void queryOrderStatus(final boolean enableRetry) {
        if (TextUtils.isEmpty(orderId)) return;

        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .queryPurchase(orderId)
                .enqueue(new BaseApiListener<OrderResult>() {
                    @Override
                    public void onApiSuccess(OrderResult result) {
                        if (result == null) {
                            schedulePoll();
                            return;
                        }
                        String status = result.getStatus();
                        if (StringDecryptor.decrypt("").equals(status)) {
                            if (listener != null) {
                                orderId = null;
                                listener.onOrderPaid(result);
                            }
                        } else {
                            if (enableRetry) {
                                schedulePoll();
                            } else if (listener != null) {
                                orderId = null;
                                listener.onPurchaseFailed();
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (enableRetry) {
                            schedulePoll();
                        } else if (listener != null) {
                            orderId = null;
                            listener.onPurchaseFailed();
                        }
                    }
                });
    }

    /**
     * Schedule the next poll attempt. Stops after 5 retries.
     */
    public final void schedulePoll() {
        pollTask = new Runnable() {
            @Override
            public void run() {
                if (retryCount < 5) {
                    retryCount++;
                    queryOrderStatus(true);
                } else {
                    retryCount = 0;
                    orderId = null;
                    if (listener != null) {
                        listener.onPurchaseFailed();
                    }
                }
            }
        };
        handler.postDelayed(pollTask, 1000L);
    }

    // ========== WeChat Pay ==========

    public final void startWeChatPay(WXOrderInfo orderInfo, Context context) {
        retryCount = 0;
        String appId = orderInfo.getAppid();
        String partnerId = orderInfo.getPartnerid();
        String prepayId = orderInfo.getPrepayid();
        String nonce = orderInfo.getNoncestr();
        String packageVal = orderInfo.getPackagevalue();
        String timestamp = orderInfo.getTimestamp();
        String sign = orderInfo.getSign();
        orderId = orderInfo.getOrderid();
        WeChatClient.getInstance((Activity) context)
                .pay(appId, partnerId, prepayId, nonce, packageVal, timestamp, sign);
    }

    // ========== Alipay ==========

    /**
     * Start the payment flow. Either opens the given URI through an Intent in a new task,
     * or runs the in-app flow and reports its result to the callback on the main thread.
     *
     * @param orderString       URI to open when isAppInstalled is true
     * @param activity          the Activity to launch from
     * @param isAppInstalled    true to open orderString through an Intent
     * @param callback          callback for pay result
     */
    public void startAlipay(String orderString, Activity activity,
                            boolean isAppInstalled, PayCallback callback) {
        if (isAppInstalled) {
            Intent intent = new Intent(StringDecryptor.decrypt(""));
            intent.setData(Uri.parse(orderString));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                @Override
                public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Map<String, String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Map<String, String> data) {
                            PayResult payResult = new PayResult(data);
                            payResult.getResult();
                            String status = payResult.getResultStatus();
                            if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                EventBus.getDefault().post(new PaySuccessEvent());
                                callback.onPaySuccess();
                            } else if (TextUtils.equals(status, StringDecryptor.decrypt(""))) {
                                ToastUtils.showShort(StringDecryptor.decrypt(""));
                                EventBus.getDefault().post(new IdHolder(2));
                                callback.onPayFailure();
                            } else {
                                callback.onPaySuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(StringDecryptor.decrypt(""));
                            callback.onPayFailure();
                            EventBus.getDefault().post(new IdHolder(1));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    // ========== Callbacks ==========

    public interface PurchaseListener {
        void onPurchaseStarted();

        void onRequestError(int errorCode);

        void onOrderPaid(OrderResult result);

        void onPurchaseFailed();
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();
    }
}
