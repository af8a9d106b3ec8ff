// Replacement for NoHttp 1.0.x's ImageDownloader: downloads an image to the given file on a worker
// thread and reports the result on the main looper.
package com.yolanda.nohttp.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageDownloader {

    public interface OnImageDownListener {
        void onDownFinish(String imageUrl, String path, boolean isSucceed, Object tag);
    }

    public static ImageDownloader getInstance() {
        return new ImageDownloader();
    }

    /** 下载总是写到downloadImage给的path，缓存路径用不上。 */
    public void setCachePath(String cachePath) {
    }

    /**
     * 下载图片到path（已有文件被替换）。
     */
    public void downloadImage(final String url, final OnImageDownListener listener, final String path,
                              boolean deleteOld, final Object tag) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean succeed = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownFinish(url, path, succeed, tag);
                    }
                });
            }
        }).start();
    }
}
