/*
 * An empty Serializable class that declares no fields or methods of its own.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class SwitchConfig implements Serializable {
}
