/*
 * Singleton that asks a server for the current app version and, if the user agrees, downloads and
 * installs the new APK. checkUpdate stores the activity and download directory, derives the server
 * origin from the given URL and requests the version JSON. The response leads to one of three
 * outcomes: finishing at once, offering an update, or forcing the app to exit. startDownload is
 * reached only from the update dialog; it shows a progress dialog and passes the finished file to
 * ApkInstaller. Both flows share the activity, versionInfo and downloadPath fields, so checkUpdate
 * must run before startDownload.
 */
package com.qualatec.bpmbase;

import android.os.Process;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bpm.nw.R;
import com.qualatec.bpmbase.ui.BaseActivity;
import com.qualatec.bpmbase.util.ActivityStack;
import com.qualatec.bpmbase.util.ApkInstaller;
import com.qualatec.bpmbase.util.DialogUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.a.d_2;
import org.a.f.f_2;
import org.json.JSONObject;

public class AppSession {

    private String versionName;

    private BaseActivity activity;

    private JSONObject versionInfo;

    private MaterialDialog progressDialog;

    /**
     * Holds the directory at first; checkUpdate then appends the APK file name, and startDownload
     * both saves to and installs from this path.
     */
    private static String downloadPath = "";

    private org.a.b.a_2.b downloadTask;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppSession instance = null;

    private AppSession(){
    }

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    private void startDownload(String fileUrl){
        progressDialog = new MaterialDialog.Builder(activity)
                .a("正在下载")
                .b("正在下载")
                .a(false, 100, false)
                .c();
        // Back presses and outside touches cannot close the dialog, so it stays up until the
        // download callback hides it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        f_2 params = new f_2(fileUrl);
        params.c(downloadPath);
        params.d(true);
        downloadTask = d_2.d().a(params, new org.a.b.a_2.f<File>() {
            @Override
            public void a() {
                progressDialog.hide();
            }

            @Override
            public void a(long total, long current, boolean isDownloading) {
                if(isDownloading){
                    // Whole-number percentage of bytes received; for example, 512 of 2048 gives
                    // 25.
                    progressDialog.a((int)(current / (double)total * 100));
                }
            }

            @Override
            public void a(File file) {
                // Installs from downloadPath, the same path the request was told to save to.
                ApkInstaller.installApk(activity, new File(downloadPath));
            }

            @Override
            public void a(Throwable throwable, boolean isOnCallback) {
                activity.showToast("下载失败,请重试");
            }

            @Override
            public void a(org.a.b.a_2.c cancelledException) {
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {

            }
        });
    }

    public void checkUpdate(BaseActivity activity, String url, boolean flag, OnUpdateFinishListener updateFinishListener){
        try {
            // The installed version is fixed here and compared with the server's versionNumber by
            // exact string match, so any difference, older or newer, offers an update.
            this.versionName = "1.2.0.20190315";
            this.downloadPath = BaseApplication.getStoragePath("/appPackage/");
            this.activity = activity;
            if(TextUtils.isEmpty(versionName)){
                return;
            }
            URL httpUrl = new URL(url);
            String downloadDomain = httpUrl.getProtocol() + "://" + httpUrl.getHost();
            if(httpUrl.getPort() != -1){
                downloadDomain = downloadDomain + ":" + httpUrl.getPort();
            }
            f_2 params = new f_2(downloadDomain + "/twbpm/erweima/getVersion.jsp?mobileType=android");
            d_2.d().a(params, new org.a.b.a_2.d<String>() {
                @Override
                public void a() {
                }

                @Override
                public void a(String result) {
                    try {
                        versionInfo = new JSONObject(result);
                        if (!versionName.equals(versionInfo.optString("versionNumber"))) {
                            // The file name app_name_version.apk is appended to the directory;
                            // checkUpdate resets downloadPath first, so repeated checks do not
                            // stack names.
                            downloadPath = downloadPath + activity.getResources().getString(R.string.app_name) + "_" +versionInfo.optString("versionNumber") + ".apk";
                            DialogUtil.showDialogWithNegative(activity, "发现新版本", "发现新版本:" + versionInfo.optString("versionNumber"),"立即更新",(dialog, which) -> {
                                startDownload(versionInfo.optString("URL"));
                            },"取消",(dialog,which)->{
                                // Declining a mandatory update (ISMUSTUPDATE "1") finishes every
                                // activity and kills the process; otherwise the caller continues
                                // through onFinish.
                                if("1".equals(versionInfo.optString("ISMUSTUPDATE"))){
                                    ActivityStack.getInstance().finishAll();
                                    Process.killProcess(Process.myPid());
                                    System.exit(0);
                                }else{
                                    updateFinishListener.onFinish();
                                }
                            }).setCancelable(false);
                        } else {
                            updateFinishListener.onFinish();
                        }
                    } catch (Exception e) {
                        // JSON parse errors and any other exception in this handler still call
                        // onFinish.
                        updateFinishListener.onFinish();
                    }
                }

                @Override
                public void a(Throwable throwable, boolean isOnCallback) {
                    updateFinishListener.onFinish();
                }

                // A cancelled request calls no listener, and neither does a malformed URL, which
                // is only printed in the catch below.
                @Override
                public void a(org.a.b.a_2.c cancelledException) {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public interface OnUpdateFinishListener{
        public void onFinish();
    }
}
