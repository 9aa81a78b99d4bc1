/*
 * Read-only nesting of the answer: InfoBean wraps a list of ListBean entries, each a user with a
 * position, a distance and a service offer. Every field has only a getter, so order and distances
 * are exactly as sent; nothing here sorts the list or measures anything. info and list may both be
 * null.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * The users near a point (mapNearbyUsers), nearest first.
 */
public class NearPeopleBean {

    private int ret;
    private String msg;
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int userId;
            private String nickName;
            private String headIcon;
            private int sex;
            private int age;
            private int consumptionLevel;
            /**
             * latitude and longitude are doubles as sent, so the point can be placed without any
             * conversion here.
             */
            private double latitude;
            private double longitude;
            /**
             * A String, as in DiscoverBean, while BaseInfoBean holds a double. It must be parsed
             * before it can be compared as a number.
             */
            private String distance;
            /**
             * Comes with distance, but nothing here links the two.
             */
            private int distanceStatus;
            private int isQualification;
            /**
             * isVedio and isVoice are int flags, not booleans, and each defaults to 0.
             */
            private int isVedio;
            private int isVoice;
            private long lastLoginTime;
            /**
             * A String, as in GetOrderBean.
             */
            private String level;
            private int num;
            /**
             * An int here, whereas FirstGridViewBean and GetOrderBean use doubles for price. A
             * fraction cannot be held, e.g. 9.9 could not be stored.
             */
            private int price;
            /**
             * Sits with price and num as one offer; nothing here checks it against a known type
             * code.
             */
            private int typeId;

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public int getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public int getConsumptionLevel() {
                return consumptionLevel;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getDistance() {
                return distance;
            }

            public int getDistanceStatus() {
                return distanceStatus;
            }

            public int getIsQualification() {
                return isQualification;
            }

            public int getIsVedio() {
                return isVedio;
            }

            public int getIsVoice() {
                return isVoice;
            }

            public long getLastLoginTime() {
                return lastLoginTime;
            }

            public String getLevel() {
                return level;
            }

            public int getNum() {
                return num;
            }

            public int getPrice() {
                return price;
            }

            public int getTypeId() {
                return typeId;
            }
        }
    }
}
