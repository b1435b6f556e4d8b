package com.to.base.network2;

/**
 * 请求回调
 *
 * @param <T> 成功时返回的数据类型
 */
public interface Callback2<T> {

    /**
     * 请求成功
     *
     * @param data 返回的数据
     */
    void onSuccess2(int code, T data);

    /**
     * 请求失败
     */
    void onFailure3(int code, String message);
}
