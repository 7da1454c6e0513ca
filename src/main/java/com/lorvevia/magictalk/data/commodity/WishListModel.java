/*
 * Declares an empty class with no members of its own.
 */
package com.lorvevia.magictalk.data.commodity;

public class WishListModel {
}
