/*
 * Holds a profile page answer: ret and msg, then one info block with the profile's fields and its
 * photo list. Every field is read-only except isFollow. Photo entries can also be built in code
 * from a URL, so the same type serves photos made locally and photos read from the answer.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer of a user's profile page: {ret, msg, info: {profile fields, isFollow, photoList:
 * [{photoUrl}]}}.
 */
public class VPlayerInfo {

    private int ret;
    private String msg;
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the answer had no info, so check ret first.
     */
    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * An int flag, not a boolean. It has the only setter in this class, so a follow or
         * unfollow can be shown at once without fetching the profile again.
         */
        private int isFollow;
        private String nickName;
        private String headIcon;
        private int nobleLevel;
        private int consumptionLevel;
        private int isVideoVerify;
        private String certificationName;
        private long lastLoginTime;
        private int age;
        private int height;
        private String style;
        private String occupation;
        private String interest;
        private String constellation;
        private String indexVideo;
        /**
         * Null when the answer had no photoList, and an empty list when the answer's list was
         * empty.
         */
        private List<PhotoBean> photoList;

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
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

        public int getConsumptionLevel() {
            return consumptionLevel;
        }

        public int getIsVideoVerify() {
            return isVideoVerify;
        }

        public String getCertificationName() {
            return certificationName;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public String getStyle() {
            return style;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getInterest() {
            return interest;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getIndexVideo() {
            return indexVideo;
        }

        public List<PhotoBean> getPhotoList() {
            return photoList;
        }

        public static class PhotoBean {
            private String photoUrl;

            /**
             * Lets code make a photo entry from a URL alone, besides the entries read from the
             * answer.
             */
            public PhotoBean(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }
        }
    }
}
