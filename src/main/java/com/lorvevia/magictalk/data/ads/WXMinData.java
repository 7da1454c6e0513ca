/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.lorvevia.magictalk.data.ads;

public class WXMinData {
}
