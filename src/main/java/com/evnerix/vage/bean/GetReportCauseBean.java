/*
 * Read-only list of cause entries, each pairing an id with its text. info may be null.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer {ret, info: [{rcId, cause}]}: the causes a user can be reported for.
 */
public class GetReportCauseBean {

    private int ret;
    private List<InfoBean> info;

    public int getRet() {
        return ret;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * rcId is the number an entry carries and cause is the text to show for it; neither has a
         * setter.
         */
        private int rcId;
        private String cause;

        public int getRcId() {
            return rcId;
        }

        public String getCause() {
            return cause;
        }
    }
}
