/*
 * Runs several tasks at once and reports to the listener a single time, when all of them have
 * finished. Each task's callback feeds two synchronized methods that share one completion counter,
 * and the listener fires when that counter reaches the number of tasks given to the constructor.
 * Each task must report exactly once; with zero tasks, the listener is never called.
 */
package com.to.base.network2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多任务收集器
 *
 * @param <T> 与Callback2回调onSuccess2中的data参数数据类型一致
 */
public class MultiTaskCollector<T> {
    // 结果收集器
    private List<T> results = new ArrayList<>();
    // 任务列表
    private List<Task> tasks = new ArrayList<>();
    private int taskCount;
    // 等待任务完成的回调
    private Callback3<T> listener;
    // 已完成的任务个数
    private int completedCount;

    public MultiTaskCollector(Task... tasks) {
        taskCount = tasks.length;
        Collections.addAll(this.tasks, tasks);
    }

    public void start(Callback3 listener) {
        this.listener = listener;

        for (int i = 0; i < tasks.size(); ++i) {
            tasks.get(i).execute(new Callback2<T>() {
                @Override
                public void onSuccess2(int code, T data) {
                    addResult(data);
                }

                @Override
                public void onFailure3(int code, String message) {
                    onTaskFailed(code, message);
                }
            });
        }
    }

    private synchronized void addResult(T result) {
        ++completedCount;
        // Results are appended in completion order, not task order.
        results.add(result);

        if (completedCount == taskCount) {
            if (listener != null) {
                listener.onSuccess(results);
            }
        }
    }

    /**
     * If the last task to finish failed, any collected results still win. For example, with three
     * tasks of which one succeeded, onSuccess gets a one-item list. Only if all tasks fail does
     * onFailure receive the code and message of that final failure.
     */
    private synchronized void onTaskFailed(int code, String message) {
        ++completedCount;

        if (completedCount == taskCount) {
            if (listener != null) {
                if (!results.isEmpty()) {
                    listener.onSuccess(results);
                    return;
                }

                listener.onFailure(code, message);
            }
        }
    }
}
