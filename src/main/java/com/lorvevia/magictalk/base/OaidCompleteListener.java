package com.lorvevia.magictalk.base;

/**
 * 取到 OAID 后的回调
 */
public interface OaidCompleteListener {
    void complete();
}
