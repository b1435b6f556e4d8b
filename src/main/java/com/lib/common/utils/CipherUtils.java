/*
 * Encrypts and decrypts strings with a key text. encrypt makes a fresh IV, puts it in front of the
 * cipher bytes and base64-encodes the result, and decrypt splits the decoded bytes back into IV
 * and cipher bytes. Both derive the AES key through buildKey, so both must be given the same key
 * text.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for the file paths of the rubbish database. The 128-bit key is the first
 * 16 bytes of the SHA-256 of the key text. Each encryption takes a random IV, which leads the
 * cipher bytes; the whole is stored as base64 without line breaks.
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String data) throws GeneralSecurityException {
        // Null passes through unchanged, so a null column is still null after a round trip.
        if (data == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV on each call makes the same text encrypt to a different result each time, so
        // equal outputs cannot be used to match stored values.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
        // The output is 16 bytes plus the padded length: 5 bytes of text pad to 16, which gives 32
        // bytes and 44 base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt. A wrong key or damaged text throws GeneralSecurityException.
     */
    public static String decrypt(String key, String data) throws GeneralSecurityException {
        if (data == null) {
            return null;
        }
        byte[] in;
        try {
            in = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not base64", e);
        }
        // At least one block must follow the IV, because padded cipher text is never empty.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key),
                new IvParameterSpec(Arrays.copyOfRange(in, 0, IV_LENGTH)));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, UTF_8);
    }

    private static SecretKeySpec buildKey(String key) throws GeneralSecurityException {
        // The key text is hashed, so a key of any length works; a null key throws
        // NullPointerException.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
