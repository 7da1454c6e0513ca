/*
 * Holds four strings: a package name, a params value, and source and target URLs, stored as given
 * with no format checks.
 */
package com.lorvevia.magictalk.data;

public class JDAppInfo {
    private String package_name;
    private String params;
    private String source_url;
    private String target_url;

    /**
     * The only constructor, so every value has to be filled in through setters and stays null
     * until then.
     */
    public JDAppInfo() {
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getParams() {
        return params;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
