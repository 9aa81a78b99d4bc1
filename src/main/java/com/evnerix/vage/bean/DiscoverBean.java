/*
 * Only info has a getter at the top level. Inside a dynamic, every field is read-only except
 * thumbNum, isClick and isFollow. Those three have setters, so a screen can update a dynamic in
 * place after a like or a follow without fetching the list again.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer of a list of dynamics: {ret, msg, info: [dynamic]}. A dynamic's dynamicType is 0
 * for an image (img), else a video (videoUrl, its size, img its cover); isClick and isFollow are
 * the reader's like of it and follow of its author (0 no, 1 yes).
 */
public class DiscoverBean {

    private int ret;
    private String msg;
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private int did;
        private int userId;
        private String nickName;
        private String headIcon;
        private int isAuthen;
        private long createTime;
        private int distanceStatus;
        private String region;
        /**
         * A String here, unlike the double in BaseInfoBean, so it is shown as sent; comparing it
         * as a number needs parsing first.
         */
        private String distance;
        private String dynamic;
        /**
         * Only 0 selects the image form; any other value, e.g. 1 or 2, takes the video branch
         * described above.
         */
        private int dynamicType;
        private String img;
        private String videoUrl;
        /**
         * videoWidth and videoHeight together give the frame's proportions, e.g. 720 by 1280 is
         * 9:16, a portrait frame.
         */
        private int videoWidth;
        private int videoHeight;
        private int views;
        private int thumbNum;
        private int giftNum;
        /**
         * isClick and isFollow use 0 for no and 1 for yes, and both start at 0 when they are not
         * filled.
         */
        private int isClick;
        private int isFollow;

        public int getDid() {
            return did;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public int getIsAuthen() {
            return isAuthen;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDistanceStatus() {
            return distanceStatus;
        }

        public String getRegion() {
            return region;
        }

        public String getDistance() {
            return distance;
        }

        public String getDynamic() {
            return dynamic;
        }

        public int getDynamicType() {
            return dynamicType;
        }

        public String getImg() {
            return img;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getViews() {
            return views;
        }

        public int getThumbNum() {
            return thumbNum;
        }

        /**
         * Nothing links this setter to isClick, so a caller that changes one must change the
         * other. For example, a like on a dynamic with thumbNum 5 and isClick 0 should leave
         * thumbNum 6 and isClick 1.
         */
        public void setThumbNum(int thumbNum) {
            this.thumbNum = thumbNum;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public int getIsClick() {
            return isClick;
        }

        /**
         * Setting this alone does not change thumbNum; keep the two in step as described above.
         */
        public void setIsClick(int isClick) {
            this.isClick = isClick;
        }

        public int getIsFollow() {
            return isFollow;
        }

        /**
         * Changes only this one dynamic. Other dynamics by the same author in the list keep their
         * old isFollow until they are set too.
         */
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }
}
