/*
 * Tracks two flags for a page section. isVisibleIng reports true only after both setVisible(true)
 * and setHasData(true) have run.
 */
package com.lorvevia.magictalk.data;

public class MainPageFragmentVisibleModel {

    private boolean visible;
    private boolean hasData;

    public boolean isHasData() {
        return hasData;
    }

    public boolean isVisibleIng() {
        return visible && hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
