/*
 * Debug and error logging that prints only while ApkInstaller.debug is true, tagging each line
 * with the calling class's name.
 */
package com.qualatec.bpmbase.util;

import android.util.Log;

public class Logger {

    private static String getCallerTag() {
        // Index 0 is getCallerTag and index 1 is logDebug or logError, so index 2 is the code that
        // called the logger. A call from any other depth would give the wrong tag.
        StackTraceElement st[] = new Exception().getStackTrace();
        return st[2].getClassName();
    }

    /**
     * 打印调试日志
     */
    public static void logDebug(Object obj) {
        if (ApkInstaller.debug) {
            Log.d(getCallerTag(), obj != null ? obj.toString() : "obj == null");
        }
    }

    /**
     * 打印调试错误
     */
    public static void logError(Object obj) {
        if (ApkInstaller.debug) {
            Log.e(getCallerTag(), obj != null ? obj.toString() : "obj == null");
        }
    }
}
