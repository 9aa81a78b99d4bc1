/*
 * Immutable: it carries only the city string, fixed when the event is made.
 */
package com.evnerix.vage.event;

/**
 * Posted (sticky) by the home page once its city is known: the feeds load.
 */
public class VGetFirstDataEvent {

    private final String city;

    public VGetFirstDataEvent(String city) {
        this.city = city;
    }
}
