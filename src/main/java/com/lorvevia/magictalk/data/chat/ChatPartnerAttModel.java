/*
 * Mode settings with a system message, images, entrance icon and function schemes;
 * ChatCartoonsModel uses this type for both partner and riddle.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;
import java.util.List;

public class ChatPartnerAttModel implements Serializable {

    private static final long serialVersionUID = -2635469590217349747L;

    public String mode;
    public String system_message;
    public String image;
    public String entrance_icon;
    public List<ChatFuncSchemeModel> func_scheme;
}
