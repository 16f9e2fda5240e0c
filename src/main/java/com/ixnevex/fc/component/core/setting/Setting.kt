/*
 * Stores app settings through SPEditor. The config JSON goes in its own preference file, and every
 * other setting goes in the "component_setting" file. The typed getters and setters for each
 * setting call the generic save and get overloads. Every save overload passes its value to
 * putInner, which opens a new SPEditor transaction, picks the put call by the value's runtime type
 * and applies it. Only the close-wifi-auto-play flag has an in-memory copy: the first read fills
 * it and each save overwrites it.
 */
package com.ixnevex.fc.component.core.setting

import android.content.Context

import me.bravanex.android.devkit.utils.SPEditor

/**
 * 这是一个SharedPreferences-Wrapper。
 *
 */
object Setting {
    /**
     * Used as the name of a separate preference file, not as a key, so the config JSON never
     * shares storage with the SPF_NAME settings.
     */
    private const val SPF_CONFIG_JSON = "SPF_CONFIG_JSON"
    private const val SPF_NAME = "component_setting"

    // 内存缓存，首次读取后不再访问SharedPreferences
    private var mCloseWifiAutoPlay: Boolean? = null

    /**
     * Reads and writes of the same key must use the same type, because each type goes through its
     * own put and get call.
     */
    private fun putInner(context: Context, key: String, value: Any?) {

        val transaction = SPEditor(context, SPF_NAME).beginTransaction()
        // A value of any type not listed here, including null, matches no branch, so nothing is
        // put, but apply is still called on an empty transaction.
        when (value) {
            is Boolean -> transaction.put(key, value)
            is String -> transaction.put(key, value)
            is Int -> transaction.put(key, value)
            is Long -> transaction.put(key, value)
            is Float -> transaction.put(key, value)
            is Double -> transaction.put(key, value.toFloat())
        }
        transaction.apply()
    }

    // tag: 配置

    private const val KEY_CONFIG = "key_a_config"

    @JvmStatic
    fun saveConfigJson(context: Context, configJson : String) {
        // Writes to the SPF_CONFIG_JSON file, so the generic getString below, which reads
        // SPF_NAME, cannot see this value.
        SPEditor(context, SPF_CONFIG_JSON).beginTransaction().put(KEY_CONFIG, configJson).apply()
    }

    @JvmStatic
    fun getConfigJson(context: Context) : String? {
        return SPEditor(context, SPF_CONFIG_JSON).getString(KEY_CONFIG)
    }




    // tag: 主题颜色

    private val KEY_THEME_COLOR = "them_color"
    /**
     * These string values are the keys already on disk. Changing one, even the misspelt
     * "them_color", would orphan values saved earlier.
     */
    private val KEY_NIGHT_THEME_COLOR = "night_theme_color"

    @JvmStatic
    fun saveThemeColor(context : Context, color: String) {
        save(context, KEY_THEME_COLOR, color)
    }

    @JvmStatic
    fun getThemeColor(context: Context) : String? {
        // getString is declared to return a non-null String, and here it is widened to String?.
        return getString(context, KEY_THEME_COLOR)
    }

    @JvmStatic
    fun saveNightThemeColor(context : Context, color: String) {
        save(context, KEY_NIGHT_THEME_COLOR, color)
    }

    @JvmStatic
    fun getNightThemeColor(context: Context) : String? {
        return getString(context, KEY_NIGHT_THEME_COLOR)
    }

    // 导航栏文字颜色

    private val KEY_NAV_BAR_TXT_COLOR = "nav_bar_txt_color"

    @JvmStatic
    fun saveNavBarTextColor(context: Context, color: String) {
        save(context, KEY_NAV_BAR_TXT_COLOR, color)
    }

    @JvmStatic
    fun getNavBarTextColor(context: Context) : String? {
        return getString(context, KEY_NAV_BAR_TXT_COLOR)
    }


    // tag: 视频列表自动播放

    private val KEY_LIST_VIDEO_AUTO = "list_video_auto"

