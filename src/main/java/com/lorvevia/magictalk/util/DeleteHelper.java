/*
 * Removes downloaded games from disk and from the local game table. deleteGames runs its loop on a
 * new thread through an RxJava Observable and observes the result on the main thread, with an
 * observer that ignores every event. For each game it deletes the folder first, because the folder
 * path is read from the row that is deleted next. deleteLocalGameFile deletes a folder by path
 * directly on the caller's thread.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.game.GameModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeleteHelper {


    /**
     * 删除一组游戏
     */
    public synchronized static void deleteGames(final List<GameModel> gameModels) {
        // The lock is held only while the work is scheduled; the deletions run later on the new
        // thread. An exception stops the loop at that game, leaving later games untouched, and is
        // swallowed; onNext still fires once, and onComplete is never called.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    for (GameModel model : gameModels) {
                        DeleteHelper.deleteLocalGameFileById(model.getId());
                        LocalDatabaseHelper.getHelper().getGameDAO().deleteById(model.getId());
                    }
                } catch (Exception ex) {
                    // eat error
                }
                e.onNext("");
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverImpl<String>() {
                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * Only a game marked finished has its folder removed; a missing row or an empty path leaves
     * the disk unchanged.
     */
    private synchronized static void deleteLocalGameFileById(String id) {
        GameModel model = LocalDatabaseHelper.getHelper().getGameDAO().queryForId(id);
        if (model != null && model.isIs_finished()) {
            String path = model.getGame_local_path();
            if (!TextUtils.isEmpty(path)) {
                String dirPath = path;
                FileUtil.deleteDir(dirPath);
            }
        }
    }

    public synchronized static void deleteLocalGameFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            String dirPath = path;
            FileUtil.deleteDir(dirPath);
        }
    }

    /**
     * Observer whose callbacks are all empty, so subclasses override only what they need; anything
     * passed to onError is dropped.
     */
    public static class ObserverImpl<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(T o) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }
}
