/*
 * Public-field holder for a game's id, name, url, md5 and version.
 */
package com.lorvevia.magictalk.data.game;

public class GameDetailModel {

    public String id;
    public String name;
    public String url;
    public String md5;
    public String version;
}
