/*
 * Holds a setup call's ret code and the distance mode it reports back.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {distanceStatus}} of the setup calls: distanceStatus 0 is the
 * default mode, 1 the close-distance mode.
 */
public class UserSetBean {

    private int ret;
    /**
     * Public and read directly; it stays null when the answer had no info.
     */
    public InfoBean info;

    public int getRet() {
        return ret;
    }

    public static class InfoBean {
        private int distanceStatus;

        public int getDistanceStatus() {
            return distanceStatus;
        }
    }
}
