/*
 * Stores and reads single values in one private SharedPreferences file named by FILE_NAME. The
 * runtime type of the value, or of the default on reads, picks the typed putter or getter. Removal
 * uses the context from ContextHolder rather than a passed one, but it reaches the same file.
 */
package com.valrono.commonlib.util

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtils {
    private const val FILE_NAME = "com.valrono.superapp"

    /**
     * 存
     *
     * @param key
     * @param any
     */
    fun setParam(context: Context, key: String, any: Any) {
        val sp: SharedPreferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        // Types other than String, Int, Boolean, Float and Long are not written, though apply
        // still runs.
        if (any is String) {
            editor.putString(key, any)
        } else if (any is Int) {
            editor.putInt(key, any)
        } else if (any is Boolean) {
            editor.putBoolean(key, any)
        } else if (any is Float) {
            editor.putFloat(key, any)
        } else if (any is Long) {
            editor.putLong(key, any)
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * 取
     *
     * @param key
     * @param any
     * @return
     */
    fun getParam(context: Context, key: String, any: Any): Any? {
        val sp: SharedPreferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // The default's type picks the getter, so getParam(ctx, "n", 0) returns an Int. A key
        // stored under a different type makes the getter throw ClassCastException.
        if (any is String) {
            return sp.getString(key, any)
        } else if (any is Int) {
            return sp.getInt(key, any)
        } else if (any is Boolean) {
            return sp.getBoolean(key, any)
        } else if (any is Float) {
            return sp.getFloat(key, any)
        } else if (any is Long) {
            return sp.getLong(key, any)
        }
        // Reached only when the default has an unsupported type.
        return null
    }

    /**
     * 删
     */
    fun clearAll() {
        val sp: SharedPreferences =
            ContextHolder.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        sp.edit().clear().apply()
    }

    /**
     * 删除单个
     */
    fun clear(key: String?) {
        val sp: SharedPreferences =
            ContextHolder.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.remove(key)
        editor.apply()
    }
}
