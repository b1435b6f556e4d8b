/*
 * Singleton dispatcher: report creates GdtAction, KuaishouAction and ApiAction objects from the
 * config flags and appends them to a shared list. Each event method then calls the matching
 * ActionCallback method on a snapshot of that list. A second report appends a second set of
 * actions, so later events go to both sets.
 */
package sdk.core.action;

import com.to.base.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans the app's attribution events out to the actions that report(ActionConfig) turned on.
 * Before any config is reported there is no action and every event is dropped.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";

    /**
     * Guarded by its own monitor; readers copy it through snapshot, so the actions' callbacks run
     * without the lock held and a concurrent report cannot disturb the iteration.
     */
    private final List<BaseAction> actions = new ArrayList<>();

    private AdReporter() {
    }

    public static AdReporter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Creates the actions the config's flags name and initialises them. Kuaishou waits with its
     * init until READ_PHONE_STATE is granted; init() retries it.
     */
    public void report(ActionConfig config) {
        // A null config adds nothing and leaves earlier actions in place.
        if (config == null) {
            return;
        }
        // Actions are built outside the lock and join the list before their init(true) call, which
        // also runs outside the lock.
        List<BaseAction> added = new ArrayList<>();
        if (config.isEnabled(ActionConfig.FLAG_GDT)) {
            added.add(new GdtAction(config));
        }
        if (config.isEnabled(ActionConfig.FLAG_KUAISHOU)) {
            added.add(new KuaishouAction(config));
        }
        if (config.isEnabled(ActionConfig.FLAG_API)) {
            added.add(new ApiAction(config));
        }
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "report", config.type, added.size());
        synchronized (actions) {
            actions.addAll(added);
        }
        for (BaseAction action : added) {
            action.init(true);
        }
    }

    /**
     * 启动事件: sent once the actions are set up.
     */
    public void flush() {
        for (BaseAction action : snapshot()) {
            action.startApp();
        }
    }

    /**
     * Retries the initialisation, e.g. after the phone-state permission was granted.
     */
    public void init() {
        for (BaseAction action : snapshot()) {
            action.init(true);
        }
    }

    /**
     * 激活事件: held back until the main screen is up.
     */
    public void release() {
        for (BaseAction action : snapshot()) {
            action.onActive();
        }
    }

    /**
     * A splash shown on the return from the background counts as a start.
     */
    public void reportPageView() {
        // The same event as flush: every action gets startApp.
        flush();
    }

    /**
     * 注册事件: the user signed in.
     */
    public void reportLogin() {
        for (BaseAction action : snapshot()) {
            action.register();
        }
    }

    /**
     * An ad was watched; the actions report it as their purchase event.
     */
    public void report() {
        for (BaseAction action : snapshot()) {
            action.purchase();
        }
    }

    /**
     * reportAdShow and onAdShown both forward to report(), so each sends purchase to every action.
     */
    public void reportAdShow() {
        report();
    }

    public void onAdShown() {
        report();
    }

    private List<BaseAction> snapshot() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and class
     * initialisation makes that happen exactly once.
     */
    private static final class Holder {
        static final AdReporter INSTANCE = new AdReporter();
    }
}
