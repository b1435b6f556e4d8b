/*
 * Builds random strings of the requested length from digits and both letter cases.
 */
package com.to.base.common;

import java.util.Random;

/**
 * 生产随机数
 */
public class RandomUtils {
    /**
     * 生成长度为传入数值的随机字符串
     *
     * @param length 字符串长度
     */
    public static String generateRandomString(int length) {
        // 62 characters: 10 digits and 52 letters.
        String seed = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is picked with uniform odds.
            int number = random.nextInt(seed.length());
            sb.append(seed.charAt(number));
        }
        return sb.toString();
    }
}
