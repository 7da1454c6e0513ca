/*
 * Counts down on an RxJava interval. start first cancels any running countdown, then emits
 * millisInFuture / countDownInterval ticks on the main thread and calls onFinish on completion.
 * cancel disposes the subscription, so neither callback fires afterwards.
 */
package com.lorvevia.magictalk.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 倒计时：每隔 interval 毫秒在主线程回调 onTick，到时回调 onFinish；cancel 后不再回调。
 */
public abstract class DisposableCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private Disposable disposable;

    public DisposableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized DisposableCountDownTimer start() {
        cancel();
        if (millisInFuture <= 0 || countDownInterval <= 0) {
            // Called synchronously on the caller's thread, not posted to the main thread.
            onFinish();
            return this;
        }
        // The remainder is dropped. 3000 ms at 1000 ms reports 2000, 1000 and 0. 3500 ms reports
        // 2500, 1500 and 500, and onFinish comes at 3000 ms.
        final long ticks = millisInFuture / countDownInterval;
        disposable = Observable.intervalRange(1, ticks, countDownInterval, countDownInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTick(millisInFuture - tick * countDownInterval),
                        throwable -> {
                        },
                        this::onFinish);
        return this;
    }

    public synchronized void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
