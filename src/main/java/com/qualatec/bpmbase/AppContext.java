/*
 * Application subclass that, after BaseApplication's setup, switches off ApkInstaller's debug
 * flag, calls d_2.a.a(false) and then initializes the gallery component.
 */
package com.qualatec.bpmbase;

import cn.finalteam.galleryfinal.c_2;
import cn.finalteam.galleryfinal.h;

import com.qualatec.bpmbase.util.ApkInstaller;
import com.qualatec.bpmbase.util.GalleryImageLoader;

import java.io.File;

import org.a.d_2;

public class AppContext  extends BaseApplication {



    @Override
    public void onCreate() {
        super.onCreate();
        d_2.a.a(false);
        ApkInstaller.debug = false;
        //初始化图片组件
        initGalleryFinal();
    }

    /**
     * Both File arguments point at the same "/Temporary/" directory from getStoragePath. The h
     * configuration is built by h.a().a() with no options set, and a new GalleryImageLoader is
     * passed in with it.
     */
    private void initGalleryFinal() {
        //配置功能
        h functionConfig = new h.a().
                a();
        //配置imageloader
        GalleryImageLoader imageloader = new GalleryImageLoader();
        //初始化
        c_2.a(new cn.finalteam.galleryfinal.a_2.a(getApplicationContext(), imageloader,functionConfig)
                .b(new File(getStoragePath( "/Temporary/")))
                .a(new File(getStoragePath( "/Temporary/")))
                .a());
    }

}
