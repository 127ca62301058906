/*
 * Checks CrashHandler, the default uncaught exception handler, by throwing from a worker thread.
 * With an activity on the stack, it shows an error dialog on the top activity. With none, it kills
 * the process and calls System.exit.
 */
package com.qualatec.bpmbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.Process;

import com.qualatec.bpmbase.ui.ScanActivity;
import com.qualatec.bpmbase.util.ActivityStack;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionShowsTheErrorDialog() throws Exception {
        // Built last, so it is the top activity that the dialog is expected to use as its context.
        ScanActivity top = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // The dialog can appear after the worker ends, so it is polled for.
        worker.join();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误", shadowOf(dialog).getTitle());
        assertEquals("系统出现错误，需要退出！", shadowOf(dialog).getMessage());
        assertSame(top, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // The dialog's thread loops until its looper quits; its button would end the process.
        Waits.until(() -> dialog.getWindow().getDecorView().isLaidOut());
        // A decor view has a handler only once it is attached, which layout guarantees. Quitting
        // its looper lets that thread end, so join returns.
        Looper looper = dialog.getWindow().getDecorView().getHandler().getLooper();
        looper.quitSafely();
        looper.getThread().join();
    }

    @Test
    public void uncaughtExceptionWithNoScreenEndsTheProcess() throws Exception {
        // Empties the stack so that no screen is left to host a dialog.
        ActivityStack.getInstance().finishAll();
        CountDownLatch exit = new CountDownLatch(1);
        // Holds the exiting thread instead of ending the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, including resetting the security manager in
            // finally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Counted down before parking, so the test learns that exit was called.
                exit.countDown();
                while (true) {
                    LockSupport.park();
                }
            }
        });
        try {
            new Thread(() -> {
                throw new IllegalStateException("boom");
            }).start();
            assertTrue(exit.await(5, TimeUnit.SECONDS));
            // ShadowProcess records killProcess for this pid.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            System.setSecurityManager(null);
        }
    }
}
