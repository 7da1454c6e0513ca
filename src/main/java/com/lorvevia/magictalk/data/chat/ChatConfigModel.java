/*
 * A function-scheme list together with a background image path or URL string.
 */
package com.lorvevia.magictalk.data.chat;

import java.util.List;

public class ChatConfigModel {
    public List<ChatFuncSchemeModel> func_scheme;
    public String bg_image;
}
