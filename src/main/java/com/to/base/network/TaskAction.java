package com.to.base.network;

/**
 * 任务行为
 */
public class TaskAction {
    // 获取任务
    public static final String GET_TASKS_ACTION = "GET_TASKS";
    // 提交任务
    public static final String SUBMIT_TASKS_ACTION = "SUBMIT_TASKS";
}
