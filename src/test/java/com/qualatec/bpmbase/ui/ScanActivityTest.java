/*
 * Drives ScanActivity under Robolectric through its scanner view. The camera must open and scan
 * while the screen is visible and close once the screen stops. A code whose flag is 1 is saved and
 * handed to MainActivity, which closes the scanner. Any other code shows a toast and leaves the
 * camera scanning again.
 */
package com.qualatec.bpmbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bpm.nw.R;
import com.qualatec.bpmbase.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * setup() runs create, start and resume, so the camera is already open and scanning when each
     * test begins.
     */
    private final ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
    private final ScanActivity activity = controller.get();
    private final ZXingView camera = activity.findViewById(R.id.zxingview);

    @Test
    public void cameraFollowsTheScreen() {
        assertTrue(camera.isCameraOpen());
        assertTrue(camera.isScanning());
        controller.pause().stop();
        assertFalse(camera.isCameraOpen());
        // Start alone, with no resume, must be enough to reopen the camera.
        controller.start();
        assertTrue(camera.isCameraOpen());
    }

    @Test
    public void bpmCodeIsSavedAndOpensTheMainScreen() {
        String code = "http://127.0.0.1:8080/twbpm##BpmFlag:1";
        // onDecoded only reaches the activity while the view is open and scanning, which setup
        // guarantees here.
        camera.onDecoded(code);
        assertEquals(200L, shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(code, PrefsUtil.getString(activity, "bpm_address", null));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(code, main.getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCodesShowTheirToastAndScanAgain() {
        camera.onDecoded("http://127.0.0.1:8080/twbpm##BpmFlag:0");
        assertEquals("二维码不合法，请扫描指定的二维码", ShadowToast.getTextOfLatestToast());
        // onDecoded clears the scanning flag before calling back, so this only holds if the
        // activity restarts scanning after a rejected code.
        assertTrue(camera.isScanning());
        // With no ":value" after the flag, the toast differs from the flag-0 case only by its
        // trailing "。".
        camera.onDecoded("http://127.0.0.1:8080/twbpm##BpmFlag");
        assertEquals("二维码不合法，请扫描指定的二维码。", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isScanning());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backButtonClosesTheScreen() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The back button is looked up as the second child of the layout's root FrameLayout, so
        // reordering that layout breaks this lookup.
        Button back = (Button) ((FrameLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
