/*
 * Enum with a single constant, LEVEL_ALL, for choosing which log levels get written.
 */
package com.lorvevia.magictalk.util.xlog;

/**
 * 日志级别：写入该级别及以上的日志
 */
public enum LogLevel {
    LEVEL_ALL
}
