/*
 * Checks the colour and theme helpers in classes a and c, using a Robolectric activity with its
 * default theme.
 */
package com.afollestad.materialdialogs.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

    @Test
    public void colourHelpers() {
        // An alpha of 0.5 of 255 is expected to come out as 128, with the colour channels kept.
        assertEquals(Color.argb(128, 10, 20, 30), a.a(Color.rgb(10, 20, 30), 0.5f));
        assertTrue(a.a(Color.BLACK));
        assertFalse(a.a(Color.WHITE));
    }

    @Test
    public void themeLookups() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int primary = a.a(activity, android.R.attr.textColorPrimary);
        assertTrue(a.a(primary));
        assertEquals(a.a(Color.BLACK, 0.3f), a.a(activity));
        // A font asset that does not exist yields null rather than an exception.
        assertNull(c.a(activity, "missing.ttf"));
    }
}
