package org.a;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.a.b.a_2;
import org.a.f.f_2;
import org.a.g.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the network and image framework: it knows the app, runs GET requests on a worker
 * thread with callbacks on the main thread, and shows image files in ImageViews.
 */
public final class d_2 {

    private static final HttpManager http = new HttpManager();
    private static final ImageManager image = new ImageManager();

    /** Set-up. */
    public static class a {
        static boolean debug;
        static Application app;

        public static void a(boolean debug) {
            a.debug = debug;
        }

        public static void a(Application app) {
            a.app = app;
        }
    }

    public static Application b() {
        return a.app;
    }

    public static HttpManager d() {
        return http;
    }

    public static ImageManager e() {
        return image;
    }

    public static class HttpManager {
        private final Handler main = new Handler(Looper.getMainLooper());

        /** GET; the body is a String, or a File saved to the params' path, by the callback's type. */
        public <T> a_2.b a(final f_2 params, final a_2.d<T> callback) {
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.getUrl()).openConnection();
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new java.io.IOException("HTTP " + code + " for " + params.getUrl());
                    }
                    Object result;
                    try (InputStream in = connection.getInputStream()) {
                        result = resultType(callback) == File.class
                                ? save(in, connection.getContentLengthLong(), params.getSavePath(), callback)
                                : read(in);
                    }
                    main.post(() -> callback.a((T) result));
                } catch (Exception e) {
                    main.post(() -> callback.a(e, false));
                }
                main.post(callback::a);
            }).start();
            return new a_2.b() {
            };
        }

        private static Type resultType(Object callback) {
            for (Type type : callback.getClass().getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            return String.class;
        }

        private static String read(InputStream in) throws java.io.IOException {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        private File save(InputStream in, long total, String path, a_2.d<?> callback) throws java.io.IOException {
            final a_2.f<?> progress = callback instanceof a_2.f ? (a_2.f<?>) callback : null;
            if (progress != null) {
                main.post(() -> {
                    progress.b();
                    progress.c();
                });
            }
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    final long done = current;
                    if (progress != null) {
                        main.post(() -> progress.a(total, done, true));
                    }
                }
            }
            return file;
        }
    }

    public static class ImageManager {

        /** Shows the loading drawable, then the file's bitmap, or the failure drawable. */
        public void a(ImageView view, String uri, g options) {
            view.setImageDrawable(options.loading);
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = options.config;
            File file = new File(Uri.parse(uri).getPath());
            Bitmap bitmap = file.canRead() ? BitmapFactory.decodeFile(file.getPath(), decode) : null;
            if (bitmap == null) {
                view.setImageDrawable(options.failure);
                return;
            }
            if (options.crop && options.width > 0 && options.height > 0) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, options.width, options.height);
            }
            view.setImageBitmap(bitmap);
        }
    }
}
