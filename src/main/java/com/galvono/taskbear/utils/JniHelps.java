/*
 * Loads a key-value settings file from the app's assets once, on first use of the synchronized
 * singleton accessor. It then serves each value by an integer key converted to its decimal string.
 */
package com.galvono.taskbear.utils;

import com.galvono.taskbear.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 应用的配置项，从 assets/settings.properties 读取一次（键 "0".."7"）：
 * 0 调试服务器地址，1 正式服务器地址，2 DES 密钥，3 点乐 app key，4 有米 app id，
 * 5 有米 app secret，6 客服 QQ，7 七牛上传地址。
 */
public class JniHelps {

    private static final String SETTINGS_FILE = "settings.properties";

    private static JniHelps instant;

    private final Properties settings = new Properties();

    private JniHelps() {
        InputStream in = null;
        try {
            in = BaseApplication.getInstance().getAssets().open(SETTINGS_FILE);
            // Reading through a UTF-8 reader lets values hold non-Latin characters, which
            // Properties.load(InputStream) would decode as ISO-8859-1.
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable file raises an unchecked exception. getinstant then throws
            // and instant stays null, so the next call tries to load again.
            throw new IllegalStateException("无法读取 assets/" + SETTINGS_FILE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static synchronized JniHelps getinstant() {
        if (instant == null) {
            instant = new JniHelps();
        }
        return instant;
    }

    /**
     * 取配置项；没有这个键时返回 null
     */
    public String getTypeKey(int type) {
        return settings.getProperty(String.valueOf(type));
    }
}
