package com.to.base.network2;

/**
 * 任务
 *
 * @param <T> 与回调onSuccess2中的data类型一致
 */
public interface Task<T> {
    void execute(Callback2<T> listener);
}
