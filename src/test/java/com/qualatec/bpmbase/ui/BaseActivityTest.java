/*
 * Exercises behaviour shared through BaseActivity, with ScanActivity as the concrete screen. It
 * covers hiding the keyboard on outside touches, reuse of a single progress dialog and
 * ActivityStack bookkeeping, plus the ToastUtil, PrefsUtil and Logger helpers. JUnit builds a new
 * instance per test method, so each test gets its own ScanActivity from the field.
 */
package com.qualatec.bpmbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.bpmbase.util.ActivityStack;
import com.qualatec.bpmbase.util.ApkInstaller;
import com.qualatec.bpmbase.util.Logger;
import com.qualatec.bpmbase.util.PrefsUtil;
import com.qualatec.bpmbase.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

    /**
     * Builds an ACTION_DOWN at the view's centre in window coordinates: a 200 by 100 view at
     * window position (0, 100) gives (100, 150).
     */
    private static MotionEvent touch(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f, 0);
    }

    @Test
    public void touchOutsideTheFocusedViewHidesTheKeyboard() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(activity);
        TextView exempt = new TextView(activity);
        TextView other = new TextView(activity);
        for (View view : new View[]{input, exempt, other}) {
            // Fixed 200 by 100 sizes in a vertical layout keep the three views apart, so each
            // touch lands on only one of them.
            layout.addView(view, new LinearLayout.LayoutParams(200, 100));
        }
        activity.setContentView(layout);
        // A touch on a view in touchExemptViews leaves the keyboard up.
        activity.touchExemptViews.add(exempt);
        // Idling runs layout; before it, the views have no size or position for touch() to use.
        shadowOf(activity.getMainLooper()).idle();
        input.requestFocus();
        // Sets the view that getCurrentFocus reports, alongside the focus requested above.
        shadowOf(activity).setCurrentFocus(input);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(input, 0);

        activity.dispatchTouchEvent(touch(exempt));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        activity.dispatchTouchEvent(touch(input));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Only a touch outside both the focused view and the exempt views hides the keyboard.
        activity.dispatchTouchEvent(touch(other));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void progressDialogIsReused() {
        Dialog first = activity.showProgressDialog("正在加载");
        assertSame(first, activity.showProgressDialog("请稍候"));
        assertTrue(first.isShowing());
        activity.dismissProgressDialog();
        assertFalse(first.isShowing());
    }

    @Test
    public void screensLeaveTheStack() {
        assertSame(activity, ActivityStack.getInstance().getTopActivity());
        // closeSelf(null) finishes the activity and takes it off the top of the stack.
        activity.closeSelf(null);
        assertTrue(activity.isFinishing());
        assertNotSame(activity, ActivityStack.getInstance().getTopActivity());

        ScanActivity back = Robolectric.buildActivity(ScanActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());

        ScanActivity one = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ScanActivity two = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // finishAll finishes every screen still on the stack and leaves the stack empty.
        ActivityStack.getInstance().finishAll();
        assertTrue(one.isFinishing() && two.isFinishing());
        assertNull(ActivityStack.getInstance().getTopActivity());
    }

    @Test
    public void toastPrefsAndLog() {
        ToastUtil.showToast("一");
        Toast toast = ShadowToast.getLatestToast();
        // The second call reuses the first Toast object, now with the new text.
        ToastUtil.showToast("二");
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("二", ShadowToast.getTextOfLatestToast());

        assertTrue(PrefsUtil.saveString(activity, "bpm_address", "http://127.0.0.1/twbpm"));
        assertEquals("http://127.0.0.1/twbpm", PrefsUtil.getString(activity, "bpm_address", "none"));
        // A missing key returns the given default.
        assertEquals("none", PrefsUtil.getString(activity, "missing", "none"));

        // logDebug writes only while ApkInstaller.debug is true, tagged with the name of the
        // calling class.
        Logger.logDebug("off");
        ApkInstaller.debug = true;
        Logger.logDebug("on");
        // Reset because the static flag would otherwise stay on for later tests in the same run.
        ApkInstaller.debug = false;
        assertEquals(1, ShadowLog.getLogsForTag(BaseActivityTest.class.getName()).size());
        assertEquals("on", ShadowLog.getLogsForTag(BaseActivityTest.class.getName()).get(0).msg);
    }
}
