/*
 * Builds one analytics event: forEvent starts it with an id, the setters add string parameters,
 * and send reports it through MobclickAgent using the application from ActivityStack. send only
 * logs a warning when UmengAgent.initialized is false.
 */
package app.umeng;

import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import sdk.lifecycle.ActivityStack;

/**
 * @Description UmengEventBuilder
 *
 */

public class UmengEventBuilder {
    public static final String TAG = "UMAgent";
    private String eventId;
    private Map<String, String> params = new HashMap<>();

    private UmengEventBuilder(String eventId) {
        this.eventId = eventId;
    }

    public static UmengEventBuilder forEvent(String eventId) {
        return new UmengEventBuilder(eventId);
    }

    /**
     * Skips the pair when name or value is null or empty, unlike the named setters below, which
     * store any value.
     */
    public UmengEventBuilder addParam(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            params.put(name, value);
        }

        return this;
    }

    public void send() {
        if (!UmengAgent.initialized) {
            LogUtils.warn("ToSdk", "UMAgent", "初始化未初始化或失败");
            return;
        }

        // With no parameters, the overload that takes no map is used.
        if (params.size() > 0) {
            MobclickAgent.onEvent(ActivityStack.getApplication(), eventId, params);
        } else {
            MobclickAgent.onEvent(ActivityStack.getApplication(), eventId);
        }

        // params is not cleared, so calling send again reports the same event and values once
        // more.
        LogUtils.info(TAG, "上传统计：", eventId, params);
    }

    public static final String MODEL = "model";
    public static final String SYSTEM_VERSION = "systemVersion";
    public static final String FROM = "from";

    /**
     * 设置来源
     *
     * @param from 来源
     * @return UmengEvent Builder
     */
    public UmengEventBuilder setFrom(String from) {
        params.put(FROM, from);
        return this;
    }

    public static final String DURATION = "duration";

    /**
     * 页面持续时长
     *
     * @param duration 时长
     * @return UmengEvent Builder
     */
    public UmengEventBuilder setDuration(int duration) {
        // Stored as text, e.g. 30 becomes "30", since params holds only strings.
        params.put(DURATION, String.valueOf(duration));
        return this;
    }

    /**
     * 设置设备信息
     *
     * @return UmengEvent Builder
     */
    public UmengEventBuilder setSystemInfo() {
        params.put(MODEL, Build.MODEL);
        params.put(SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }

    public static final String IS_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";
    public static final String IS_WALL_PAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";


    /**
     * Shares the MODEL key with setSystemInfo, so whichever of the two runs last decides the value
     * sent.
     */
    public UmengEventBuilder setModel(String model){
        params.put(MODEL, model);
        return this;
    }

    public static final String SPEND = "spend";


}
