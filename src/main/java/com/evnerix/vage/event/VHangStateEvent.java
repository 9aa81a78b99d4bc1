/*
 * Immutable: it holds one float in the 0 to 1 alpha range, set when posted and read through
 * getTransparency.
 */
package com.evnerix.vage.event;

/**
 * Posted by a feed while it scrolls (0.2) and when it stops (1): the status icon's alpha.
 */
public class VHangStateEvent {

    private final float transparency;

    public VHangStateEvent(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }
}
