/*
 * Serializable set of options for building a login dialog: whether it can be cancelled (false
 * unless set), its animation style resource (defaulting to R.style.CacheClearDialogAnimStyle) and
 * an integer login type that starts at 0.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.R;

import java.io.Serializable;

public class LoginDialogBuildDataInfo implements Serializable {

    private boolean cancelable;//是否可以取消
    private int showAnim = R.style.CacheClearDialogAnimStyle;
    private int showLoginType;

    public int getShowAnim() {
        return showAnim;
    }

    public int getShowLoginType() {
        return showLoginType;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowAnim(int showAnim) {
        this.showAnim = showAnim;
    }

    public void setShowLoginType(int showLoginType) {
        this.showLoginType = showLoginType;
    }
}
