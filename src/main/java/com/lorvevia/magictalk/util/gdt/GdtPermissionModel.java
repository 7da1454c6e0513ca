/*
 * Plain holder for a title and description, with no behavior.
 */
package com.lorvevia.magictalk.util.gdt;

public class GdtPermissionModel {
    public String title;
    public String desc;
}
