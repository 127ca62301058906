package org.a.g;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stand-in for the image framework's display options and their builder. */
public class g {

    public Drawable loading;
    public Drawable failure;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public int width;
    public int height;
    public boolean crop;

    public static class a {
        private final g options = new g();

        /** Drawable while loading. */
        public a a(Drawable loading) {
            options.loading = loading;
            return this;
        }

        /** Drawable when the image can't be read. */
        public a b(Drawable failure) {
            options.failure = failure;
            return this;
        }

        public a a(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        public a a(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        /** Crops to the size. */
        public a a(boolean crop) {
            options.crop = crop;
            return this;
        }

        /** Memory cache: the stand-in keeps none. */
        public a b(boolean useMemCache) {
            return this;
        }

        public g b() {
            return options;
        }
    }
}
