/*
 * Encrypts a string with CipherUtils. The key is the app's package name bytes passed through
 * EncodeUtils.encode. On a GeneralSecurityException the stack trace is printed and null is
 * returned.
 */
package com.lanlevio.cleaner.db.test;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;

import java.security.GeneralSecurityException;

public class AppDataCipher {

    public static String encrypt(String src) {
        String result = null;
        getPackageKey();
        try {
            result = CipherUtils.encrypt(
                    getPackageKey(), src);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Null here means encryption failed, and callers store that null as the value.
        return result;
    }

    // Key derived from the app's own package name.
    private static String getPackageKey() {
        return EncodeUtils.encode(
                BaseApplication.getInstance().getPackageName().getBytes());
    }
}
