/*
 * Keeps one manager per page in a weak map and drives a single album purchase through
 * PurchaseManager, mapping its listener events onto a PayCallback. pay() checks the album and
 * page, an existing purchase record and the current user, in that order, before any state changes.
 * Only then does it mark the page as current, set the progress flags and start the purchase.
 * notifySuccess and notifyFail reset the flags and call the stored callback.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.OrderResult;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.pay.PayRecordManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import app.text.pay.PayRequest;

/**
 * 一个页面（context）的专辑购买：发起下单（PurchaseManager），记下支付进行到哪一步，
 * 按服务端的订单结果回调 success / fail；已买过的专辑回调 repeat。
 * 支付结果以服务端订单状态为准，支付 SDK 的替身不会付款，订单即为未支付。
 */
public class PayManager {

    public interface PayCallback {
        void success();

        void fail();

        void repeat();
    }

    /**
     * Weak keys let a destroyed page drop out of the map. Each manager holds its page only through
     * a WeakReference, because a strong reference in the value would keep the key alive.
     */
    private static final Map<Context, PayManager> managers = new WeakHashMap<>();
    /**
     * The page that last reached the purchase step. It is read and written only under the
     * PayManager.class lock.
     */
    private static WeakReference<Context> currentContext;

    private final WeakReference<Context> contextRef;
    private PayCallback callback;
    private boolean paying;
    private boolean waitingForResult;
    private boolean resultReceived;
    private boolean paySucceeded;
    private boolean purchase;
    private boolean backFromWX;

    private PayManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Static synchronized, so it shares the PayManager.class lock with the currentContext updates.
     * Repeated calls for one page return the same manager.
     */
    public static synchronized PayManager getInstance(Context context) {
        PayManager manager = managers.get(context);
        if (manager == null) {
            manager = new PayManager(context);
            managers.put(context, manager);
        }
        return manager;
    }

    public static PayManager getManager(Context context) {
        return getInstance(context);
    }

    /** 正在支付的页面。 */
    public static synchronized Context getCurrentContext() {
        return currentContext != null ? currentContext.get() : null;
    }

    /**
     * Returns null when no page is paying, when the page has been collected, or when the page is a
     * non-Activity context.
     */
    public static Activity getCurrentActivity() {
        Context context = getCurrentContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Copies message into the request's content, then pays with a null orderFrom and waitResult
     * set to false.
     */
    public void requestPay(Album album, boolean useVipPrice, boolean fromPlayer, PayCallback callback,
                           String message, String channel, PayRequest request) {
        if (request != null) {
            request.setContent(message);
        }
        pay(album, useVipPrice, fromPlayer, callback, null, channel, false, request);
    }

    public void pay(Album album, boolean useVipPrice, PayCallback callback, String orderFrom, String channel,
                    PayRequest request) {
        pay(album, useVipPrice, false, callback, orderFrom, channel, false, request);
    }

    public void pay(Album album, boolean useVipPrice, boolean fromPlayer, PayCallback callback, String orderFrom,
                    String channel, boolean waitResult, PayRequest request) {
        // Stored before the checks so that early failures still reach this callback through
        // notifyFail.
        this.callback = callback;
        Context context = contextRef.get();
        if (album == null || context == null) {
            notifyFail();
            return;
        }
        // The album id is turned into text, so 1024 becomes "1024". An existing VIDEO record leads
        // to repeat(), and no flag or PurchaseManager state changes.
        if (PayRecordManager.getInstance().hasRecord(String.valueOf(album.getId()), PayRecordManager.Type.VIDEO)) {
            if (callback != null) {
                callback.repeat();
            }
            return;
        }
        User user = User.getCurrent();
        if (user == null) {
            notifyFail();
            return;
        }
        synchronized (PayManager.class) {
            currentContext = new WeakReference<>(context);
        }
        // Starts a fresh attempt: received and succeeded are cleared so values from an earlier
        // purchase on this page are not read.
        paying = true;
        waitingForResult = true;
        resultReceived = false;
        paySucceeded = false;
        PurchaseManager.getInstance().setPaying(true);
        // Request errors and failed purchases both map to fail(). onOrderPaid is the only path to
        // success(), and onPurchaseStarted does nothing.
        PurchaseManager.getInstance().requestPurchase(context, user, album, useVipPrice, channel,
                new PurchaseManager.PurchaseListener() {
                    @Override
                    public void onPurchaseStarted() {
                    }

                    @Override
                    public void onRequestError(int errorCode) {
                        notifyFail();
                    }

                    @Override
                    public void onOrderPaid(OrderResult result) {
                        notifySuccess();
                    }

                    @Override
                    public void onPurchaseFailed() {
                        notifyFail();
                    }
                });
    }

    /** 向服务端查一次订单状态，不重试。 */
    public void checkOrder() {
        PurchaseManager.getInstance().queryOrderStatus(false);
    }

    /** 支付 SDK 回报成功后，以服务端订单状态确认（未确认时重试几次）。 */
    public void handlePaySuccess() {
        PurchaseManager.getInstance().queryOrderStatus(true);
    }

    private void notifySuccess() {
        paying = false;
        waitingForResult = false;
        resultReceived = true;
        paySucceeded = true;
        PurchaseManager.getInstance().setPaying(false);
        PayRecordManager.getInstance().checkPayRecord(null);
        if (callback != null) {
            callback.success();
        }
    }

    private void notifyFail() {
        paying = false;
        waitingForResult = false;
        // Unlike notifySuccess, this leaves resultReceived as it was, so after a failure that
        // followed pay() it still reads false.
        paySucceeded = false;
        PurchaseManager.getInstance().setPaying(false);
        if (callback != null) {
            callback.fail();
        }
    }

    /** 页面销毁时调用：忘掉这个页面的支付状态。 */
    public void release() {
        // With the callback cleared, purchase events that arrive later still change the flags but
        // notify nobody.
        Context context = contextRef.get();
        callback = null;
        synchronized (PayManager.class) {
            if (context != null) {
                managers.remove(context);
            }
            // If the page is already collected, context is null, and currentContext is cleared
            // only when its referent is gone too. The weak map drops that entry on its own.
            if (currentContext != null && currentContext.get() == context) {
                currentContext = null;
            }
        }
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * setPaying, setPayStarted and setBeginPay all write the same paying flag.
     */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void setPayStarted(boolean started) {
        this.paying = started;
    }

    public void setBeginPay(boolean begin) {
        this.paying = begin;
    }

    /**
     * isWaitingForResult, isWaitingForPayResult and isWaitingResult return the same field, and
     * both setters below write it too.
     */
    public boolean isWaitingForResult() {
        return waitingForResult;
    }

    public boolean isWaitingForPayResult() {
        return waitingForResult;
    }

    public boolean isWaitingResult() {
        return waitingForResult;
    }

    public void setWaitingForResult(boolean waiting) {
        this.waitingForResult = waiting;
    }

    public void setWaitingForPayResult(boolean waiting) {
        this.waitingForResult = waiting;
    }

    public boolean isPayResultReceived() {
        return resultReceived;
    }

    public void setResultReceived(boolean received) {
        this.resultReceived = received;
    }

    public boolean isPaySucceeded() {
        return paySucceeded;
    }

    public void setPaySuccess(boolean success) {
        this.paySucceeded = success;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }

    public void setBackFromWX(boolean backFromWX) {
        this.backFromWX = backFromWX;
    }
}
