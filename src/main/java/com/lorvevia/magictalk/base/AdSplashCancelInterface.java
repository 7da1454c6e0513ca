package com.lorvevia.magictalk.base;

/**
 * 标记不在回到前台时展示开屏广告的页面
 */
public interface AdSplashCancelInterface {
}
