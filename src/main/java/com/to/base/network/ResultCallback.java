package com.to.base.network;

/**
 * 业务回调接口
 */
public interface ResultCallback<T> {

    /**
     * 业务成功回调
     */
    void onSuccess(T result);

    /**
     * 业务失败回调
     */
    void onFailure(String error);

}
