/*
 * Hands image display to the global Universal Image Loader instance and builds an options preset
 * that uses one drawable for the loading, empty and failed states.
 */
package com.galvono.taskbear.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络/本地图片加载（Universal Image Loader，BaseApplication 中初始化）
 */
public class ThreeThimagLoading {

    private ThreeThimagLoading() {
    }

    /**
     * 显示图片：url 可以是 http(s) 地址或 "file://" 路径
     */
    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 加载中、地址为空、加载失败时都显示 resId 这张默认图；内存和磁盘缓存
     */
    public static DisplayImageOptions getOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
