/*
 * Groups tracking constants into three nested interfaces: scheme IDs, actions and video sources.
 * Interface fields are implicitly public static final, and because each value comes from a
 * StringDecryptor.decrypt call rather than a literal, none is a compile-time constant. Callers
 * therefore read them at runtime, as in TrackConstant.SchemeIDs.ALBUM, instead of having them
 * inlined.
 */
package com.lorvevia.magictalk.util.track;

import app.StringDecryptor;

public class TrackConstant {
    /**
    *  分类ID
    * */
    public static interface SchemeIDs {
        /**
         * SchemeIDs declares seventeen values. Reading any one of them first initializes the
         * interface, which runs every decrypt call here in order.
         */
        String NUll = StringDecryptor.decrypt("");
        String ALBUM = StringDecryptor.decrypt("");
        String AUDIO_PLAY_LIST = StringDecryptor.decrypt("");
        String ANIMAL_STAR = StringDecryptor.decrypt("");
        String VIDEO_PLAY = StringDecryptor.decrypt("");
        String TOPIC = StringDecryptor.decrypt("");
        String STUDY = StringDecryptor.decrypt("");
        String VIP_BUY = StringDecryptor.decrypt("");
        String ANIMATED_STAR_LIST = StringDecryptor.decrypt("");
        String WISH_GOODS = StringDecryptor.decrypt("");
        String AOFEI_ACTIVITY = StringDecryptor.decrypt("");
        String AOFEI_LOTTERY = StringDecryptor.decrypt("");
        String DDB_COIN_EXCHANGE = StringDecryptor.decrypt("");
        String H5 = StringDecryptor.decrypt("");
        String VIP_BUY_8 = StringDecryptor.decrypt("");
        String CHANNEL_ALBUM = StringDecryptor.decrypt("");
        String TOY_KINGDOM = StringDecryptor.decrypt("");
    }

    /**
     * 埋点行为
     * */
    public static interface Action{
        /**
         * Action declares exactly these two values.
         */
        String TOUCH = StringDecryptor.decrypt("");
        String AUTO = StringDecryptor.decrypt("");
    }

    /**
     * 视频来源
     * */
    public static interface VideoSource{
        /**
         * VideoSource declares twenty values, all initialized together the first time any one of
         * them is read.
         */
        String TOP_HEAD_SPOT = StringDecryptor.decrypt("");
        String TOP_DIAMOND_SPOT = StringDecryptor.decrypt("");
        String TOP_SIX_SPOT = StringDecryptor.decrypt("");
        String LIST_SPOT = StringDecryptor.decrypt("");
        String GUESS_LIKE  = StringDecryptor.decrypt("");
        String PLAY_START  = StringDecryptor.decrypt("");
        String SEARCH  = StringDecryptor.decrypt("");
        String HOT_SEARCH =  StringDecryptor.decrypt("");
        String RECOMMEND_SEARCH = StringDecryptor.decrypt("");
        String HISTORY = StringDecryptor.decrypt("");
        String RECOMMEND_HISTORY =  StringDecryptor.decrypt("");
        String VIDEO_PLAY_TOP = StringDecryptor.decrypt("") ;
        String PLAY_LIST = StringDecryptor.decrypt("");
        String STUDY_BUY = StringDecryptor.decrypt("");
        String STUDY_RECOMMEND_BUY = StringDecryptor.decrypt("");
        String SUFFIX_HISTORY = StringDecryptor.decrypt("");
        String CHARACTER_TEST = StringDecryptor.decrypt("");
        String RECOMMEND_CATE_SEARCH = StringDecryptor.decrypt("");
        String WE_WATCH_SEARCH = StringDecryptor.decrypt("");
        String MINE_FAVORITE = StringDecryptor.decrypt("");
    }

}
