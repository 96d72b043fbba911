/*
 * Keeps one static SharedPreferences file named data, shared by every PrefsStore instance. Keys
 * and values are passed through Encrypt.encode before they are stored, and values are decoded on
 * read. init stores the context and calls redirectPreferencesDir. That method uses reflection on
 * the context's base object to point the preferences directory at a folder on external storage
 * while the file is opened, then restores the original path. init must run before getString,
 * putString or remove, since they use the static pref and editor.
 */
package com.selrelor.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;

import com.wancms.tools.network.Encrypt;

import java.io.File;
import java.lang.reflect.Field;

public class PrefsStore {

    public static Context context;

    public static SharedPreferences pref;

    public static SharedPreferences.Editor editor;

    public static PrefsStore prefsStore;

    /**
     * 初始化
     *
     * @param c
     */
    public static PrefsStore init(Context c) {
        context = c;
        if (prefsStore == null)
            prefsStore = new PrefsStore();
        redirectPreferencesDir(context);
        return prefsStore;
    }

    /**
     * Get package unique value.
     *
     * @param c Context
     * @return Package name
     */
    public static String getPackageName(final Context c) {
        if (c == null) {
            throw new IllegalArgumentException("Should not be null");
        }

        return c.getPackageName();
    }

    /**
     * This method give you to control shared preference files location.
     * Typically used when need to control outside application sdcard folder.
     *
     * @param c Context
     */
    public static void redirectPreferencesDir(final Context c) {
        Logger.msg("初始化sd卡目录");
        try {
            Field mBaseField = ContextWrapper.class.getDeclaredField("mBase");
            mBaseField.setAccessible(true);
            Object mBase = mBaseField.get(c);
            Field mPreferencesDirField = mBase.getClass().getDeclaredField("mPreferencesDir");
            mPreferencesDirField.setAccessible(true);
            Object preferencesDir = mPreferencesDirField.get(mBase);
            // The path is the external storage root, then the package name, then data; e.g. for
            // package a.b it is <root>/a.b/data.
            File prefFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getPackageName(c) + File.separator + "data");
            if (!prefFile.exists()) {
                prefFile.mkdirs();
            }
            mPreferencesDirField.set(mBase, prefFile);
            pref = c.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
            editor = pref.edit();
            // The original directory is put back, so later getSharedPreferences calls on this
            // context use the normal location, while pref and editor keep the file already opened.
            mPreferencesDirField.set(mBase, preferencesDir);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // 无法重定向时, 使用应用自己目录下的 data
            e.printStackTrace();
            // If either reflected field is missing or inaccessible, the same data file is opened
            // from the app's own preferences directory.
            pref = c.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
            editor = pref.edit();
        }
    }

    /**
     * 获取数据
     */
    public String getString(String key) {
        String value = pref.getString(Encrypt.encode(key), "");
        // A missing key yields the empty default, which is returned without being decoded.
        if (value.equals(""))
            return "";
        return Encrypt.decode(value);
    }

    /**
     * 保存数据
     *
     * @param key
     * @param val
     */
    public void putString(String key, String val) {
        // Both steps commit synchronously, and the value is stored encoded under the encoded key.
        editor.remove(Encrypt.encode(key)).commit();
        editor.putString(Encrypt.encode(key), Encrypt.encode(val)).commit();
    }

    /**
     * 删除某个存储的值
     */
    public void remove(String key) {
        editor.remove(Encrypt.encode(key)).commit();
    }

}
