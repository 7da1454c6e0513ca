package com.lorvevia.magictalk.view.danmu;

/**
 * Data for one barrage item: a drawable resource id to display and a type string that
 * BarrageDataAdapter matches against view tags.
 */
public class Barrage {

    private int resId;
    private String mType;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        mType = type;

    }

    public String getType() {
        return mType;
    }
}
