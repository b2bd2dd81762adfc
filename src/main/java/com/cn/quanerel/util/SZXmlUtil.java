/*
 * Wraps one SharedPreferences file, opened in private mode, with typed put and get methods. The
 * preferences object is fixed at construction and shared by every method. Each single put opens
 * its own editor and commits synchronously, so several puts mean several disk writes, while save
 * and saveObject commit a whole map at once.
 */
package com.cn.quanerel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.quanerel.SZManager;

import java.util.Map;
import java.util.Set;

/**
 * Xml配置数据存储工具。
 */

public class SZXmlUtil {
    private SharedPreferences sp;

    /**
     * @param xmlFileName xml文件名称。
     */
    public SZXmlUtil(String xmlFileName) {
        this(null, xmlFileName);
    }

    /**
     * @param context     application。
     * @param xmlFileName xml文件名称。
     */
    public SZXmlUtil(Context context, String xmlFileName) {
        // A null context, as passed by the one-argument constructor, falls back to the context
        // stored in SZManager.
        if (context == null) {
            context = SZManager.getInstance().getContext();
        }
        sp = context.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存。
     *
     * @param key   保存到配置中的键。
     * @param value 字符串值。
     */
    public void put(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, and its success flag is ignored here.
        editor.commit();
    }

    public void put(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void put(String key, long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void put(String key, float value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void put(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void put(String key, Set<String> value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * 移除。
     *
     * @param key 配置键。
     */
    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    /**
     * 获取。
     *
     * @param key 配置键。
     * @return 返回的值字符串。如果没有找到，返回defValue。
     */
    public String getString(String key, String defValue){
        return sp.getString(key, defValue);
    }

    /**
     * Missing keys read as the empty string here, while getStringSet(key) gives null, so callers
     * of the two must test for a missing value differently.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * The int default is widened to long.
     */
    public long getLong(String key, int defValue) {
        return sp.getLong(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public float getFloat(String key, float value) {
        return sp.getFloat(key, value);
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0F);
    }

    public boolean getBoolean(String key, boolean defVale) {
        return sp.getBoolean(key, defVale);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return sp.getStringSet(key, defValue);
    }

    public  Set<String> getStringSet(String key) {
        return sp.getStringSet(key, null);
    }


    /**
     * @return 返回值数据Map。
     */
    public Map<String, ?> load() {
        // Returns every stored entry with its stored type, for example an Integer for values
        // written by put(key, int).
        return sp.getAll();
    }

    /**
     * 保存。
     *
     * @param map 保存键值到配置。
     */
    public void save(Map<String, String> map) {
        SharedPreferences.Editor editor = sp.edit();
        // An empty map skips the commit entirely. Each value is stored with putString, so it must
        // be read back with getString.
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                editor.putString(entry.getKey().toString(), entry.getValue().toString());
            }
            editor.commit();
        }
    }

    /**
     * 保存。
     *
     * @param map 保存键值到配置。
     */
    public void saveObject(Map<String, Object> map) {
        SharedPreferences.Editor editor = sp.edit();
        if (!map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Every value is stored as its toString text, so an Integer 5 becomes "5". Reading
                // it back with getInt would throw ClassCastException, because SharedPreferences
                // keeps the stored type.
                editor.putString(entry.getKey().toString(), entry.getValue().toString());
            }
            editor.commit();
        }
    }

    public void clear() {
        // Removes every key in this file and commits, leaving other preference files alone.
        sp.edit().clear().commit();
    }

}
