/*
 * Builds a key-to-value lookup from a list of SettingModel entries and answers queries against it,
 * returning an empty string for unknown keys. The named string properties are each set once from
 * StringDecryptor at construction and are not filled from the list.
 */
package com.lorvevia.magictalk.data.chat

import app.StringDecryptor

import java.io.Serializable

class AppSettingConfigModel(list: List<SettingModel>) : Serializable {
    private val configMap: Map<String, String>
    val ai_take_button_image: String = StringDecryptor.decrypt("")
    val ai_take_button_url: String = StringDecryptor.decrypt("")
    val ai_float_image: String = StringDecryptor.decrypt("")
    val ai_float_url: String = StringDecryptor.decrypt("")
    val ai_take_button_show:String = StringDecryptor.decrypt("")
    val ai_float_show: String = StringDecryptor.decrypt("")
    val ai_login_channel_strings: String = StringDecryptor.decrypt("")  //登录方式
    var vip_dialog_price_text: String = StringDecryptor.decrypt("")    //会员弹窗显示价格类型
    var free_play_time: String = StringDecryptor.decrypt("")
    var need_answer_question: String = StringDecryptor.decrypt("")


    init {
        // If two entries share a key, associate keeps the value of the later one.
        configMap = list.associate {
            it.key to it.value
        }
    }

    fun getValue(key: String): String = configMap[key] ?: ""

}
