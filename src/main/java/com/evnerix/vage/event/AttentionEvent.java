/*
 * Carries one flag, set in the constructor and never changed.
 */
package com.evnerix.vage.event;

/**
 * Posted on the EventBus when the user follows someone.
 */
public class AttentionEvent {

    private final boolean followed;

    public AttentionEvent(boolean followed) {
        this.followed = followed;
    }
}
