/*
 * Reads and writes strings in one SharedPreferences file shared across the app.
 */
package com.qualatec.bpmbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @描述 保存SharedPreferences的本地数据节点
 */
public class PrefsUtil {
    /**
     * Public and mutable: changing prefsName or mode redirects every later read and write.
     */
    public static String prefsName = "QualatecECP";
    public static int mode = Context.MODE_PRIVATE;


    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                prefsName, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);

        // commit writes synchronously and returns whether it succeeded, so callers can check the
        // result.
        return editor.commit();
    }


    public static String getString(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                prefsName, mode);
        return prefs.getString(key, defValue);
    }


}
