/*
 * Exposes five settings, four intervals and a search-local flag, as properties stored in the app's
 * private "music" SharedPreferences through PrefDelegate. PrefDelegate picks the typed getter from
 * the default's runtime type and the typed putter from the value's runtime type. Function-style
 * setters sit beside the properties, and the class is used as a lazy singleton.
 */
package com.telbenix.mihua.util

import android.content.Context
import com.telbenix.mihua.App
import kotlin.reflect.KProperty

class SettingsPrefs {
    /**
     * Defaults apply while a key has never been written: 180 for three intervals, 300 for
     * category, false for searchLocal.
     */
    private val homeIntervalPref = PrefDelegate("key_home_interval", 180)
    private val searchIntervalPref = PrefDelegate("key_search_interval", 180)
    private val detailIntervalPref = PrefDelegate("key_detail_interval", 180)
    private val categoryIntervalPref = PrefDelegate("key_category_interval", 300)
    private val searchLocalPref = PrefDelegate("key_search_local", false)

    var homeInterval: Int by homeIntervalPref
    var searchInterval: Int by searchIntervalPref
    var detailInterval: Int by detailIntervalPref
    var categoryInterval: Int by categoryIntervalPref
    var searchLocal: Boolean by searchLocalPref

    // The spellings callers use: function-style setters.
    @JvmName("putHomeInterval") fun setHomeInterval(value: Int) { homeInterval = value }
    @JvmName("putSearchInterval") fun setSearchInterval(value: Int) { searchInterval = value }
    @JvmName("putDetailInterval") fun setDetailInterval(value: Int) { detailInterval = value }
    @JvmName("putCategoryInterval") fun setCategoryInterval(value: Int) { categoryInterval = value }
    @JvmName("putSearchLocal") fun setSearchLocal(value: Boolean) { searchLocal = value }

    class PrefDelegate<T>(
        private val propName: String,
        private val defaultValue: T
    ) {
        /**
         * Resolved on first read or write, so App.app must be set before then.
         */
        private val prefs by lazy { App.app.getSharedPreferences("music", Context.MODE_PRIVATE) }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any, property: KProperty<*>): T {
            val name = propName
            // The elvis covers getString returning null; types outside the five listed are never
            // read and return the default, and the result is cast unchecked to T.
            return (prefs.run {
                when (defaultValue) {
                    is String -> getString(name, defaultValue)
                    is Int -> getInt(name, defaultValue)
                    is Long -> getLong(name, defaultValue)
                    is Boolean -> getBoolean(name, defaultValue)
                    is Float -> getFloat(name, defaultValue)
                    else -> defaultValue
                }
            } ?: defaultValue) as T
        }

        operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // A null value is ignored rather than removing the key; unsupported types return
            // before apply, so nothing is written. apply saves asynchronously.
            value ?: return
            val name = propName
            prefs.edit().run {
                when (value) {
                    is Long -> putLong(name, value)
                    is String -> putString(name, value)
                    is Int -> putInt(name, value)
                    is Boolean -> putBoolean(name, value)
                    is Float -> putFloat(name, value)
                    else -> return
                }
            }?.apply()
        }
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SettingsPrefs() }
        fun getInstanceLazy() = instance
    }
}
