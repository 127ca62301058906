/*
 * Covers application start and AppStartActivity's permission flow. After the splash, the activity
 * checks the storage-write and camera permissions; with both granted, it opens MainActivity and
 * finishes. Otherwise a dialog explains the need, and its positive button requests six permissions
 * with code 321. A refusal with no rationale flag leads to a second dialog that opens the app's
 * settings page with code 123, and the result from there triggers the check again. Robolectric
 * gives each test a fresh application, so grants made in one test do not carry over.
 */
package com.qualatec.bpmbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.c_2;

import com.bpm.nw.R;
import com.qualatec.bpmbase.AppContext;
import com.qualatec.bpmbase.BaseApplication;
import com.qualatec.bpmbase.CrashHandler;

import java.io.File;
import java.time.Duration;

import org.a.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles three seconds of main-looper time, past the 2000 ms splash, so the permission step has
     * run.
     */
    private AppStartActivity start() {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns and is null if nothing was started.
     */
    private static void assertOpened(Activity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startKnowsTheAppAndShowsTheSplash() {
        // Application start has already run: d_2.b() returns the application, CrashHandler is the
        // default handler, and both photo folders in c_2's core config are <external files
        // dir>/Temporary/.
        assertTrue(app instanceof AppContext);
        assertSame(app, d_2.b());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        File temporary = new File(BaseApplication.getStoragePath("/Temporary/"));
        assertEquals(temporary, c_2.getCoreConfig().takePhotoFolder);
        assertEquals(temporary, c_2.getCoreConfig().editPhotoCacheFolder);

        // Built without start() so that the animation and the document directory can be checked
        // before the splash ends.
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ImageView splash = activity.findViewById(R.id.iv_start);
        assertEquals(2000, splash.getAnimation().getDuration());
        assertTrue(new File(BaseApplication.getFilePath("/document/")).isDirectory());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric grants no permissions by default, so the permission dialog shows after the
        // splash.
        assertEquals("存储或相机权限不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void grantedPermissionsOpenTheMainScreen() {
        // Granting only these two permissions is enough to pass the check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppStartActivity activity = start();
        assertOpened(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rationaleAsksForTheSixPermissionsThenOpensTheMainScreen() {
        AppStartActivity activity = start();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("由于应用需要获取存储空间和相机功能，需要开启权限后您可以正常使用", shadowOf(rationale).getMessage());
        click(rationale, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(321, request.requestCode);
        assertEquals(6, request.requestedPermissions.length);
        // An interrupted request delivers empty results.
        activity.onRequestPermissionsResult(321, new String[0], new int[0]);
        // Empty results neither open the main screen nor close this one.
        assertFalse(activity.isFinishing());
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(321, request.requestedPermissions,
                new int[]{granted, granted, granted, granted, granted, granted});
        assertOpened(activity, MainActivity.class);
    }

    @Test
    public void refusedForGoodLeadsToSettingsAndBack() {
        AppStartActivity activity = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Denial with no rationale flag set, as here, leads to the settings dialog; with the flag
        // set, as in the last test, the screen closes instead.
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(321, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{denied, denied, denied, denied, denied, denied});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在-应用设置-权限-中，开启对应权限", shadowOf(settings).getMessage());
        click(settings, AlertDialog.BUTTON_POSITIVE);
        // The settings page is started for a result, with code 123 and this app's package in the
        // data URI.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, forResult.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", forResult.intent.getAction());
        assertEquals("package:com.bpm.nw", forResult.intent.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each returned result triggers the check again: storage alone keeps the screen open,
        // while storage and camera together open MainActivity.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertOpened(activity, MainActivity.class);
    }

    @Test
    public void refusalWithRationaleCancelAndBackKey() {
        AppStartActivity activity = start();
        // The back key, pressed while the first dialog is up, is not consumed and does not finish
        // the activity.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        activity = start();
        // The flag is set on the package manager after start, so only the result below sees it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        int denied = PackageManager.PERMISSION_DENIED;
        // Storage is denied with a rationale and camera is granted, so the screen finishes rather
        // than offering settings.
        activity.onRequestPermissionsResult(321, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new int[]{denied, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }
}