    @JvmStatic
    fun saveListVideoAutoPlay(context: Context, enable: Boolean) {
        save(context, KEY_LIST_VIDEO_AUTO, enable)
    }

    @JvmStatic
    fun getListVideoAutoPlay(context: Context) : Boolean {
        return getBoolean(context, KEY_LIST_VIDEO_AUTO)
    }






    // tag: wifi加载

    private val KEY_ONLY_WIFI_LOAD = "only_wifi_load"

    @JvmStatic
    fun saveOnlyWiFiLoad(context: Context, enable: Boolean) {
        save(context, KEY_ONLY_WIFI_LOAD, enable)
    }

    @JvmStatic
    fun getOnlyWiFiLoad(context: Context) : Boolean {
        return getBoolean(context, KEY_ONLY_WIFI_LOAD)
    }



    // tag: wifi自动播放
    private const val KEY_CLOSE_WIFI_AUTO_PLAY = "close_wifi_auto_play"

    @JvmStatic
    fun saveCloseWifiAutoPlay(context: Context, close: Boolean) {
        // The cache is set before the write, so a get right after this call returns the new value
        // without touching storage.
        mCloseWifiAutoPlay = close
        save(context, KEY_CLOSE_WIFI_AUTO_PLAY, close)
    }

    @JvmStatic
    fun getCloseWifiAutoPlay(context: Context) : Boolean {
        // Null means not yet loaded. Once set, the value is never cleared, so a change made to the
        // file by another path is not seen until the process restarts.
        if (mCloseWifiAutoPlay == null) {
            mCloseWifiAutoPlay = getBoolean(context, KEY_CLOSE_WIFI_AUTO_PLAY)
        }
        // The elvis is needed because a mutable property cannot be smart-cast. After the
        // assignment above, the cached value is normally non-null.
        return mCloseWifiAutoPlay ?: false
    }



    // tag: 推送

    private val KEY_OPEN_PUSH = "key_open_push"

    @JvmStatic
    fun savePushEnable(context: Context, enable: Boolean) {
        save(context, KEY_OPEN_PUSH, enable)
    }

    @JvmStatic
    fun getPushEnable(context: Context) : Boolean {
        return getBoolean(context, KEY_OPEN_PUSH)
    }



    /**
     * The typed overloads limit callers to the types putInner handles, so the fall-through case
     * there is only reachable from inside this object.
     */
    @JvmStatic
    fun save(context: Context, key: String, value: Boolean) {
        putInner(context, key, value)
    }

    @JvmStatic
    fun save(context: Context, key: String, value: String) {
        putInner(context, key, value)
    }

    @JvmStatic
    fun save(context: Context, key: String, value: Int) {
        putInner(context, key, value)
    }

    @JvmStatic
    fun save(context: Context, key: String, value: Long) {
        putInner(context, key, value)
    }

    @JvmStatic
    fun save(context: Context, key: String, value: Float) {
        putInner(context, key, value)
    }

    /**
     * No getDouble exists. A value saved here must be read with getFloat.
     */
    @JvmStatic
    fun save(context: Context, key: String, value: Double) {
        putInner(context, key, value)
    }



    /**
     * Every generic getter opens a fresh SPEditor on SPF_NAME, and the default for a missing key
     * is whatever SPEditor returns.
     */
    @JvmStatic
    fun getLong(context: Context, key: String) : Long {
        return SPEditor(context, SPF_NAME).getLong(key)
    }

    @JvmStatic
    fun getInt(context: Context, key: String): Int {
        return SPEditor(context, SPF_NAME).getInt(key)
    }

    @JvmStatic
    fun getFloat(context: Context, key: String): Float {
        return SPEditor(context, SPF_NAME).getFloat(key)
    }

    @JvmStatic
    fun getString(context: Context, key: String): String {
        return SPEditor(context, SPF_NAME).getString(key)
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean {
        return SPEditor(context, SPF_NAME).getBoolean(key)
    }
}
