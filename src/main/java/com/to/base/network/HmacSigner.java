package com.to.base.network;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA1 签名工具类
 */
public class HmacSigner {
    private static final String ALGORITHM = "HmacSHA1";

    /**
     * 使用HmacSHA1算法计算签名
     *
     * @param data 待签名数据
     * @param key  用于生成签名的密钥
     * @return 签名计算结果
     * @throws Exception 计算过程中发生异常时抛出
     */
    public static byte[] computeHmacSha1(String data, String key) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());

        // 初始化Mac对象
        mac.init(secretKeySpec);

        // 计算数据的HmacSHA1签名
        return mac.doFinal(data.getBytes());
    }
}
