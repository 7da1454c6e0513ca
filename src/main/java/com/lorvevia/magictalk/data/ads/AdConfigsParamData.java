/*
 * Holds one ad configuration rule: api key, position, config type and value strings, plus a
 * channel array. position is a string here while AdConstants.AdType holds int codes, so matching
 * the two needs a conversion.
 */
package com.lorvevia.magictalk.data.ads;

public class AdConfigsParamData {
    private String api_key;
    private String position;
    private String config_type;
    private String config_value;
    private String[] channels;

    public String getApi_key() {
        return api_key;
    }

    public String getPosition() {
        return position;
    }

    public String getConfig_type() {
        return config_type;
    }

    public String getConfig_value() {
        return config_value;
    }

    public String[] getChannels() {
        return channels;
    }
}
