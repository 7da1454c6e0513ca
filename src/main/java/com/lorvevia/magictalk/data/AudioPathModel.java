/*
 * Serializable holder of four public String fields, each null until assigned.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

public class AudioPathModel implements Serializable {
    public String p1;
    public String l2;
    public String t;
    public String tn;
}
