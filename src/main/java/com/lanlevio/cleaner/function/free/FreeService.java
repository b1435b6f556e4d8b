/*
 * The system drives all three callbacks. onServiceConnected sends a stat event on each bind, and
 * the other two only write debug logs; FreeServiceManager checks from outside whether the service
 * is enabled in settings and running.
 */
package com.lanlevio.cleaner.function.free;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.to.base.common.LogUtils;

/**
 * 无障碍辅助服务. The user turns it on in the system accessibility settings (FreePermissionView
 * leads there); while it is on, the system keeps it, and with it the app's process, running. It
 * reads no window content: events are only logged.
 */
public class FreeService extends AccessibilityService {

    private static final String TAG = "FreeService";

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        LogUtils.debug(TAG, "connected");
        // Sent every time the system binds the service, not only the first time it is switched on.
        StatEventBuilder.create("click_permission_accessibility_assistance_succeed").send();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only the event type is logged; a null event logs null instead of throwing.
        LogUtils.debug(TAG, "event", event == null ? null : event.getEventType());
    }

    @Override
    public void onInterrupt() {
        LogUtils.debug(TAG, "interrupt");
    }
}
