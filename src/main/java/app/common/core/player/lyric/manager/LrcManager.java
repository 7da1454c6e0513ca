/*
 * Keeps the latest loaded local album history list in a BehaviorSubject, so a subscriber that
 * arrives late still gets it. requestCache reads the list on an io thread, turns a null result
 * into an empty list and publishes it. While a load is running, further requests return at once.
 * observeCache delivers the subject's values on the main thread.
 */
package app.common.core.player.lyric.manager;

import com.lorvevia.magictalk.data.cache.CacheHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 本地观看记录的缓存：requestCache 在后台读取一次，读到后 isCacheReady 为 true，
 * observeCache 在主线程送出最近一次读到的列表。
 */
public enum LrcManager {
    /**
     * The single enum constant makes this a process-wide singleton, so all callers share one
     * subject and one loading flag.
     */
    EXTRA_SHOW_LRC;

    private final BehaviorSubject<ArrayList> cache = BehaviorSubject.create();
    private boolean loading;

    public boolean isCacheReady() {
        return cache.hasValue();
    }

    /**
     * The loading flag is reset when a load finishes, so a later call reads and publishes the list
     * again.
     */
    public synchronized void requestCache() {
        if (loading) {
            return;
        }
        loading = true;
        Observable.fromCallable(() -> {
                    List<?> list = CacheHelper.getLocalAlbumHistoryDataAndExtra();
                    ArrayList result = new ArrayList();
                    if (list != null) {
                        result.addAll(list);
                    }
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    synchronized (LrcManager.this) {
                        loading = false;
                    }
                    cache.onNext(list);
                }, error -> {
                    // On error nothing is published, so isCacheReady keeps its previous value and
                    // the next request can retry.
                    synchronized (LrcManager.this) {
                        loading = false;
                    }
                });
    }

    public Observable<ArrayList> observeCache() {
        return cache.observeOn(AndroidSchedulers.mainThread());
    }
}
