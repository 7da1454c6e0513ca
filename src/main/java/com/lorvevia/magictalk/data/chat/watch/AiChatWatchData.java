/*
 * Pairs any object with an int index. Both are set in the constructor and stay public.
 */
package com.lorvevia.magictalk.data.chat.watch;

public class AiChatWatchData {
    public Object object;
    public int index;

    public AiChatWatchData(Object object, int index) {
        this.object = object;
        this.index = index;
    }
}
