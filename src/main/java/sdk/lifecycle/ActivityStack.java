/*
 * Tracks the app's Activities in two stacks, one for created and one for started Activities, plus
 * listeners notified of starts and stops. The stacks change only through the record and add/remove
 * methods, so they reflect whatever lifecycle events callers report. The started stack drives
 * foreground checks and the top-started lookup; the created stack drives finishing and class
 * lookups. The stacks are static, while the application and listeners belong to the singleton.
 */
package sdk.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/*
 * Activity栈管理
 */
public class ActivityStack {

    /**
     * Created on first add; every query treats null the same as empty.
     */
    private static Stack<Activity> startedActivities;
    private static Stack<Activity> createdActivities;

    private Application application;
    private List<ActivityListener> listeners;
    /**
     * Activity stops so far; SdkBootstrap counts every stop, a switch between two of the app's
     * activities included.
     */
    private int sessionCount;

    /**
     * Returns null until setApplication has been called.
     */
    public static Application getApplication() {
        return getInstance().application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void onActivityStartedRecord(Activity activity) {
        if (startedActivities == null) {
            startedActivities = new Stack<>();
        }
        // There is no duplicate check: each start pushes the Activity again and each stop removes
        // one occurrence. Matched start/stop pairs keep the stack balanced.
        startedActivities.add(activity);

        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }
    }

    public boolean hasCreatedActivities() {
        if (createdActivities != null) {
            return !createdActivities.isEmpty();
        }
        return false;
    }

    public boolean hasStartedActivities() {
        if (startedActivities != null) {
            return !startedActivities.isEmpty();
        }
        return false;
    }

    public void onActivityStoppedRecord(Activity activity) {
        if (activity != null && startedActivities != null) {
            startedActivities.remove(activity);
        }

        // Listeners are notified even when the activity is null or was not on the stack.
        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    }

    private static class Holder {

        /**
         * With the holder-class idiom, INSTANCE is built lazily and thread-safely on the first
         * getInstance call.
         */
        @SuppressLint("StaticFieldLeak")
        private final static ActivityStack INSTANCE = new ActivityStack();

    }

    public static ActivityStack getInstance() {
        return Holder.INSTANCE;
    }

    private ActivityStack() {

    }

    public void addCreatedActivity(Activity activity) {
        if (createdActivities == null) {
            createdActivities = new Stack<>();
        }
        createdActivities.add(activity);
    }

    public void removeCreatedActivity(Activity activity) {
        if (activity != null && createdActivities != null) {
            createdActivities.remove(activity);
        }
    }

    public Activity getTopActivity() {
        // Returns the newest created Activity, not the newest started one. Returns null if no
        // start has ever been recorded.
        if (startedActivities == null || createdActivities == null || createdActivities.empty()) {
            return null;
        }
        return createdActivities.lastElement();
    }

    public void finishTopActivity() {
        if (startedActivities == null || createdActivities == null || createdActivities.empty()) {
            return;
        }
        // finish only asks the Activity to close; it stays on the stack until
        // removeCreatedActivity is called.
        Activity activity = createdActivities.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public Activity getTopStartedActivity() {
        if (startedActivities == null || startedActivities.empty()) {
            return null;
        }
        return startedActivities.lastElement();
    }

    public void finishActivityByClass(Class<?> clazz) {
        if (createdActivities == null) {
            return;
        }
        // Compares exact classes, so subclasses do not match. Only the oldest matching Activity is
        // finished.
        for (Activity activity : createdActivities) {
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
                break;
            }
        }
    }

    public void incrementSession() {
        sessionCount++;
    }

    public int getCreatedCount() {
        if (createdActivities != null) {
            return createdActivities.size();
        }
        return 0;
    }

    public Activity getActivityByClass(Class<?> clazz) {
        if (createdActivities != null) {
            for (Activity activity : createdActivities) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Finishes every created Activity from oldest to newest, then empties the stack at once
     * without waiting for destroy callbacks.
     */
    public void finishAll() {
        if (createdActivities != null && !createdActivities.isEmpty()) {
            int len = createdActivities.size();
            for (int i = 0; i < len; i++) {
                if (createdActivities.get(i) != null) {
                    finishActivity(createdActivities.get(i));
                }
            }
            createdActivities.clear();
        }
    }

    public void addListener(ActivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates and null are refused, so each listener is called once per event.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public interface ActivityListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }
}
