/*
 * Path helpers for downloads: they take a file name from a URL, pick the storage root and create
 * directories.
 */
package com.galvono.taskbear.utils;

import android.os.Environment;

import com.galvono.taskbear.base.BaseApplication;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 下载地址的文件名：最后一个 "/" 之后、"?" 之前的部分
     */
    public static String getFileName(String url) {
        // When there is no slash, lastIndexOf returns -1 and the +1 keeps the whole string;
        // "a/b.apk?v=2" becomes "b.apk?v=2" and then "b.apk".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name;
    }

    /**
     * 存放下载文件的根目录：有外部存储时用外部存储，否则用应用的 files 目录
     */
    public static String getRootPath() {
        // MEDIA_MOUNTED means mounted read-write, so read-only or absent external storage falls
        // back to the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * 创建目录（包括上级目录）
     */
    public static void initDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
