/*
 * Validates launch parameters passed to an Activity and, if they pass, requests an access token
 * from a remote endpoint, reporting the result to an AuthCallback. Callers first get the shared
 * instance with getInstance, then call init with the launching Activity, then call
 * requestAccessToken. init copies the Intent extras into fields and sets the static initialized
 * flag. requestAccessToken reads those fields, sends them asynchronously, and stores the callback
 * in a field that the response handlers read later. Any failed launch check shows a toast,
 * finishes the Activity and turns later token requests into no-ops.
 */
package cn.brimeza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sdk.auth.client.AsyncHttpTask;
import cn.sdk.auth.client.HttpHelper;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权管理类
 */
public class AuthManager {

    /**
     * Created lazily by getInstance; init refuses to run until it exists.
     */
    static AuthManager instance;
    private String packageName;
    /**
     * Static, so every instance shares the value from the most recent init.
     */
    private static String appId;
    private String userToken;
    private String appSign;
    private String url;

    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    private SSLSocketFactory sslSocketFactory;
    /**
     * Static flag gating requestAccessToken; set by init and cleared again when any launch check
     * fails.
     */
    private static boolean initialized;

    Activity activity;
    AuthCallback callback;

    /**
     * Checks stop at the first failure because of the else-if chain, so only one toast is shown.
     * For example, meta-data appid "A" with Intent appid "B" shows only the appid mismatch toast,
     * and the token and sign checks never run.
     */
    public void init(Context context) {
        // Enforces the call order, so getInstance must have run before init.
        if (instance == null) {
            throw new IllegalStateException("出错了，请调用UMSDKManager.getInstance().init(Context)方法！");
        }
        if (context == null) {
            throw new IllegalArgumentException("出错了，参数Context不能为空！");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("出错了，参数类型必须是Activity的Context！");
        }

        // Set before the checks and cleared again at the end on failure, so it only stays true
        // when every check passes.
        initialized = true;
        activity = (Activity) context;
        Intent intent = activity.getIntent();

        // A missing extra yields null, which the TextUtils.isEmpty checks treat the same as an
        // empty string.
        packageName = intent.getStringExtra("packageName");
        appId = intent.getStringExtra("appid");
        userToken = intent.getStringExtra("usertoken");
        appSign = intent.getStringExtra("appsign");
        url = intent.getStringExtra("url");

        boolean hasError = false;

        // packageName is only checked for emptiness and is never compared with the real package
        // name.
        if (TextUtils.isEmpty(packageName)) {
            Toast.makeText(activity, "操作非法,应用包名不正确！", Toast.LENGTH_LONG).show();
            hasError = true;
        } else {
            // Starts as "" so that a NameNotFoundException falls through to the empty-appid
            // failure below instead of leaving the value unset.
            String metaValue = "";
            try {
                PackageManager pm = context.getPackageManager();
                // Reads the "appid" meta-data from this app's own manifest
                // (context.getPackageName()), not from the packageName extra.
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    metaValue = info.metaData.getString("appid");
                }
                Log.e("-----------", metaValue + "---------");
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("读取本地appid非法", "读取本地appid非法");
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(metaValue)) {
                Toast.makeText(activity, "操作非法,本地appid不正确！", Toast.LENGTH_LONG).show();
                hasError = true;
            } else if (TextUtils.isEmpty(appId)) {
                Toast.makeText(activity, "操作非法,应用ID不正确！", Toast.LENGTH_LONG).show();
                hasError = true;
            } else if (!TextUtils.equals(metaValue, appId)) {
                Toast.makeText(activity, "操作非法,appid验证失败！", Toast.LENGTH_LONG).show();
                hasError = true;
            } else if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(activity, "操作非法,错误的令牌", Toast.LENGTH_LONG).show();
                hasError = true;
            } else if (TextUtils.isEmpty(appSign)) {
                Toast.makeText(activity, "操作非法,验签失败", Toast.LENGTH_LONG).show();
                hasError = true;
            }
        }

        // Finishing the Activity and clearing the flag makes requestAccessToken return immediately
        // from then on.
        if (hasError) {
            activity.finish();
            initialized = false;
        }
    }

    /**
     * Returns silently if init did not succeed or the callback is null; the callback is kept for
     * the async response.
     */
    public void requestAccessToken(AuthCallback authCallback) {
        if (!initialized) {
            return;
        }
        // The anonymous handlers read this field rather than the argument, so a later call
        // replaces the callback that still-pending responses reach.
        this.callback = authCallback;
        if (callback == null) {
            return;
        }
        if (getStatus() == 0) {
            // Form fields sent to the token endpoint come straight from the Intent extras, plus a
            // fixed client type; the headers map stays empty.
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("usertoken", userToken);
            body.put("appid", appId);
            body.put("clienttype", "Android");
            body.put("appsign", appSign);
            HashMap<String, String> headers = new HashMap<String, String>();
            Log.e("---------", body.keySet().toString());

            HttpHelper.HttpRequest request = HttpHelper.buildRequest("https://platform.example:8080/api/platform/get_access_token", body, headers);
            AsyncHttpTask task = new AsyncHttpTask(new AsyncHttpTask.TaskCallback() {
                @Override
                public void onSuccess(HttpHelper.HttpResponse response) {
                    if (callback == null) {
                        return;
                    }
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    try {
                        // A body without an integer "ret" makes getInt throw JSONException, which
                        // is reported as onError(-1, ...).
                        JSONObject jsonObject = new JSONObject(response.getContent());
                        int ret = jsonObject.getInt("ret");
                        String msg = "";
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }

                        String accesstoken = null;
                        if (jsonObject.has("accesstoken")) {
                            accesstoken = jsonObject.getString("accesstoken");
                        }

                        // Success is decided by a non-empty accesstoken, not by ret. For example,
                        // {"ret":0,"msg":"ok"} with no accesstoken leads to onError(0, "ok").
                        if (TextUtils.isEmpty(accesstoken)) {
                            callback.onError(ret, msg);
                        } else {
                            // The url passed back is the one from the launch Intent, not a value
                            // from the response.
                            result.put("ret", ret);
                            result.put("msg", msg);
                            result.put("url", url);
                            result.put("accesstoken", accesstoken);
                            callback.onSuccess(result);
                            Log.e("---------", result.keySet().toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(-1, "数据解析错误");
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callback == null) {
                        return;
                    }
                    // Network failures are posted to the Activity's UI thread. Parsed responses
                    // call the callback directly on whatever thread onSuccess runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "网络错误！");
                        }
                    });
                }
            });
            task.execute(request);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            prepareSsl();
        }
        return null;
    }

    /**
     * 认证回调接口
     */
    public interface AuthCallback {

        /**
         * Receives a map with the keys ret, msg, url and accesstoken.
         */
        public void onSuccess(HashMap result);

        /**
         * code is the server's ret value, or -1 for a parse or network failure.
         */
        public void onError(int code, String message);
    }

    private int getStatus() {
        return 0;
    }

    private void prepareSsl() {
    }
}
