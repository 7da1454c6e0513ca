/*
 * Holds an action type and a dynamic string next to a loaded PAG animation file, so callers can
 * pass all three around as one object.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

import org.libpag.PAGFile;

public class DynamicBean implements Serializable {
    private String action_type;
    private String dynamic;
    /**
     * Marked transient, so Java serialization drops it: a deserialized copy returns null from
     * getPagFile until setPagFile is called again.
     */
    private transient PAGFile pagFile;

    public String getAction_type() {
        return action_type;
    }

    public String getDynamic() {
        return dynamic;
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public void setPagFile(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    public DynamicBean() {
    }

    /**
     * Sets only action_type and pagFile; dynamic stays null until setDynamic is called.
     */
    public DynamicBean(String type, PAGFile pagFile) {
        this.action_type = type;
        this.pagFile = pagFile;
    }
}
