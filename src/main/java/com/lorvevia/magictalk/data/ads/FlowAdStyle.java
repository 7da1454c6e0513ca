package com.lorvevia.magictalk.data.ads;

/**
 * 信息流广告的展示样式, 对应 UnionBean 的 ads_style
 */
public enum FlowAdStyle {
    ORIGINAL,
    SVGA
}
