package com.lorvevia.magictalk.data.web

/**
 * 初始化回调信息
 */
data class InitializeCallbackBean (
    var version:Int,            //版本
    var deviceID:String,        //deviceID
    var deviceKey:String,       //设备key
    var deviceModel:String,     //设备型号
    var osType:String,          //系统类型
    var deviceType:String,      //device type
    var osVersion:String,       //os version
    var authorization:String,   //token
    var channel:String,         //渠道
    var appVersion:String,      //APP版本号
    var safeAreaInsets:SafeAreaInsets,//safe area inset
)
