package com.qualatec.bpmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.qualatec.bpmbase.ui.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionShowsTheErrorDialog() throws Exception {
        ScanActivity top = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误", shadowOf(dialog).getTitle());
        assertEquals("系统出现错误，需要退出！", shadowOf(dialog).getMessage());
        assertSame(top, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // The dialog's thread loops until its looper quits; its button would end the process.
        Waits.until(() -> dialog.getWindow().getDecorView().isLaidOut());
        Looper looper = dialog.getWindow().getDecorView().getHandler().getLooper();
        looper.quitSafely();
        looper.getThread().join();
    }
}
