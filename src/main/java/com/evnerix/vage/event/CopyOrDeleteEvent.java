/*
 * Immutable: the flag is set once and read through getFlag; any value other than 1 or 2 names
 * neither action.
 */
package com.evnerix.vage.event;

/**
 * Posted on the EventBus to copy (flag 1) or delete (flag 2) the long-pressed chat message.
 */
public class CopyOrDeleteEvent {

    private final int flag;

    public CopyOrDeleteEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
