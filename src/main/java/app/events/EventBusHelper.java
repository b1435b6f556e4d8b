/*
 * Wraps the default greenrobot EventBus singleton so that every caller registers with, and posts
 * to, the same bus.
 */
package app.events;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * Checking isRegistered first turns a repeat registration, which EventBus would reject with an
     * exception, into a no-op.
     */
    public static void registerSafely(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)){
            eventBus.register(subscriber);
        }
    }
    /**
     * Unregistering an object that was never registered does nothing here.
     */
    public static void unregisterSafely(Object subscriber){
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }
    public static void postEvent(MessageEvent event){
        EventBus.getDefault().post(event);
    }
    /**
     * A sticky post also keeps this event so that subscribers registered later still receive it.
     */
    public static void postSticky(MessageEvent event){
        EventBus.getDefault().postSticky(event);
    }
}
