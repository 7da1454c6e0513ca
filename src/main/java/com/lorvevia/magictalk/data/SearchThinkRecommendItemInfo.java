/*
 * Carries two read-only strings, searchType and spannStr, with no setters or logic.
 */
package com.lorvevia.magictalk.data;

public class SearchThinkRecommendItemInfo {
    private String searchType;
    private String spannStr;

    public String getSearchType() {
        return searchType;
    }

    public String getSpannStr() {
        return spannStr;
    }
}
