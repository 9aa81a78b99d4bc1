/*
 * Holds a record response as plain mutable data: a top-level envelope carries an int ret, a String
 * msg and one InfoBean. InfoBean carries one user's profile fields, money and counter totals, and
 * a list of PeopleBean entries. Nothing here computes or checks anything; each getter returns
 * exactly what its setter last stored, or the Java default (0, 0.0, 0L or null) when no setter has
 * run. The nested classes are static with implicit no-argument constructors, so a caller or a
 * reflection-based mapper can create each level on its own and fill its fields in any order.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * The three envelope fields are independent: setting ret does not touch msg or info, so info stays
 * null until setInfo is called, whatever ret holds.
 */
public class HongBaoRecordBean {



    /**
     * Primitive int, so an absent value reads as 0 and can't be told apart from an explicit 0.
     */
    private int ret;
    private String msg;
    /**
     * Null until setInfo runs; a caller chaining getInfo() into another getter needs a null check
     * first.
     */
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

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

    /**
     * Static nested type, so it holds no reference to a HongBaoRecordBean and can be built alone.
     * From outside it is named HongBaoRecordBean.InfoBean, a different class from the InfoBean
     * types in the other beans of this package even where field names match.
     */
    public static class InfoBean {

        /**
         * Field order has no effect on behaviour. id and consumptionTotalExp are declared further
         * down, after the methods that use them, which Java allows for instance fields.
         */
        private int userId;
        private String headIcon;
        private String nickName;
        private String region;
        private int sex;
        private String constellation;
        private int age;
        /**
         * The is-prefixed flags are plain ints, not booleans, so any int value is accepted and
         * stored unchanged; this class gives no meaning to particular values.
         */
        private int isNoVerify;
        private int isQualification;
        private int isAuthen;
        private String occupation;
        private int isFriend;
        private String interest;
        private String statement;
        /**
         * Money amounts in this class are binary doubles, so arithmetic on them drifts slightly:
         * 0.1 + 0.2 yields 0.30000000000000004, not 0.3.
         */
        private double money;
        /**
         * Times are held as long rather than int, so values above 2147483647 fit; this class
         * attaches no unit to them.
         */
        private long createTime;
        private long lastLoginTime;
        private int consumptionLevel;
        private int onFollowNum;
        private int followNum;
        private int channelType;
        private int nobleLevel;
        private int height;
        private String style;
        private int secretStatus;
        private int isEdit;
        private int isAskSkin;
        /**
         * Coordinates default to 0.0 when unset, and 0.0 is also a valid coordinate, so 0.0 alone
         * does not show that no position was given.
         */
        private double latitude;
        private double longitude;
        private int videoNum;
        private double moneyCost;
        private double moneyBack;
        private double moneyIncome;
        private long stateExpireTime;
        private double hongbaoGetMoney;
        private int hongbaoGetNum;
        /**
         * Stays null, not empty, until setHongbaoList runs, so iterate only after a null check.
         */
        private List<PeopleBean> hongbaoList;
        private double hongbaoSendMoney;
        private int hongbaoSendNum;
        /**
         * moneyIncomeSend and moneyIncomeGet are two separate stored values; nothing here keeps
         * them in step with moneyIncome or with each other.
         */
        private double moneyIncomeSend;

        private double moneyIncomeGet;

        public double getMoneyIncomeSend() {
            return moneyIncomeSend;
        }

        public void setMoneyIncomeSend(double moneyIncomeSend) {
            this.moneyIncomeSend = moneyIncomeSend;
        }

        public double getMoneyIncomeGet() {
            return moneyIncomeGet;
        }

        public void setMoneyIncomeGet(double moneyIncomeGet) {
            this.moneyIncomeGet = moneyIncomeGet;
        }

        /**
         * Returns the same List reference the setter stored, with no copy, so changes made through
         * the returned list are seen by every other holder of this bean.
         */
        public List<PeopleBean> getHongbaoList() {
            return hongbaoList;
        }

        /**
         * Stores the caller's list itself, so later changes the caller makes to that list show
         * through getHongbaoList.
         */
        public void setHongbaoList(List<PeopleBean> hongbaoList) {
            this.hongbaoList = hongbaoList;
        }

        /**
         * Reads id, a field declared below these accessors. It is separate from userId, and the
         * two are never synced here.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private int id;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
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

        /**
         * Backed by consumptionTotalExp, which is declared near the end of the class. Nothing
         * links it to consumptionLevel, so each must be set on its own.
         */
        public int getConsumptionTotalExp() {
            return consumptionTotalExp;
        }

