/*
 * Holds a private added flag that has a getter only and no setter.
 */
package com.lorvevia.magictalk.data.commodity;

public class WishState {
    private boolean added;

    public boolean isAdded() {
        return added;
    }
}
