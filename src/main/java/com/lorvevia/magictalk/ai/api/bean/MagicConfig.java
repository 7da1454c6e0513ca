/*
 * Global app settings that MainService.appConfig returns inside BaseRep. They cover an
 * UpdateConfig, a list of switches, three animation asset strings and three int settings. The
 * fields are private and reached only through the matching getters and setters.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;
import java.util.List;

public class MagicConfig implements Serializable {

    /**
     * 升级配置
     */
    private UpdateConfig upgrade_config;

    /**
     * 开关列表
     */
    private List<SwitchConfig> control_switch;

    /**
     * 动画 lottie
     */
    private String animation_stars_lottie;

    /**
     * 动画 lottie
     */
    private String animation_stars_lottie_pro;

    /**
     * 动画 image
     */
    private String animation_stars_image;

    /**
     * IP休眠时间
     */
    private int ip_sleep_time;
    
    /**
     * 字幕消失时间
     */
    private int subtitles_disappear_time;
    
    /**
     * 更新版本号
     */
    private int version_upgrade;

    public String getAnimation_stars_image() {
        return animation_stars_image;
    }

    public String getAnimation_stars_lottie() {
        return animation_stars_lottie;
    }

    public String getAnimation_stars_lottie_pro() {
        return animation_stars_lottie_pro;
    }

    /**
     * Returns null until set, since the field has no initializer; callers that loop over it need a
     * null check.
     */
    public List<SwitchConfig> getControl_switch() {
        return control_switch;
    }

    /**
     * Int with no unit stated in this class; it reads 0 when the response does not set it.
     */
    public int getIp_sleep_time() {
        return ip_sleep_time;
    }

    /**
     * Same as the sleep time: a raw int that defaults to 0 and is not converted here.
     */
    public int getSubtitles_disappear_time() {
        return subtitles_disappear_time;
    }

    public UpdateConfig getUpgrade_config() {
        return upgrade_config;
    }

    /**
     * An int, whereas UpdateConfig stores its versions as Strings, so comparing them needs an
     * explicit conversion.
     */
    public int getVersion_upgrade() {
        return version_upgrade;
    }

    public void setAnimation_stars_image(String animation_stars_image) {
        this.animation_stars_image = animation_stars_image;
    }

    public void setAnimation_stars_lottie(String animation_stars_lottie) {
        this.animation_stars_lottie = animation_stars_lottie;
    }

    public void setAnimation_stars_lottie_pro(String animation_stars_lottie_pro) {
        this.animation_stars_lottie_pro = animation_stars_lottie_pro;
    }

    public void setControl_switch(List<SwitchConfig> control_switch) {
        this.control_switch = control_switch;
    }

    public void setIp_sleep_time(int ip_sleep_time) {
        this.ip_sleep_time = ip_sleep_time;
    }

    public void setSubtitles_disappear_time(int subtitles_disappear_time) {
        this.subtitles_disappear_time = subtitles_disappear_time;
    }

    public void setUpgrade_config(UpdateConfig upgrade_config) {
        this.upgrade_config = upgrade_config;
    }

    public void setVersion_upgrade(int version_upgrade) {
        this.version_upgrade = version_upgrade;
    }
}
