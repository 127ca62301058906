package com.qualatec.bpmbase.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import org.a.d_2;

public class GalleryImageLoader implements ImageLoader {
    /**
     * Bitmap config put into every options object. The no-argument constructor sets RGB_565.
     */
    private Bitmap.Config config;

    public GalleryImageLoader() {
        this(Bitmap.Config.RGB_565);
    }

    public GalleryImageLoader(Bitmap.Config config) {
        this.config = config;
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        org.a.g.g displayImageOptions = new org.a.g.g.a()
                .a(defaultDrawable)
                .b(defaultDrawable)
                .a(config)
                .a(width,height)
                .a(true)
                .b(false)
                .b();
        d_2.e().a(imageView, "file://" + path,displayImageOptions);
    }

    /**
     * Clears nothing, since this loader keeps only its config field and no cache of its own.
     */
    @Override
    public void clearMemoryCache() {

    }
}
