/*
 * Three levels; ordinal() gives HIGH 0, NORMAL 1 and LOW 2.
 */
package com.lorvevia.magictalk.ui.phone.player.soldelin.config;

/**
 * 分区的优先级
 */
public enum SoldeLinPriority {
    HIGH, NORMAL, LOW
}
