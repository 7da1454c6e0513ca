/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.lorvevia.magictalk.data.tiktok;

public class TikTokModel {
}
