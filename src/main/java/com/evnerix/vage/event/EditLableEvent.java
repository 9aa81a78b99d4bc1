/*
 * Immutable: both values are set in the constructor and only read afterwards. tag arrives as raw
 * JSON text, so each receiver parses it into the list itself.
 */
package com.evnerix.vage.event;

/**
 * Posted by LableActivity when the tags are saved: lable tells the receiving screen's mode, tag is
 * the tags as JSON (a list of ChooseLableBean).
 */
public class EditLableEvent {

    private final int lable;
    private final String tag;

    public EditLableEvent(int lable, String tag) {
        this.lable = lable;
        this.tag = tag;
    }

    public int getLable() {
        return lable;
    }

    public String getTag() {
        return tag;
    }
}
