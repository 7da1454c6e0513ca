/*
 * Payload of one chat turn, which the greeting, text chat and riddle endpoints return inside
 * BaseRep. It has only public fields and no accessors, and it nests a list of ChatIntent and one
 * RiddleItem.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;
import java.util.List;

public class ChatResult implements Serializable {

    /**
     * 是否第一次问候语
     */
    public boolean isWelcomeMsg;
    /**
     * 问题问答id
     */
    public int message_id;
    /**
     * 回答问题id
     */
    public int user_message_id;
    /**
     * 角色类型
     */
    public int role;
    /**
     * 文字内容
     */
    public String content;
    /**
     * 回答语音地址
     */
    public String text_audio;
    /**
     * 结束原因
     */
    public String finish_reason;
    /**
     * 回答内部的意图识别数据
     */
    public List<ChatIntent> intent_recognition;
    /**
     * 回答信任值
     */
    public int trust_value;
    /**
     * 推荐问题
     */
    public String[] question;

    /**
     * 图片id
     */
    public int image_id;
    /**
     * 问题对应的图片
     */
    public String[] question_image;

    /**
     * 场景类型
     */
    public int scene_type;
    /**
     * 切换类型
     */
    public int switching_type;
    /**
     * 谜语返回参数
     */
    public RiddleItem riddle_item;
}
