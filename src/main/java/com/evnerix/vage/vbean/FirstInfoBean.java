/*
 * Gson fills the fields by name from the feed JSON; fields absent from the answer keep Java
 * defaults (0 or null). With getters only, the bean is read-only once parsed.
 */
package com.evnerix.vage.vbean;

import java.util.List;

/**
 * Server answer of a feed page: {ret, msg, info: [users]}.
 */
public class FirstInfoBean {

    private int ret;
    private String msg;
    /**
     * Null when the answer carries no info array, so check it before iterating.
     */
    private List<InfoBean> info;

    public int getRet() {
        return ret;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * One user card of the feed.
     */
    public static class InfoBean {
        private int userId;
        private String nickName;
        private String headIcon;
        private int nobleLevel;
        /**
         * isAuthen and isVideoVerify are int fields, so Gson fills them from JSON numbers; a
         * true/false value would fail the whole parse.
         */
        private int isAuthen;
        private int consumptionLevel;
        private int age;
        private String constellation;
        private int height;
        private String region;
        private double distance;
        /**
         * Must be epoch milliseconds for DateUtils's relative wording to be right.
         */
        private long lastLoginTime;
        private int isVideoVerify;
        /**
         * indexVideo and indexIcon stay null when the answer omits them.
         */
        private String indexVideo;
        private String indexIcon;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public int getIsAuthen() {
            return isAuthen;
        }

        public int getConsumptionLevel() {
            return consumptionLevel;
        }

        public int getAge() {
            return age;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getHeight() {
            return height;
        }

        public String getRegion() {
            return region;
        }

        public double getDistance() {
            return distance;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public int getIsVideoVerify() {
            return isVideoVerify;
        }

        public String getIndexVideo() {
            return indexVideo;
        }

        public String getIndexIcon() {
            return indexIcon;
        }
    }
}
