package com.lib.common.finally_;

import lombok.Getter;
import lombok.Setter;

/**
 * {@link EventMessage} is a common model message, it's the message
 * stuff used by {@link org.greenrobot.eventbus.EventBus}
 * framework when they communicate with each other.
 */
@Getter
@Setter
public class EventMessage<T> {
    //event type
    private int code;

    //event data
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

}
