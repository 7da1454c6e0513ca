/*
 * Pairs a PAG animation file with an integer type tag and a ready flag; the flag starts false and
 * changes only through setReady.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

import org.libpag.PAGFile;

public class PAGBean implements Serializable {
    /**
     * Unlike the field in DynamicBean, this one is not transient, so Java serialization includes
     * it in the object graph.
     */
    private PAGFile pagFile;
    private int pagType;
    private boolean isReady;

    public PAGFile getPagFile() {
        return pagFile;
    }

    public int getPagType() {
        return pagType;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setPagFile(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    public void setPagType(int pagType) {
        this.pagType = pagType;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public PAGBean() {
    }

    /**
     * Leaves isReady false, so callers must mark readiness separately with setReady.
     */
    public PAGBean(PAGFile pagFile, int pagType) {
        this.pagFile = pagFile;
        this.pagType = pagType;
    }
}
