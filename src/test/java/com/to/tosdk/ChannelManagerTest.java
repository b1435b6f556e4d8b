package com.to.tosdk;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    @Test
    public void withoutAChannelInTheApkTheUnknownChannelsPrefixIsUsed() {
        assertEquals("to_unknown", ChannelManager.resolveChannel(RuntimeEnvironment.getApplication()));
        assertEquals("to", ChannelManager.getChannel(RuntimeEnvironment.getApplication()));
    }
}
