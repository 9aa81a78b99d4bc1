/*
 * Holds a login response as plain mutable data: an envelope of msg, an InfoBean and ret. InfoBean
 * pairs an int expire and a String key with one UserInfoBean, and UserInfoBean carries the
 * account's profile, status flags and a list of TypeBean entries. No method validates or derives
 * anything; each getter returns what its setter last stored, or the Java default when none ran.
 * Every nested class is static with an implicit no-argument constructor, so each level can be
 * created and filled on its own, and callers must null-check info and userInfo before reaching
 * deeper fields.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * The envelope fields are independent of one another; info remains null until setInfo is called,
 * regardless of ret.
 */
public class LoginBean {

    private String msg;
    private InfoBean info;
    private int ret;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested holder whose three fields start at 0 or null and are set independently of each
     * other.
     */
    public static class InfoBean {

        /**
         * An int, so any value up to 2147483647 fits. The class attaches no unit to it, and
         * nothing here compares it with a clock.
         */
        private int expire;
        /**
         * Stored and returned exactly as given, with no masking; null until setKey runs.
         */
        private String key;
        /**
         * Null until setUserInfo runs, so reaching a user field through getInfo and getUserInfo
         * needs two null checks.
         */
        private UserInfoBean userInfo;

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Static nested type, named LoginBean.InfoBean.UserInfoBean from outside. It is a
         * different class from the InfoBean types of the other beans, even where fields share
         * names.
         */
        public static class UserInfoBean {

            private int age;
            private String autograph;
            /**
             * The fields named with Status, along with grapShield and grapSilence, are plain ints.
             * The code accepts any value and gives none of them a meaning, so 0 also stands for
             * never set.
             */
            private int closeStatus;
            private int comingMsgStatus;
            private String constellation;
            private int consumptionLevel;
            private int distanceStatus;
            private int grabStatus;
            private int grapShield;
            private int grapSilence;
            private String headIcon;
            /**
             * hxpassword and hxusername are two separate strings set independently; nothing here
             * ties one to the other or to userName.
             */
            private String hxpassword;
            private String hxusername;
            private String interest;
            private int isNoVerify;
            private int isQualification;
            private long lastLoginTime;
            private int mainServer;
            /**
             * The mobile number is kept as a String, so leading zeros and a plus sign survive,
             * which an int or long would drop.
             */
            private String mobileNum;
            private int msgTailStatus;
            private int nearbyStatus;
            private String nickName;
            private String occupation;
            private int playStatus;
            private String region;
            private String school;
            private int secretStatus;
            private int sex;
            private int shockStatus;
            private int silenceStatus;
            /**
             * userId and userName are separate fields; setting one never changes the other.
             */
            private int userId;
            private String userName;
            private int varifyUserStatus;
            private int voiceStatus;
            /**
             * isSetTag and isEdit are int flags that allow any value. isEdit is declared further
             * down, after its accessors.
             */
            private int isSetTag;

            public int getIsSetTag() {
                return isSetTag;
            }

            public void setIsSetTag(int isSetTag) {
                this.isSetTag = isSetTag;
            }

            /**
             * Reads isEdit, which is declared just after this accessor pair; Java allows the field
             * to follow the methods that use it.
             */
            public int getIsEdit() {
                return isEdit;
            }

            public void setIsEdit(int isEdit) {
                this.isEdit = isEdit;
            }

            private int isEdit;

            /**
             * Null until setType runs, and the setter keeps the caller's list itself rather than a
             * copy.
             */
            private List<TypeBean> type;

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getAutograph() {
                return autograph;
            }

            public void setAutograph(String autograph) {
                this.autograph = autograph;
            }

            public int getCloseStatus() {
                return closeStatus;
            }

            public void setCloseStatus(int closeStatus) {
                this.closeStatus = closeStatus;
            }

            public int getComingMsgStatus() {
                return comingMsgStatus;
            }

            public void setComingMsgStatus(int comingMsgStatus) {
                this.comingMsgStatus = comingMsgStatus;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public int getConsumptionLevel() {
                return consumptionLevel;
            }

            public void setConsumptionLevel(int consumptionLevel) {
                this.consumptionLevel = consumptionLevel;
            }

            public int getDistanceStatus() {
                return distanceStatus;
            }

            public void setDistanceStatus(int distanceStatus) {
                this.distanceStatus = distanceStatus;
            }

            public int getGrabStatus() {
                return grabStatus;
            }

            public void setGrabStatus(int grabStatus) {
                this.grabStatus = grabStatus;
            }

            public int getGrapShield() {
                return grapShield;
            }

            public void setGrapShield(int grapShield) {
                this.grapShield = grapShield;
            }

            public int getGrapSilence() {
                return grapSilence;
            }

            public void setGrapSilence(int grapSilence) {
                this.grapSilence = grapSilence;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
            }

            public String getHxpassword() {
                return hxpassword;
            }

            public void setHxpassword(String hxpassword) {
                this.hxpassword = hxpassword;
            }

            public String getHxusername() {
                return hxusername;
            }

            public void setHxusername(String hxusername) {
                this.hxusername = hxusername;
            }

            public String getInterest() {
                return interest;
            }

            public void setInterest(String interest) {
                this.interest = interest;
            }

            public int getIsNoVerify() {
                return isNoVerify;
            }

            public void setIsNoVerify(int isNoVerify) {
                this.isNoVerify = isNoVerify;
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

            public int getMainServer() {
                return mainServer;
            }

            public void setMainServer(int mainServer) {
                this.mainServer = mainServer;
            }

            public String getMobileNum() {
                return mobileNum;
            }

            public void setMobileNum(String mobileNum) {
                this.mobileNum = mobileNum;
            }

            public int getMsgTailStatus() {
                return msgTailStatus;
            }

            public void setMsgTailStatus(int msgTailStatus) {
                this.msgTailStatus = msgTailStatus;
            }

            public int getNearbyStatus() {
                return nearbyStatus;
            }

            public void setNearbyStatus(int nearbyStatus) {
                this.nearbyStatus = nearbyStatus;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getOccupation() {
                return occupation;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public int getPlayStatus() {
                return playStatus;
            }

            public void setPlayStatus(int playStatus) {
                this.playStatus = playStatus;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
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

            public int getShockStatus() {
                return shockStatus;
            }

            public void setShockStatus(int shockStatus) {
                this.shockStatus = shockStatus;
            }

            public int getSilenceStatus() {
                return silenceStatus;
            }

            public void setSilenceStatus(int silenceStatus) {
                this.silenceStatus = silenceStatus;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getVarifyUserStatus() {
                return varifyUserStatus;
            }

            public void setVarifyUserStatus(int varifyUserStatus) {
                this.varifyUserStatus = varifyUserStatus;
            }

            public int getVoiceStatus() {
                return voiceStatus;
            }

            public void setVoiceStatus(int voiceStatus) {
                this.voiceStatus = voiceStatus;
            }

            /**
             * Hands back the same list object that setType stored, so changes through it affect
             * this bean.
             */
            public List<TypeBean> getType() {
                return type;
            }

            public void setType(List<TypeBean> type) {
                this.type = type;
            }

            /**
             * Holds a single typeId per entry. It is a separate class from NearCpBean's TypeBean
             * of the same shape, so a list of one can't be assigned to a field typed with the
             * other.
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
