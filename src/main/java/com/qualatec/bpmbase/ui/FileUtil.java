/*
 * Computes an MD5 hex string for a file's contents, and opens a local file in another app by its
 * extension. openFile builds a VIEW intent and, from Android N up, switches to a FileProvider
 * content URI. It then maps the lowercase extension to a MIME type. On N and later it grants URI
 * access to every activity that resolves the intent before starting it.
 */
package com.qualatec.bpmbase.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

public class FileUtil {
    /**
     * Returns null for a path that is not a regular file, or on any error. The file is read 1024
     * bytes at a time, and the digest is turned into a positive BigInteger printed in base 16.
     */
    public static String getFileMd5(File file){
        if (!file.isFile()){
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in=null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The stream is closed here on success and in the catch on a read error.
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }


    /**
     * openMode selects the grant flag on N and later: FLAG_GRANT_WRITE_URI_PERMISSION adds write
     * access, and any other value adds read access. Below N the file URI is used as is and no
     * grant flags are added.
     */
    static void openFile(final MainActivity mainActivity, File file, int openMode) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type;
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android N的处理方式
            // The authority is the package name plus .provider, which must match a provider
            // declared for this app. If the file lies outside the paths that provider shares,
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(mainActivity,
                    mainActivity.getApplicationContext().getPackageName() + ".provider", file);
            if (openMode == Intent.FLAG_GRANT_WRITE_URI_PERMISSION) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // Lowercasing makes the match ignore case, so Report.PDF opens as application/pdf. .docx,
        // .xlsx and .pptx share the older Office types.
        String fileName = file.getName()
                .toLowerCase(Locale.getDefault());
        // A missing file shows a toast instead of starting anything. An unknown extension also
        // shows a toast and returns before the intent gets a type.
        if (file.exists()) {
            if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                type = "application/msword";
            } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                type = "application/vnd.ms-excel";
            } else if (fileName.endsWith(".jpg") ||
                    fileName.endsWith(".gif") ||
                    fileName.endsWith(".png") ||
                    fileName.endsWith(".bmp")) {
                type = "image/*";
            } else if (fileName.endsWith(".pdf")) {
                type = "application/pdf";
            } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                type = "application/vnd.ms-powerpoint";
            } else if (fileName.endsWith(".txt")) {
                type = "text/plain";
            } else {
                mainActivity.showToast("暂不支持打开此格式的文件");
                return;
            }
            intent.setDataAndType(uri, type);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android N的处理方式
                grantUriPermissions(mainActivity, uri, intent);
            }
            mainActivity.startActivity(intent);
        } else {
            mainActivity.showToast("文件解析失败,请重试.");
        }

    }

    /**
     * 给所有能处理该intent的应用授予uri的读写权限
     */
    private static void grantUriPermissions(Context context,Uri uri, Intent intent) {
        // Packages are found with MATCH_DEFAULT_ONLY, the same filter an implicit startActivity
        // uses. The grant ignores the openMode chosen by openFile.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
