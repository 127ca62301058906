/*
 * Creates a directory and any missing parents only when it does not already exist.
 */
package com.qualatec.bpmbase.util;

import java.io.File;

public class DirectoryUtil {

    /**
     * 目录不存在时创建
     */
    public static void handleDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }
}
