package com.lib.common.finally_;

import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class LateSubscriber {
        EventMessage received;

        @Subscribe(sticky = true)
        public void onAction(EventMessage message) {
            received = message;
        }
    }

    private final LateSubscriber subscriber = new LateSubscriber();

    @After
    public void tearDown() {
        EventBusHelper.unregisterIfRegistered(subscriber);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aStickyEventReachesASubscriberThatRegistersLater() {
        EventMessage<Integer> action = new EventMessage<>(271, 3);
        EventBusHelper.postStickyEvent(action);

        EventBusHelper.registerIfNotRegistered(subscriber);

        assertSame(action, subscriber.received);
    }
}
