package com.data.bean

class MessageEvent

data class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)

class VersionQueryBean {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** The config server's answer: code 200 on success; data.configValue is the value of the asked key. */
data class ConfigBean(val code: Int, val msg: String?, val data: ConfigData?)

data class ConfigData(val status: Int, val configValue: String?)
