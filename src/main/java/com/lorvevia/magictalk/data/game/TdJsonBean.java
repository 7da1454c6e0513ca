/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lorvevia.magictalk.data.game;

public class TdJsonBean {
}
