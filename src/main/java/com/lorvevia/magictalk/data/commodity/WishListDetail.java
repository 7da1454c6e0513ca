/*
 * Holds an id string and an added flag, both public and mutable.
 */
package com.lorvevia.magictalk.data.commodity;

public class WishListDetail {
    public String id;
    public boolean isAdded;
}
