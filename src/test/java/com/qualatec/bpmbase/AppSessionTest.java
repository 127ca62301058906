/*
 * Drives MainActivity and AppSession.checkUpdate against a StandInServer that serves a version
 * number, a must-update flag and APK bytes. Dialogs, toasts, downloads and listener calls arrive
 * asynchronously, so each step is awaited with Waits.until, which idles the main looper between
 * polls. Dialog buttons are found by their Chinese labels.
 */
package com.qualatec.bpmbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.bpmbase.ui.MainActivity;
import com.qualatec.bpmbase.ui.ScanActivity;
import com.qualatec.bpmbase.util.PrefsUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

    private static final byte[] APK = "apk bytes".getBytes();
    private StandInServer server;

    /**
     * Every test assigns server, so this is never null; where a test replaces it, the test has
     * already stopped the earlier one itself.
     */
    @After
    public void stop() {
        server.stop();
    }

    /**
     * SERVER in address becomes the server URL, so "SERVER/twbpm##BpmFlag:1" is passed as
     * <url>/twbpm##BpmFlag:1 in the result extra. A null address leaves the extra out.
     */
    private MainActivity mainWith(String version, String mustUpdate, String address) throws Exception {
        server = new StandInServer(version, mustUpdate, APK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (address != null) {
            intent.putExtra("result", address.replace("SERVER", server.url()));
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Looks only at the positive and negative buttons and clicks the one whose text equals label.
     * It then idles the main looper so the click's posted work runs; if no button matches, the
     * test fails.
     */
    private static void click(AlertDialog dialog, String label) throws InterruptedException {
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (label.equals(dialog.getButton(which).getText().toString())) {
                dialog.getButton(which).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void mainScreenWithoutAddressOpensTheScanner() throws Exception {
        MainActivity activity = mainWith("2.0", "0", null);
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedAddressIsCheckedForUpdates() throws Exception {
        server = new StandInServer("2.0", "0", APK);
        // Saved before the activity is built, so MainActivity finds no result extra and falls back
        // to this value.
        PrefsUtil.saveString(RuntimeEnvironment.getApplication(), "bpm_address", server.url() + "/twbpm##BpmFlag:1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本:2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        // The device's type table, which Robolectric leaves empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        MainActivity activity = mainWith("2.0", "0", "SERVER/twbpm##BpmFlag:1");
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本:2.0", shadowOf(dialog).getMessage());
        // 立即更新 starts the download, shown in a MaterialDialog progress dialog.
        click(dialog, "立即更新");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MaterialDialog);

        // The download runs asynchronously; the install intent marks its end.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is stored in the external appPackage directory, with the server's version in
        // its name.
        File apk = new File(BaseApplication.getStoragePath("/appPackage/") + "移动BPM_2.0.apk");
        assertEquals("com.bpm.nw.provider", install.getData().getAuthority());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // The progress reaches 100 before the dialog closes.
        assertEquals(100, ((MaterialDialog) progress).getProgress());
        Waits.until(() -> !progress.isShowing());
    }

    @Test
    public void failedDownloadShowsItsMessage() throws Exception {
        mainWith("2.0", "0", "SERVER/twbpm##BpmFlag:1");
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Stopped after the dialog appears but before the click, so the check succeeds and only
        // the download fails.
        server.stop();
        click(ShadowAlertDialog.getLatestAlertDialog(), "立即更新");
        Waits.until(() -> "下载失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sameVersionFailedCheckAndCancelCallTheListener() throws Exception {
        // A null address makes MainActivity open the scanner without a check of its own, so any
        // dialog below comes from the explicit calls. The server reports version 1.2.0.20190315.
        MainActivity activity = mainWith("1.2.0.20190315", "0", null);
        AtomicBoolean finished = new AtomicBoolean();
        AppSession.getInstance().checkUpdate(activity, server.url() + "/twbpm##BpmFlag:1", false, () -> finished.set(true));
        Waits.until(finished::get);
        // That version brings no dialog, only the listener call.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A stopped server makes the check fail, which also ends with the listener and no dialog.
        server.stop();
        finished.set(false);
        AppSession.getInstance().checkUpdate(activity, server.url() + "/twbpm##BpmFlag:1", false, () -> finished.set(true));
        Waits.until(finished::get);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        finished.set(false);
        // A fresh server replaces the stopped one, and @After stops only this one.
        server = new StandInServer("2.0", "0", APK);
        AppSession.getInstance().checkUpdate(activity, server.url() + "/twbpm##BpmFlag:1", false, () -> finished.set(true));
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Cancelling the new-version dialog also calls the listener, and it has done so by the
        // time click returns from idling.
        click(ShadowAlertDialog.getLatestAlertDialog(), "取消");
        assertTrue(finished.get());
    }
}
