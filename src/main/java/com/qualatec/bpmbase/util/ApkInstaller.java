/*
 * Starts the system package installer for an APK file and holds two process-wide values: a debug
 * switch read by Logger and the current Application found by reflection. The static block tries
 * AppGlobals.getInitialApplication first and falls back to ActivityThread.currentApplication. In
 * the finally block it stores whatever it found, which may be null.
 */
package com.qualatec.bpmbase.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    /**
     * Read by Logger on every call, and false until code elsewhere sets it.
     */
    public static boolean debug;
    public static Application application;

    static {
        Application application = null;
        //use reflect to get current application
        try {
            application = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null);
            // A null from the first lookup is turned into an exception so that the catch tries the
            // second lookup.
            if (application == null) {
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (Exception e) {
            // Logger reads debug, which is still false while this class initializes, so these
            // messages are not printed.
            Logger.logError("Failed to get current application from AppGlobals." + e.getMessage());
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ex) {
                Logger.logError("Failed to get current application from ActivityThread." + e.getMessage());
            }
        } finally {
            ApkInstaller.application = application;
        }
    }

    /**
     * 安装应用
     *
     * @param context     上下文
     * @param apkFilePath apk路径
     * @return true代表程序正常运行，false代表是因为异常返回
     */
    public static boolean installApk(Context context, File apkFilePath) {
        try {
            String type = "application/vnd.android.package-archive";
            Intent intent;
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android N的处理方式
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", apkFilePath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                type = context.getContentResolver().getType(uri);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.parse("file://" + apkFilePath.getPath());
            }
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
            // true only means startActivity returned without throwing, not that the app was
            // installed. Any exception, including one from getUriForFile, gives false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
