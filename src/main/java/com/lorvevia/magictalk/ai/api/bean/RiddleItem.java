/*
 * Riddle entry carried by ChatResult.riddle_item: numeric id and category_id, plus image, name and
 * pinyin strings.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class RiddleItem implements Serializable {

    public int id;
    public int category_id;
    public String image;
    public String name;
    public String pinyin;
}
