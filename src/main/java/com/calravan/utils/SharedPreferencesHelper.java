/*
 * Wraps one private SharedPreferences file, chosen by name in the constructor. Values are written
 * and read by their runtime type, and each write or removal commits at once. Callers read a key by
 * passing a default of the same type they stored.
 */
package com.calravan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    //使用带参构造器
    public SharedPreferencesHelper(Context context, String fileName) {
        this.sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // One editor serves every put, remove and clear on this instance; each commit writes
        // synchronously before returning.
        this.editor = sharedPreferences.edit();
    }

    /**
     * Chooses the typed setter from the value's class; any other class is stored as its toString
     * text, and a null value throws NullPointerException at that call.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * The default's class chooses the getter, so it must match the type stored under the key, or
     * SharedPreferences throws ClassCastException; for example, a String default reads back a
     * String.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (int) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (long) defaultObject);
        }
        // Reached for a null default or an unlisted type: the value is read as a String, with null
        // when the key is absent.
        return sharedPreferences.getString(key, null);
    }

    //根据key移除数据
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    //移除所有数据
    public void clear() {
        editor.clear();
        editor.commit();
    }

    //查询某个key是否存在
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    //返回所有的键值对
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
