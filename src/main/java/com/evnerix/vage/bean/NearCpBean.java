/*
 * Holds a paged list response as plain mutable data: an envelope of ret, msg and an InfoBean.
 * InfoBean carries filterPageNum and a list of ListBean entries, each describing one listed user
 * with profile, location, video and counter fields, plus tag lists and TypeBean entries. Methods
 * only store and return values; none computes, filters or checks anything. Every nested class is
 * static with an implicit no-argument constructor, so each level can be created alone, and
 * secretStatus is the one field that starts at a non-default value.
 */
package com.evnerix.vage.bean;

import java.util.List;

public class NearCpBean {



    /**
     * The envelope fields are set independently, so info may be null whatever ret and msg hold.
     */
    private int ret;
    private String msg;
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class InfoBean {

        /**
         * An int page value stored as given; nothing here checks it against the size of list.
         */
        private int filterPageNum;
        /**
         * Null until setList runs, and getList returns that same reference. A missing list
         * therefore reads as null while an empty one has size 0, and callers must handle both.
         */
        private List<ListBean> list;

        public int getFilterPageNum() {
            return filterPageNum;
        }

        public void setFilterPageNum(int filterPageNum) {
            this.filterPageNum = filterPageNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One listed entry; outside code names it NearCpBean.InfoBean.ListBean.
         */
        public static class ListBean {

            /**
             * did and userId are separate ints with separate setters; nothing here links them.
             */
            private int did;
            private int userId;
            private long lastLoginTime;
            private int sex;
            private String nickName;
            private String headIcon;
            private String region;
            private int age;
            private int consumptionLevel;
            private int onFollowNum;
            /**
             * Distance is held as a String, not a number, so sorting entries by it needs parsing
             * first: compared as strings, "10" sorts before "9". distanceStatus beside it is an
             * independent int.
             */
            private String distance;
            private int isQualification;
            private int isAuthen;
            private int distanceStatus;
            /**
             * Video length, width and height are plain ints that default to 0. Dividing width by
             * an unset height of 0 with int division throws ArithmeticException.
             */
            private int videoLength;
            private int videoWidth;
            private int videoHeight;
            /**
             * The counters thumbNum, giftNum, comments and views are independent ints; nothing
             * here keeps them in range or non-negative.
             */
            private int thumbNum;
            private int giftNum;
            private int comments;
            private int views;
            /**
             * isFollow, isGod and isClick are plain ints, not booleans, and accept any value.
             */
            private int isFollow;
            private int isGod;
            private int isClick;
            private int dynamicType;
            /**
             * Coordinates default to 0.0 when unset, which is itself a valid point, so 0.0 does
             * not prove the position is missing.
             */
            private double latitude;
            private double longitude;
            /**
             * tag is a single String, separate from the disTag and sameTag lists; setting one
             * never updates the others.
             */
            private String tag;
            private int cpScore;
            private int gameLevel;
            /**
             * Initialised to 1 rather than 0, so a ListBean built without setSecretStatus reports
             * 1. Anything that writes this field replaces that starting value.
             */
            private int secretStatus=1;

            /**
             * type, disTag and sameTag start null, not empty, and their setters store the caller's
             * list itself.
             */
            private List<TypeBean> type;
            private List<String> disTag;

            public List<String> getDisTag() {
                return disTag;
            }

            public void setDisTag(List<String> disTag) {
                this.disTag = disTag;
            }

            /**
             * Reads sameTag, which is declared just below its accessors; Java allows instance
             * fields to follow the methods that use them.
             */
            public List<String> getSameTag() {
                return sameTag;
            }

            public void setSameTag(List<String> sameTag) {
                this.sameTag = sameTag;
            }

            private List<String> sameTag;

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getComments() {
                return comments;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }

            public int getConsumptionLevel() {
                return consumptionLevel;
            }

            public void setConsumptionLevel(int consumptionLevel) {
                this.consumptionLevel = consumptionLevel;
            }

            public int getCpScore() {
                return cpScore;
            }

            public void setCpScore(int cpScore) {
                this.cpScore = cpScore;
            }

            public int getDid() {
                return did;
            }

            public void setDid(int did) {
                this.did = did;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getDistanceStatus() {
                return distanceStatus;
            }

            public void setDistanceStatus(int distanceStatus) {
                this.distanceStatus = distanceStatus;
            }

            public int getDynamicType() {
                return dynamicType;
            }

            public void setDynamicType(int dynamicType) {
                this.dynamicType = dynamicType;
            }

            public int getGameLevel() {
                return gameLevel;
            }

            public void setGameLevel(int gameLevel) {
                this.gameLevel = gameLevel;
            }

            public int getGiftNum() {
                return giftNum;
            }

            public void setGiftNum(int giftNum) {
                this.giftNum = giftNum;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
            }
            public int getIsAuthen() {
                return isAuthen;
            }

            public void setIsAuthen(int isAuthen) {
                this.isAuthen = isAuthen;
            }
            public int getIsClick() {
                return isClick;
            }

            public void setIsClick(int isClick) {
                this.isClick = isClick;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public int getIsGod() {
                return isGod;
            }

            public void setIsGod(int isGod) {
                this.isGod = isGod;
            }
            public int getIsQualification() {
                return isQualification;
            }

            public void setIsQualification(int isQualification) {
                this.isQualification = isQualification;
            }

            public long getLastLoginTime() {
                return lastLoginTime;
            }

            public void setLastLoginTime(long lastLoginTime) {
                this.lastLoginTime = lastLoginTime;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getOnFollowNum() {
                return onFollowNum;
            }

            public void setOnFollowNum(int onFollowNum) {
                this.onFollowNum = onFollowNum;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public int getSecretStatus() {
                return secretStatus;
            }

            public void setSecretStatus(int secretStatus) {
                this.secretStatus = secretStatus;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getThumbNum() {
                return thumbNum;
            }

            public void setThumbNum(int thumbNum) {
                this.thumbNum = thumbNum;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getVideoHeight() {
                return videoHeight;
            }

            public void setVideoHeight(int videoHeight) {
                this.videoHeight = videoHeight;
            }

            public int getVideoLength() {
                return videoLength;
            }

            public void setVideoLength(int videoLength) {
                this.videoLength = videoLength;
            }

            public int getVideoWidth() {
                return videoWidth;
            }

            public void setVideoWidth(int videoWidth) {
                this.videoWidth = videoWidth;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }

            /**
             * Returns the stored list reference, not a copy, so edits through it change this
             * entry.
             */
            public List<TypeBean> getType() {
                return type;
            }

            public void setType(List<TypeBean> type) {
                this.type = type;
            }

            /**
             * Same shape as LoginBean's TypeBean but a separate class, so values of one can't be
             * assigned where the other is expected.
             */
            public static class TypeBean {
                private int typeId;

                public int getTypeId() {
                    return typeId;
                }

                public void setTypeId(int typeId) {
                    this.typeId = typeId;
                }
            }
        }
    }
}
