/*
 * Groups string constants under two nested interfaces, Type and MsgEvent, and each value is
 * produced once, when the class initializes, by StringDecryptor.decrypt.
 */
package com.lorvevia.magictalk.data.game;

import app.StringDecryptor;

public class GameConstants {
    public interface Type {
        String RULE = StringDecryptor.decrypt("");
        String HAVERSCOIN = StringDecryptor.decrypt("");
    }

    public interface MsgEvent {
        String COIN = StringDecryptor.decrypt("");
        String STAY_COIN = StringDecryptor.decrypt("");
        String COLLECT_COIN = StringDecryptor.decrypt("");
    }
}
