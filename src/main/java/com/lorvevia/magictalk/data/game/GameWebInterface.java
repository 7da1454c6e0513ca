/*
 * A page running in a WebView calls into this class. Each @JavascriptInterface method forwards to
 * the GameWebListener passed to the constructor, and GsonUtils parses the JSON arguments first
 * where needed. The listener must be non-null, because every method calls it directly.
 */
package com.lorvevia.magictalk.data.game;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.GsonUtils;

public class GameWebInterface {

    private GameWebListener mGameWebInterface;

    public GameWebInterface(GameWebListener gameWebInterface) {
        mGameWebInterface = gameWebInterface;
    }

    @JavascriptInterface
    public void initGame(String data) {
        // The listener is not called when parsing yields null.
        InitGameBean initGameBean = GsonUtils.fromJson(data, InitGameBean.class);
        if (initGameBean != null) {
            mGameWebInterface.initGame(initGameBean.isShowExit());
        }
    }

    @JavascriptInterface
    public void exitGame() {
        mGameWebInterface.exitGame();
    }

    @JavascriptInterface
    public void warehouseReport(String data) {
        // The parse result is passed on without a null check, so the listener has to accept null.
        mGameWebInterface.warehouseReport(GsonUtils.fromJson(data, TdJsonBean.class));
    }

    @JavascriptInterface
    public void gameMessage(String data) {
        // Passed on as raw text, and the listener does any parsing.
        mGameWebInterface.gameMessage(data);
    }

    @JavascriptInterface
    public void login() {
        mGameWebInterface.login();
    }

    public interface GameWebListener {
        void initGame(boolean show);

        void exitGame();

        void warehouseReport(TdJsonBean data);

        void gameMessage(String data);

        void login();
    }
}
