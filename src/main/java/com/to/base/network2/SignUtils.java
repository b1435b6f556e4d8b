/*
 * Builds a request signature. It sorts the parameter names, joins the name=value pairs with '&',
 * appends the secret key and hashes the result. Numbers are written in their JSON form so that
 * both sides hash the same text.
 */
package com.to.base.network2;

import com.to.base.common.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名：参数按key升序拼接成 key=value&...，末尾拼上 &key=签名密钥，取MD5(32位小写)
 */
public class SignUtils {

    /**
     * @param params 参与签名的参数，null值按空串处理
     * @param key    签名密钥
     * @return 签名
     */
    public static String sign(Map<String, Object> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        // This uses natural String order, which is case-sensitive. For example, "B" comes before
        // "a".
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String name : keys) {
            content.append(name).append('=').append(valueOf(params.get(name))).append('&');
        }
        // For example, {b=2, a=1.0} with key k gives "a=1&b=2&key=k", and that string is what gets
        // hashed.
        content.append("key=").append(key);
        return DeviceUtils.md5(content.toString());
    }

    /**
     * 数值按JSON中的写法取值(整数值的浮点数去掉小数部分)，服务端从请求JSON中取到的是同一个字符串
     */
    private static String valueOf(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            long longValue = number.longValue();
            // A value with a whole-number result drops its fraction: 3.0 gives "3", while 1.5
            // stays "1.5". Doubles beyond the long range fail this test and fall through.
            if (number.doubleValue() == (double) longValue) {
                return Long.toString(longValue);
            }
        }
        return String.valueOf(value);
    }
}
