/*
 * Supplies reusable RxJava2 transformers for use with compose(). Some switch threads, subscribing
 * on the io scheduler and delivering on the Android main thread. One checks sessions and logs the
 * user out when a response carries a particular code. Another passes errors through for Singles.
 * The raw types let any element type through without compile-time checks.
 */
package com.lorvevia.magictalk.ai.api;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.data.User;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxAdapter {
    public static ObservableTransformer schedulersTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // subscribeOn sets where the upstream work, such as the network call, runs;
                // observeOn moves the emitted results to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The same thread switch as schedulersTransformer, for Single sources.
     */
    public static SingleTransformer singleSchedulersTransformer() {
        return new SingleTransformer() {
            @Override
            public SingleSource apply(Single upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static ObservableTransformer schedulersMainTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // Both ends use the main thread, so the upstream work itself also runs on it.
                return upstream.subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };

    }

    public static ObservableTransformer sessionTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // Items are emitted unchanged; HandleFuc only triggers logout as a side effect.
                return upstream.map(new HandleFuc());
            }
        };

    }

    public static SingleTransformer singleExceptionTransformer() {
        return new SingleTransformer() {
            @Override
            public SingleSource apply(Single upstream) {
                return upstream.onErrorResumeNext(new HttpResponseFunc());
            }
        };
    }

    /**
     * The private constructor means only RxAdapter's own transformers create instances.
     */
    public static class HandleFuc implements Function<Object, Object> {
        private HandleFuc() {
        }

        @Override
        public Object apply(Object t) throws Exception {
            if (t instanceof BaseRep) {
                BaseRep baseRep = (BaseRep) t;
                // Only a BaseRep with code 4010002 triggers User.logout. Any other code or type is
                // left alone, and in every case the item is still emitted so subscribers see the
                // response.
                if (baseRep.code == 4010002) {
                    User.logout();
                }
            }
            return t;
        }
    }

    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        private HttpResponseFunc() {
        }

        @Override
        public Observable<T> apply(Throwable t) {
            // Re-emits the same throwable unchanged.
            return Observable.error(t);
        }
    }
}
