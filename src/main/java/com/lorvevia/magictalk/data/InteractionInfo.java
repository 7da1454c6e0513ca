/*
 * Describes one interaction item: a name, two int resource ids, an svga path and a click type that
 * is either CLICK_TYPE_ANIM or CLICK_TYPE_DISABLE.
 */
package com.lorvevia.magictalk.data;

public class InteractionInfo {
    public final static int CLICK_TYPE_ANIM = 1;
    public final static int CLICK_TYPE_DISABLE = 2;
    private int itemResource;
    private int animResource;
    /**
     * The initializer makes CLICK_TYPE_ANIM the default for every constructor that does not set
     * clickType itself.
     */
    private int clickType = CLICK_TYPE_ANIM;
    private String svgaPath;
    private String name;

    public InteractionInfo() {
    }

    public int getAnimResource() {
        return animResource;

    }

    public int getClickType() {
        return clickType;
    }

    public int getItemResource() {
        return itemResource;
    }

    public String getName() {
        return name;
    }

    public String getSvgaPath() {
        return svgaPath;
    }

    public void setAnimResource(int animResource) {
        this.animResource = animResource;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSvgaPath(String svgaPath) {
        this.svgaPath = svgaPath;
    }

    /**
     * Always sets clickType to CLICK_TYPE_ANIM, so a disabled item must come from the two-argument
     * constructor or setClickType.
     */
    public InteractionInfo(String name, int itemResource, int animResource, String svgaPath) {
        this.name = name;
        this.itemResource = itemResource;
        this.animResource = animResource;
        this.svgaPath = svgaPath;
        this.clickType = CLICK_TYPE_ANIM;
    }

    /**
     * Leaves name and svgaPath null and animResource 0, so only itemResource and clickType are
     * usable; clickType is stored without checking it against the two constants.
     */
    public InteractionInfo(int itemResource, int clickType) {
        this.itemResource = itemResource;
        this.clickType = clickType;
    }
}
