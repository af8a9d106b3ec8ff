/*
 * Symmetric encryption of request fields. encrypt turns UTF-8 text into Base64 ciphertext, and
 * decrypt reverses it. Both build their Cipher through the same private helper, so key derivation,
 * mode and padding match on the two sides.
 */
package com.galvono.taskbear.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密（请求的 sid、data 字段；替代服务器用同一个类解密）。
 * DES/CBC/PKCS5Padding，密钥取 key 的 UTF-8 前 8 个字节，IV 与密钥相同；
 * 明文 UTF-8，密文为 Base64（标准编码，不换行）。
 * 只用 javax.crypto 和 java.util，普通 JVM 上也能用。
 */
public class DESUtil {

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    private DESUtil() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // Arrays.copyOf cuts a longer key to 8 bytes and pads a shorter one with zero bytes, so
        // every key string yields the 8 bytes DES requires.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    public static String encrypt(String text, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        // Input that is not valid Base64 makes decode throw IllegalArgumentException before the
        // cipher runs.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(cipherText));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
