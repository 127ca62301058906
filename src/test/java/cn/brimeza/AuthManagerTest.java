/*
 * Tests AuthManager's launch checks and its access-token request against a StandInServer whose
 * address is published in the platform.url system property. Each test launches a plain Activity
 * carrying extras and has AuthManager.getInstance().init read them. It then calls
 * requestAccessToken with the shared callback, which records either the result map or an error
 * string. Answers arrive asynchronously, so they are awaited with Waits.until.
 */
package cn.brimeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qualatec.bpmbase.Waits;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    private StandInServer platform;
    /**
     * Set by the callback; a test waits until either success or error is non-null.
     */
    private HashMap<?, ?> success;
    private String error;

    private final AuthManager.AuthCallback callback = new AuthManager.AuthCallback() {
        @Override
        public void onSuccess(HashMap result) {
            success = result;
        }

        @Override
        public void onError(int code, String message) {
            // Joins code and message with a space: code 1001 and message 无效的令牌 give "1001 无效的令牌".
            error = code + " " + message;
        }
    };

    @Before
    public void startPlatform() throws Exception {
        // The fourth argument is the user token the server accepts: user-1 is answered with an
        // access token, stranger with error 1001.
        platform = new StandInServer("2.0", "0", new byte[0], "user-1");
        System.setProperty("platform.url", platform.url());
    }

    @After
    public void stopPlatform() {
        platform.stop();
        System.clearProperty("platform.url");
    }

    /**
     * Extras come as key, value pairs: launch("appid", "x") puts one extra, appid=x, and an odd
     * count fails at extras[i + 1]. init runs after setup, once the activity exists.
     */
    private Activity launch(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        AuthManager.getInstance().init(activity);
        return activity;
    }

    private Activity launchAsPlatform(String userToken) {
        // Every extra the checks look at, each with a value they accept.
        return launch("packageName", "com.platform", "appid", "bpm-nw-appid", "usertoken", userToken,
                "appsign", "sign", "url", "http://127.0.0.1/home");
    }

    @Test
    public void platformLaunchGetsAnAccessToken() throws Exception {
        Activity activity = launchAsPlatform("user-1");
        assertFalse(activity.isFinishing());
        AuthManager.getInstance().requestAccessToken(callback);
        Waits.until(() -> success != null || error != null);
        assertEquals(0, success.get("ret"));
        assertEquals("ok", success.get("msg"));
        assertEquals("http://127.0.0.1/home", success.get("url"));
        assertNotNull(success.get("accesstoken"));
    }

    @Test
    public void eachFailingCheckShowsItsToastAndClosesTheScreen() throws Exception {
        // Each row holds the expected toast followed by extras that omit packageName, give a wrong
        // appid, omit usertoken or omit appsign.
        String[][] cases = {
                {"操作非法,应用包名不正确！", "appid", "bpm-nw-appid", "usertoken", "user-1", "appsign", "sign"},
                {"操作非法,appid验证失败！", "packageName", "p", "appid", "other", "usertoken", "user-1", "appsign", "sign"},
                {"操作非法,错误的令牌", "packageName", "p", "appid", "bpm-nw-appid", "appsign", "sign"},
                {"操作非法,验签失败", "packageName", "p", "appid", "bpm-nw-appid", "usertoken", "user-1"},
        };
        for (String[] c : cases) {
            // copyOfRange drops the toast text, leaving only the key, value pairs.
            Activity activity = launch(java.util.Arrays.copyOfRange(c, 1, c.length));
            assertEquals(c[0], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        // After the last failed init, the request calls neither callback method.
        AuthManager.getInstance().requestAccessToken(callback);
        assertNull(success);
        assertNull(error);
    }

    @Test
    public void unknownTokenAndUnreachablePlatformCallOnError() throws Exception {
        launchAsPlatform("stranger");
        AuthManager.getInstance().requestAccessToken(callback);
        Waits.until(() -> error != null);
        assertEquals("1001 无效的令牌", error);

        // Reset so the wait below sees only the second error.
        error = null;
        // With the server stopped, the request cannot connect and reports code -1.
        platform.stop();
        launchAsPlatform("user-1");
        AuthManager.getInstance().requestAccessToken(callback);
        Waits.until(() -> error != null);
        assertEquals("-1 网络错误！", error);
    }
}
