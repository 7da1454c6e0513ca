/*
 * Keeps a single lazily built ChatViewModel in a static field and hands it out through
 * getInstance.
 */
package com.lorvevia.magictalk.ai.api.vm;

public class ChatViewModel {

    private static volatile ChatViewModel chatViewModel;

    public static ChatViewModel getInstance(){
        // Double-checked locking: the volatile field makes the finished object visible to other
        // threads, and the locked recheck stops a second construction.
        if(chatViewModel == null){
            synchronized (ChatViewModel.class){
                if (chatViewModel == null){
                    chatViewModel = new ChatViewModel();
                }
            }
        }
        return chatViewModel;
    }

    public void getChatList(int page, int pageSize){
    }

}
