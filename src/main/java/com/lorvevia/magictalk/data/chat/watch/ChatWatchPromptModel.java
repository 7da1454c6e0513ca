/*
 * Holds a breakpoint, rule text and two flags. passiveFlag is private and has a getter only.
 */
package com.lorvevia.magictalk.data.chat.watch;

public class ChatWatchPromptModel {
    public long breakpoint;
    public String rule;
    private boolean passiveFlag;
    public boolean handelModeFlag;

    public boolean isPassiveFlag() {
        return passiveFlag;
    }
}
