package com.lib.common.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    private static final String ALGORITHM = "HmacSHA1";

    /**
     * 计算 HMAC-SHA1 签名
     *
     * @param data 待加密的数据
     * @param key  密钥
     * @return 返回签名结果（字节数组）
     */
    public static byte[] hmacSha1(String data, String key) throws Exception {
        // 初始化 HMAC-SHA1 算法
        Mac mac = Mac.getInstance(ALGORITHM);
        // 创建密钥对象
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
        // 初始化 Mac 对象
        mac.init(secretKey);
        // 计算并返回结果
        return mac.doFinal(data.getBytes());
    }
}