        public void setConsumptionTotalExp(int consumptionTotalExp) {
            this.consumptionTotalExp = consumptionTotalExp;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * The get and send totals are four independent fields. Nothing here checks that
         * hongbaoGetNum matches the size of hongbaoList, or that the money totals match the sum of
         * the entries' money values.
         */
        public double getHongbaoGetMoney() {
            return hongbaoGetMoney;
        }

        public void setHongbaoGetMoney(double hongbaoGetMoney) {
            this.hongbaoGetMoney = hongbaoGetMoney;
        }

        public int getHongbaoGetNum() {
            return hongbaoGetNum;
        }

        public void setHongbaoGetNum(int hongbaoGetNum) {
            this.hongbaoGetNum = hongbaoGetNum;
        }

        public double getHongbaoSendMoney() {
            return hongbaoSendMoney;
        }

        public void setHongbaoSendMoney(double hongbaoSendMoney) {
            this.hongbaoSendMoney = hongbaoSendMoney;
        }

        public int getHongbaoSendNum() {
            return hongbaoSendNum;
        }

        public void setHongbaoSendNum(int hongbaoSendNum) {
            this.hongbaoSendNum = hongbaoSendNum;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public int getIsAskSkin() {
            return isAskSkin;
        }

        public void setIsAskSkin(int isAskSkin) {
            this.isAskSkin = isAskSkin;
        }

        public int getIsAuthen() {
            return isAuthen;
        }

        public void setIsAuthen(int isAuthen) {
            this.isAuthen = isAuthen;
        }

        public int getIsEdit() {
            return isEdit;
        }

        public void setIsEdit(int isEdit) {
            this.isEdit = isEdit;
        }

        public int getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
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

        /**
         * Returns this InfoBean's own money field. PeopleBean has a field of the same name, and
         * that is a different value.
         */
        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getMoneyBack() {
            return moneyBack;
        }

        public void setMoneyBack(double moneyBack) {
            this.moneyBack = moneyBack;
        }

        public double getMoneyCost() {
            return moneyCost;
        }

        public void setMoneyCost(double moneyCost) {
            this.moneyCost = moneyCost;
        }

        public double getMoneyIncome() {
            return moneyIncome;
        }

        public void setMoneyIncome(double moneyIncome) {
            this.moneyIncome = moneyIncome;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public void setNobleLevel(int nobleLevel) {
            this.nobleLevel = nobleLevel;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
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

        public long getStateExpireTime() {
            return stateExpireTime;
        }

        public void setStateExpireTime(long stateExpireTime) {
            this.stateExpireTime = stateExpireTime;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * Primitive int return, so a profile whose userId was never set reports 0 rather than
         * null.
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        /**
         * Declared after the accessors that use it, which Java allows for instance fields; it
         * stays 0 until setConsumptionTotalExp runs.
         */
        private int consumptionTotalExp;

        /**
         * One entry of hongbaoList. It is static and nested two levels deep, so outside code names
         * it HongBaoRecordBean.InfoBean.PeopleBean, and it shares no state with the InfoBean that
         * holds it.
         */
        public static class PeopleBean {

            /**
             * onUserId, onUserIdNickName and onUserIdHeadIcon sit side by side but are filled
             * separately, so an entry can carry an id with a null nickname or head icon.
             */
            private int onUserId;
            private String onUserIdNickName;
            private String onUserIdHeadIcon;
            /**
             * grepNum and num are two independent ints; nothing here relates one to the other.
             */
            private int grepNum;
            private int num;

            /**
             * Reads backStatus, which is declared further down together with money, type and
             * createTime.
             */
            public int getBackStatus() {
                return backStatus;
            }

            public void setBackStatus(int backStatus) {
                this.backStatus = backStatus;
            }

            public String getOnUserIdHeadIcon() {
                return onUserIdHeadIcon;
            }

            public void setOnUserIdHeadIcon(String onUserIdHeadIcon) {
                this.onUserIdHeadIcon = onUserIdHeadIcon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * These four fields are declared after methods that use them, which Java allows. They
             * default to 0.0, 0, 0 and 0L until their setters run.
             */
            private double money;
            private int type;
            private int backStatus;
            private long createTime;


            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getGrepNum() {
                return grepNum;
            }

            public void setGrepNum(int grepNum) {
                this.grepNum = grepNum;
            }

            public int getOnUserId() {
                return onUserId;
            }

            public void setOnUserId(int onUserId) {
                this.onUserId = onUserId;
            }

            public String getOnUserIdNickName() {
                return onUserIdNickName;
            }

            public void setOnUserIdNickName(String onUserIdNickName) {
                this.onUserIdNickName = onUserIdNickName;
            }

            /**
             * Returns this entry's own amount, separate from the totals held in InfoBean.
             */
            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
