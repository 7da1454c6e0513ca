/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lorvevia.magictalk.data.friend.v3;

public class FriendBrandConfig {
}
