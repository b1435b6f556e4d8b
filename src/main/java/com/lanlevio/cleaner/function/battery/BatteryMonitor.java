/*
 * Watches the battery percentage for downward crossings of 20, 15, 10 and 5 and passes the crossed
 * step to BatteryNotifyActivity.scheduleBatteryNotify. Each checkThreshold call compares a fresh
 * reading with the one kept in the singleton's lastLevel from the previous call, so what gets
 * reported depends on how often callers invoke it. getBatteryLevel reads the BatteryManager
 * capacity property on API 21 and above and otherwise falls back to the sticky
 * ACTION_BATTERY_CHANGED intent.
 */
package com.lanlevio.cleaner.function.battery;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.lib.common.base.BaseApplication;

import app.notify.result.BatteryNotifyActivity;

public class BatteryMonitor {

    /**
     * Kept in descending order so the loop's first match is the highest step crossed: previous 22
     * and current 8 reports 20, not 15 or 10.
     */
    private static final int[] LEVEL_STEPS = {20, 15, 10, 5};
    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    /**
     * Starting at 0 means the first call never notifies, because 0 >= level fails for every step.
     */
    private int lastLevel = 0;

    private BatteryMonitor() {
    }

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    public void checkThreshold() {
        int curLevel = getBatteryLevel();

        int levelJustPassed = 0;
        for (int level : LEVEL_STEPS) {
            if (lastLevel >= level && curLevel < level) {
                levelJustPassed = level;
                break;
            }
        }

        if (levelJustPassed > 0) {
            BatteryNotifyActivity.scheduleBatteryNotify(BaseApplication.getInstance(), levelJustPassed);
        }

        // Stored on every call, so the same step is reported again only after a reading climbs
        // back to it or above.
        lastLevel = curLevel;
    }

    public int getBatteryLevel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // API 21 及以上读取电量属性，读到 0 时改用广播方式
            BatteryManager batteryManager = (BatteryManager) BaseApplication.getInstance().getSystemService(Context.BATTERY_SERVICE);
            int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (level != 0) {
                return level;
            }
        }
        return getLevelFromIntent();
    }

    public int getLevelFromIntent() {
        ContextWrapper contextWrapper = new ContextWrapper(BaseApplication.getInstance());
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = contextWrapper.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return 0;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percentage that truncates toward zero: level 45 on scale 50 gives 90.
        return level * 100 / scale;
    }
}
