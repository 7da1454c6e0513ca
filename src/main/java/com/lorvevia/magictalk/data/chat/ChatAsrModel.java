/*
 * A recognition response: a request id plus a list of result entries, each holding one text.
 */
package com.lorvevia.magictalk.data.chat;

import java.util.List;

public class ChatAsrModel {
    public List<ChatAsrResultModel> result;
    public String reqid;
}
