/*
 * Application class that stores itself in a static field, registers CrashHandler in onCreate and
 * builds paths under the app's external and internal file directories.
 */
package com.qualatec.bpmbase;

import android.app.Application;

import org.a.d_2;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        d_2.a.a(this);
        CrashHandler.getInstance().register();
    }

    /**
     * 应用在外部存储上的目录加上子路径
     */
    public static String getStoragePath(String sub) {
        // sub is appended with no separator added.
        return instance.getExternalFilesDir(null).getPath() + sub;
    }

    /**
     * 应用私有文件目录加上子路径
     */
    public static String getFilePath(String sub) {
        return instance.getFilesDir().getPath() + sub;
    }
}
