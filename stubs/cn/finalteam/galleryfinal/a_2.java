package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

/** Stand-in for the gallery library's core configuration, with its builder. */
public class a_2 {

    public final Context context;
    public final ImageLoader imageLoader;
    public final h functionConfig;
    public final File takePhotoFolder;
    public final File editPhotoCacheFolder;

    private a_2(a builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        functionConfig = builder.functionConfig;
        takePhotoFolder = builder.takePhotoFolder;
        editPhotoCacheFolder = builder.editPhotoCacheFolder;
    }

    public static class a {
        private final Context context;
        private final ImageLoader imageLoader;
        private final h functionConfig;
        private File takePhotoFolder;
        private File editPhotoCacheFolder;

        public a(Context context, ImageLoader imageLoader, h functionConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.functionConfig = functionConfig;
        }

        /** Folder for taken photos. */
        public a b(File folder) {
            takePhotoFolder = folder;
            return this;
        }

        /** Folder for edited photos. */
        public a a(File folder) {
            editPhotoCacheFolder = folder;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
