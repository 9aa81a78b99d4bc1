/*
 * Immutable: the three values are set once and read through getters. Because the event is sticky,
 * a feed created later still receives the last filter, so position is what tells each feed whether
 * the filter applies to it.
 */
package com.evnerix.vage.event;

/**
 * Posted (sticky) by the home page's filter: the feed page it is for (0 最近活跃, 1 最新加入) and
 * the sex and height to filter by (-1: any).
 */
public class FirstFilterEvent {

    private final int position;
    private final int sex;
    private final int height;

    public FirstFilterEvent(int position, int sex, int height) {
        this.position = position;
        this.sex = sex;
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public int getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }
}
