/*
 * Read-only holder of two PlayInfoSectionInfo arrays, sections and vip_sections, plus a cdn_type
 * string; the getters hand back the arrays themselves, not copies.
 */
package com.lorvevia.magictalk.data.video;

public class PlayInfo {
    private PlayInfoSectionInfo[] sections;
    private PlayInfoSectionInfo[] vip_sections;
    private String cdn_type;

    public PlayInfoSectionInfo[] getSections() {
        return sections;
    }

    public PlayInfoSectionInfo[] getVip_sections() {
        return vip_sections;
    }

    public String getCdn_type() {
        return cdn_type;
    }
}
