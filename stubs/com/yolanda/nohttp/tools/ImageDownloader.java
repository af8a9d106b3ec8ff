// Replacement for NoHttp 1.0.x's ImageDownloader: downloads an image to a file on a worker thread
// and reports the result on the main looper.
package com.yolanda.nohttp.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageDownloader {

    public interface OnImageDownListener {
        void onDownFinish(String imageUrl, String path, boolean isSucceed, Object tag);
    }

    private static ImageDownloader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NoHttp-image");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String cachePath;

    private ImageDownloader() {
    }

    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    /**
     * 下载图片到path（path为空时用缓存路径）；deleteOld为true时先删除旧文件，否则已有文件直接算成功。
     */
    public void downloadImage(final String url, final OnImageDownListener listener, String path,
                              final boolean deleteOld, final Object tag) {
        final String target = path != null ? path : cachePath;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, target, deleteOld);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDownFinish(url, target, ok, tag);
                        }
                    }
                });
            }
        });
    }

    private static boolean download(String url, String path, boolean deleteOld) {
        if (url == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            if (!deleteOld) {
                return true;
            }
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
