/*
 * Encrypts request bodies and decrypts responses. Encryption compresses with GZIP, then encrypts
 * with AES and Base64-encodes; decryption runs the same three steps in reverse. Both directions
 * build a new cipher per call, so the methods share no state between threads. Failures such as bad
 * Base64, a wrong key or corrupt GZIP data are thrown to the caller and not caught here.
 */
package com.to.base.network2;

import android.util.Base64;

import com.to.base.network.GzipUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求/响应数据加解密：明文GZIP压缩后AES(CBC/PKCS5Padding)加密，再Base64编码；解密反之。
 * key与iv取UTF-8字节，不足16字节补0，超出部分截掉。
 */
public class RequestEncryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content, String key, String iv) throws Exception {
        if (content == null) {
            return null;
        }
        byte[] compressed = GzipUtils.gzipCompress(content.getBytes(UTF_8));
        byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(compressed);
        // NO_WRAP keeps the output on one line, with no line breaks added.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 空串原样返回(服务端没有下发数据)
     */
    public static String decrypt(String content, String key, String iv) throws Exception {
        if (content == null || content.length() == 0) {
            // An empty or null input is returned as it is and never decoded.
            return content;
        }
        // Text that is not valid Base64 throws IllegalArgumentException here.
        byte[] encrypted = Base64.decode(content, Base64.NO_WRAP);
        // A wrong key or iv usually fails here as a padding error.
        byte[] compressed = createCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(encrypted);
        return new String(GzipUtils.gzipDecompress(compressed), UTF_8);
    }

    private static Cipher createCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(toBlock(key), "AES"), new IvParameterSpec(toBlock(iv)));
        return cipher;
    }

    private static byte[] toBlock(String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(UTF_8);
        // copyOf always returns 16 bytes, so the cipher always runs as AES-128. For example, a
        // 20-byte key keeps only its first 16 bytes.
        return Arrays.copyOf(bytes, 16);
    }
}
