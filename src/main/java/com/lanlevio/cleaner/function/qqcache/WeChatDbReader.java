/*
 * Reads an encrypted name list from the bundled asset database/wechat.db and reports the running
 * app's signing signatures. loadWeChatDbEntries decrypts each line with decrypt, which gets a
 * DES/CBC cipher from createDesCipher built from encodedKey and the shared iv. The decrypted names
 * are then sorted into two lists by a numeric field. getAppSignature works on its own.
 */
package com.lanlevio.cleaner.function.qqcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.to.base.common.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WeChatDbReader {
    private final static String tag = "WxDBHelper";


    /**
     * Concatenates toCharsString of every signature. A missing package gives an empty string.
     */
    public static String getAppSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder builder = new StringBuilder();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                builder.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }


    /**
     * Each line is Base64 text that decrypts to "name,type". Type 0, or an empty second field,
     * puts the name in the list under key 1; type 1 puts it under key 2; other types are dropped.
     * For example, "foo,1" lands under key 2. split drops trailing empty strings, so an empty
     * second field occurs only when a third field follows. A line without a comma, or with a
     * non-numeric type, throws; reading then stops silently and the entries gathered so far are
     * returned.
     */
    public static Map<Integer, List<String>> loadWeChatDbEntries(Context context) {
        HashMap<Integer, List<String>> entriesByType = new HashMap<>(2);
        List<String> whiteList = new ArrayList<>();
        List<String> blackList = new ArrayList<>();
        entriesByType.put(1, whiteList);
        entriesByType.put(2, blackList);
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("database/wechat.db")));
            String line = "";
            while ((line = reader.readLine()) != null) {
                String decryptLine = decrypt(encodedKey, line);
                // decrypt returns an empty string on padding or block-size errors, so those lines
                // are skipped.
                if (!TextUtils.isEmpty(decryptLine)) {
                    String[] parts = decryptLine.split(",");
                    int type = 0;
                    String name = parts[0];
                    if (TextUtils.isEmpty(parts[1])) {
                        type = 0;
                    } else {
                        type = Integer.parseInt(parts[1]);
                    }
                    LogUtils.debug(tag, type + " # " + name);
                    switch (type) {
                        case 0:
                            whiteList.add(name);
                            break;
                        case 1:
                            blackList.add(name);
                            break;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
        }

        return entriesByType;
    }

    /**
     * One IV array is shared by every cipher built here, since DES in CBC mode needs an eight-byte
     * IV.
     */
    private final static byte iv[] = "12345678".getBytes();
    private static String encodedKey = "YOUR_DES_KEY";

    /**
     * Base64-decodes the input and then decrypts it. The plaintext bytes become a String in the
     * platform default charset. Padding or block-size failures leave the result empty.
     */
    public static String decrypt(String encodedKey, String encrypted) {
        String decrypted = "";
        try {
            Cipher dcipher = createDesCipher(encodedKey, Cipher.DECRYPT_MODE);
            byte[] dec = Base64.decode(encrypted, Base64.DEFAULT);
            // Decrypt
            byte[] utf8 = dcipher.doFinal(dec);
            decrypted = new String(utf8);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * DESKeySpec uses the first eight bytes of the key string and throws if there are fewer. Any
     * setup failure is printed, and null is returned.
     */
    private static Cipher createDesCipher(String encodedKey, int mode) {
        Cipher cipher = null;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey yeKey = factory.generateSecret(new DESKeySpec(encodedKey.getBytes()));
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, yeKey, new IvParameterSpec(iv));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }
}
