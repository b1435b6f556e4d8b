/*
 * Carries one text label on top of its base class and reports type 2.
 */
package com.anythink.core.common.config;

public final class NativeSlotConfig extends AbstractTrackUrlBuilder {
    private String label;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
