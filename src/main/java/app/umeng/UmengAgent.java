/*
 * Starts the analytics SDK once and records success in a static initialized flag, which the event
 * methods here and in UmengEventBuilder check before reporting. init configures the SDK and
 * registers activity lifecycle callbacks so each resume and pause is reported. In debuggable
 * builds it also turns on SDK logging and logs device identifiers. When the SDK classes are
 * absent, the NoClassDefFoundError is caught and the flag stays false, so later calls log and
 * return rather than fail.
 */
package app.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 统计代理
 *
 */

public class UmengAgent {
    public static final String TAG = "UMAgent";
    // 是否完成初始化
    public static boolean initialized = false;

    /**
     * 初始化友盟统计
     */
    public static void init(Application application, String appkey, String channel) {
        // Only NoClassDefFoundError is caught; any other exception from the SDK calls reaches the
        // caller with initialized still false.
        try {
            boolean isDebug = MachineUtils.isDebuggable(application);
            if (isDebug) {
                UMConfigure.setLogEnabled(true);
            }
            // 普通统计，设备类型为手机
            UMConfigure.init(application, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            //自动监听activity
            registerLifecycleCallbacks(application);
            //开启进程分流
            UMConfigure.setProcessEvent(true);
            LogUtils.info("ToSdk", TAG, "initUmengSDK DONE!", channel);
            // Set only after every setup call has returned, so a setup that stops partway never
            // counts as initialized.
            initialized = true;

            //打印设备信息
            if (isDebug) {
                // Must come after the flag is set, because getDeviceInfo returns null while
                // initialized is false; the result is only logged.
                UmengAgent.getDeviceInfo(application);
            }
        } catch (NoClassDefFoundError ex) {
            LogUtils.info("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            ex.printStackTrace();
        }
    }

    /**
     * 上报一条示例自定义事件
     *
     */
    public static void sendMusicEventDemo(Context context) {
        if (!initialized) {
            LogUtils.info("ToSdk", "UMAgent", "初始化不成功");
            return;
        }
        // Fixed sample values; song_price goes in as an Integer, the rest as strings.
        Map<String, Object> valueList = new HashMap<>();
        //音乐类型
        valueList.put("music_type", "popular");
        //歌手
        valueList.put("singer", "JJ");
        //歌名
        valueList.put("song_name", "A_Thousand_Years_Later");
        //价格
        valueList.put("song_price", 100);

        MobclickAgent.onEventObject(context, "play_music", valueList);
        LogUtils.info("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", valueList);
    }



    /**
     * Activity生命周期的监听
     */
    private static void registerLifecycleCallbacks(Application application) {
        // Each init call registers another callback object; only resume and pause are forwarded,
        // so each onResume is matched by the onPause of the same activity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * 获取设备信息
     *
     * @param context 上下文
     */
    public static String getDeviceInfo(Context context) {
        if (!initialized) {
            LogUtils.info("ToSdk", "UMAgent", "初始化不成功");
            return null;
        }

        String info = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            // Each value is placed between quotes exactly as returned; a null result shows as the
            // text null.
            sb.append("\"device_id\":").append("\"").append(DeviceConfig.getDeviceIdForGeneral(context)).append("\",");
            sb.append("\"mac\":").append("\"").append(DeviceConfig.getMac(context)).append("\"");
            sb.append("}");
            info = sb.toString();
            LogUtils.info("ToSdk", TAG, "getDeviceInfo", "设备识别信息", info);
        } catch (Exception e) {
            // ignored
        }

        // Null when not initialized, or when any step above threw, because the catch discards the
        // exception; callers must handle null.
        return info;
    }


}
