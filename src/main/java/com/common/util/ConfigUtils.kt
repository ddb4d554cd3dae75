package com.common.util

import android.content.Context
import com.zensarex.hkjb.App
import java.util.Properties

/**
 * The app's settings. A key that nothing has set answers the value shipped in
 * assets/settings.properties ("" for a string that is not there).
 */
object ConfigUtils {
    private val prefs get() = App.instance.getSharedPreferences("config", Context.MODE_PRIVATE)

    private val shipped by lazy { Properties().apply { App.instance.assets.open("settings.properties").use { load(it) } } }

    fun getString(key: String): String = prefs.getString(key, null) ?: shipped.getProperty(key, "")

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun set(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
