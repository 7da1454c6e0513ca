package com.lorvevia.magictalk.util.track;

/**
 * 搜索结果埋点bean
 */
public class SearchResultTrackBean {
    public String key_word;//搜索词
    public String keyword_type;//搜索词类型
    public String result_type;//搜索结果类型
    public String click_content_type;//点击内容的类型
    public String click_content_name;//点击内容的名称
}
