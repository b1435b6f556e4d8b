/*
 * Delivers messages on the main thread to a listener held only weakly. The caller must keep its
 * own strong reference to the listener, otherwise it can be collected and later messages are
 * silently dropped.
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its listener weakly, so pending messages do not keep an
 * Activity alive. Messages that arrive after the listener is gone are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        // The handler is bound to the main looper whatever thread builds it, so handleMsg always
        // runs on the main thread.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMsg(msg);
        }
    }

    public interface MessageListener {
        void handleMsg(Message msg);
    }
}
