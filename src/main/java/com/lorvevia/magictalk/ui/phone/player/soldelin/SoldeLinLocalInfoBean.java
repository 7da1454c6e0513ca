/*
 * Serializable holder that pairs a local file name and an int resource id with an online file
 * name. It has plain getters and setters and does no validation, so each field stays null or zero
 * until it is set.
 */
package com.lorvevia.magictalk.ui.phone.player.soldelin;

import java.io.Serializable;

public class SoldeLinLocalInfoBean implements Serializable {
    private String localFileName;
    private int localRes;
    private String onlineFileName;

    public String getLocalFileName() {
        return localFileName;
    }

    public int getLocalRes() {
        return localRes;
    }

    public String getOnlineFileName() {
        return onlineFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setLocalRes(int localRes) {
        this.localRes = localRes;
    }

    public void setOnlineFileName(String onlineFileName) {
        this.onlineFileName = onlineFileName;
    }
}
