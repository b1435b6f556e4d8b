package com.lib.common.finally_;

import org.greenrobot.eventbus.EventBus;

/**
 * A helper class to reduce redundant code of EventBus usage.
 */
public class EventBusHelper {

    /**
     * Ensure that the {@code subscriber} is registered to EventBus,
     * if not, register it.
     *
     * @param subscriber the object to be subscribed to EventBus
     */
    public static void registerIfNotRegistered(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    /**
     * Ensure that the {@code subscriber} is not registered to EventBus,
     * if it's registered, unregistered it.
     *
     * @param subscriber the object to be unsubscribed
     */
    public static void unregisterIfRegistered(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * Post an event to {@link EventBus}, so that all the receivers
     * who are interested in the same event type will receive it.
     *
     * @param event the event to be sent
     */
    public static void postEvent(EventMessage event) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(event);
    }

    /**
     * Posts the given event as sticky, so that a subscriber registered later still receives it.
     *
     * @param event the sticky event to be posted
     */
    public static void postStickyEvent(EventMessage event) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.postSticky(event);
    }
}
