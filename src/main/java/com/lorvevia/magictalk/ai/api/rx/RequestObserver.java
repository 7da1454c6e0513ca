/*
 * Turns an RxJava Observer into one onResp callback, so subclasses handle success and failure in
 * the same place. Errors are rebuilt as a BaseRep with success set to false. onSubscribe and
 * onComplete do nothing, so the Disposable is not kept.
 */
package com.lorvevia.magictalk.ai.api.rx;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ResponseThrowable;

import app.StringDecryptor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RequestObserver <T> implements Observer<BaseRep<T>> {
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            // Any Throwable that is not a ResponseThrowable fails this cast and goes to the catch
            // block. A null throwable fails at the field read instead. An exception thrown by
            // onResp in this block also lands in the catch, so onResp can then run a second time.
            ResponseThrowable mResponseThrowable = (ResponseThrowable) throwable;
            BaseRep<T> response = new BaseRep<>();
            response.success = false;
            response.code = mResponseThrowable.code;
            response.msg = mResponseThrowable.message;
            onResp(response);
        } catch (Exception e) {
            BaseRep<T> response = new BaseRep<>();
            response.success = false;
            // -1000 marks an error that could not be read as a ResponseThrowable.
            response.code = -1000;
            response.msg = StringDecryptor.decrypt("");
            onResp(response);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(BaseRep<T> response) {
        // Server replies pass to onResp unchanged, including ones whose success flag is false.
        onResp(response);
    }

    public abstract void onResp(BaseRep<T> response);
}
