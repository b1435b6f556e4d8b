/*
 * Builds and reports one analytics event. create fixes the name, the put methods add string
 * parameters to a HashMap and return the same builder for chaining, and send reports through
 * MobclickAgent and writes a debug log. Parameters with the same key overwrite one another, so the
 * last call for a key wins.
 */
package com.lanlevio.cleaner.function.stat;

import android.os.Build;

import com.lib.common.base.BaseApplication;
import com.to.base.common.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件的构建与上报
 */
public class StatEventBuilder {

    /**
     * Parameter keys: only model, from and systemVersion are written by methods here, and any
     * other key goes through put.
     */
    public static final String KEY_MODEL = "model";
    public static final String KEY_SPEND = "spend";
    public static final String KEY_FROM = "from";
    public static final String KEY_SYSTEM_VERSION = "systemVersion";
    public static final String KEY_IS_WALL_PAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";
    public static final String KEY_IS_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";

    private static final String TAG = "UMAgent";
    private String eventName;
    private Map<String, String> params;

    /**
     * Private, so callers must go through create, and each event starts with an empty map.
     */
    private StatEventBuilder(String eventName) {
        params = new HashMap<>();
        this.eventName = eventName;
    }

    public static StatEventBuilder create(String eventName) {
        return new StatEventBuilder(eventName);
    }

    public StatEventBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public StatEventBuilder putModel(String model) {
        params.put(KEY_MODEL, model);
        return this;
    }

    public StatEventBuilder putFrom(String from) {
        params.put(KEY_FROM, from);
        return this;
    }

    public void send() {
        // With no parameters, the name-only onEvent overload is called, so an event without
        // attributes is still reported.
        if (params.size() > 0) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName, params);
        } else {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
        }

        // Logs after the report in both branches, printing the name and the whole map, whether
        // empty or not.
        LogUtils.debug(TAG, "上传统计：", eventName, params);
    }

    /**
     * Fills the model and system version from android.os.Build; a later putModel replaces the
     * model written here.
     */
    public StatEventBuilder putDeviceInfo() {
        params.put(KEY_MODEL, android.os.Build.MODEL);// 设置手机型号
        params.put(KEY_SYSTEM_VERSION, android.os.Build.VERSION.RELEASE);// 设置手机系统信息
        return this;
    }
}
