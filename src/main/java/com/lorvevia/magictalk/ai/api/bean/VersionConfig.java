/*
 * Payload of MainService.getOAIDVersion inside BaseRep: an int version and the oaid_pem string.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class VersionConfig implements Serializable {
    public int version;
    public String oaid_pem;
}
