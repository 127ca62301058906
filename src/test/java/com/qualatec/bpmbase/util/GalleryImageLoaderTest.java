/*
 * Checks that GalleryImageLoader.displayImage decodes a PNG file into the view at the requested
 * size in RGB_565. It also checks that a path that does not exist leaves the given default
 * drawable in the view.
 */
package com.qualatec.bpmbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryImageLoaderTest {

    @Test
    public void showsTheFileOrTheDefaultDrawable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(activity.getCacheDir(), "photo.png");
        // The 40x20 source is twice the requested 20x10, so the checked size proves the loader
        // scales the image rather than showing it as stored.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GFImageView view = new GFImageView(activity);
        ColorDrawable placeholder = new ColorDrawable(Color.GRAY);

        new GalleryImageLoader().displayImage(activity, png.getPath(), view, placeholder, 20, 10);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The file was written from an ARGB_8888 bitmap, so RGB_565 shows the loader chooses the
        // decode config itself.
        assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
        assertEquals(20, shown.getWidth());
        assertEquals(10, shown.getHeight());

        // Reusing the view after a successful load shows that the failure path replaces the
        // earlier bitmap with the placeholder.
        new GalleryImageLoader().displayImage(activity, png.getPath() + ".missing", view, placeholder, 20, 10);
        assertSame(placeholder, view.getDrawable());
    }
}
