/*
 * Binding target for the JSON that GameWebInterface.initGame parses, which reads only showExit.
 */
package com.lorvevia.magictalk.data.game;

public class InitGameBean {

    private boolean showExit;

    public boolean isShowExit() {
        return showExit;
    }

    public void setShowExit(boolean showExit) {
        this.showExit = showExit;
    }
}
