/*
 * Plain holder for the memory section of a log tag. It keeps four strings in parameter order, with
 * no parsing, units, or check that used and free memory add up to the total.
 */
package com.lorvevia.magictalk.util.xlog.model;

/** 对应标签中的 memory */
public class LogMemoryModel {
    /**总内存 */
    public String totalMemory;
    /** 空余内存 */
    public String freeMemory;
    /** 已使用内存 */
    public String useMemory;
    /** App内存 */
    public String appMemory;

    public LogMemoryModel(String totalMemory, String freeMemory, String useMemory, String appMemory) {
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
        this.useMemory = useMemory;
        this.appMemory = appMemory;
    }
}
