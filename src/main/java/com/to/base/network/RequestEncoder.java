/*
 * Builds the per-request signature string that HttpRequester sends as the AS header and uses as
 * the body encryption key. It is a small JSON of the given key, a random UUID and the time,
 * followed by its HMAC-SHA1 under that same key.
 */
package com.to.base.network;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求报文签名编码器
 */
public class RequestEncoder {

    /**
     * 生成请求报文的签名
     *
     * @param ape 秘钥
     * @return {原始报文} + {签名} 组合后的字节数组经编码得到的字符串
     */
    public synchronized static String encodePayload(String ape) {
        // 创建 JSON 对象，用于存储报文内容
        final JSONObject headJsonObject = new JSONObject();

        try {
            // 向 JSON 对象中添加数据
            headJsonObject.put("ape", ape);
            // The UUID and millisecond timestamp make each result differ even for the same key.
            headJsonObject.put("uud", UUID.randomUUID().toString());
            headJsonObject.put("tsp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 获取 JSON 报文字节串
        String jsonStr = headJsonObject.toString();

        // 原始报文字节串
        byte[] jsonBytes = jsonStr.getBytes();

        // 计算签名
        byte[] signatureBytes = new byte[]{};
        try {
            // If signing fails, the exception is only printed and signatureBytes stays empty, so
            // the result holds just the JSON bytes.
            signatureBytes = HmacSigner.computeHmacSha1(jsonStr, ape);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将报文字节串和签名字节串组合成一个字节串
        byte[] combinedBytes = new byte[jsonBytes.length + signatureBytes.length];
        System.arraycopy(jsonBytes, 0, combinedBytes, 0, jsonBytes.length);
        // Layout: JSON bytes first, then the 20-byte HMAC-SHA1 right after them; both use getBytes
        // with the default charset, so the signed bytes equal the embedded ones.
        System.arraycopy(signatureBytes, 0, combinedBytes, jsonBytes.length, signatureBytes.length);

        // 按照 16 进制格式输出
        return HexUtils.toHexString(combinedBytes);
    }

}
