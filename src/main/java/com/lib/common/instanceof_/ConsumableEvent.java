package com.lib.common.instanceof_;

/**
 * diffrent from the {@link com.lib.common.finally_.EventMessage}, which is a normal
 * event message used to communicate with {@link org.greenrobot.eventbus.EventBus},
 * {@link ConsumableEvent} is used internally in app for UI, mainly to prevent
 * a singleton event from being handled multiple times.
 * <p>
 * Example1: a Toast should only be show once against one incoming event.
 * Example2: a page should jump only once against one incoming event.
 */
public class ConsumableEvent<T> {
    private boolean handled = false;
    private T content;

    public ConsumableEvent(T content) {
        if (content == null) {
            throw new IllegalArgumentException("null values in Event are not allowed.");
        }

        this.content = content;
    }

    /**
     * get the event content, but only if the event wasn't handled before
     */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        } else {
            handled = true;
            return this.content;
        }
    }

    public boolean isHandled() {
        return handled;
    }

}
