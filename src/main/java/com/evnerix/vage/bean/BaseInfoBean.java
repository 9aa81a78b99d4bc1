/*
 * Every field is private with only a getter, so values are exactly as filled; nothing here checks
 * or converts them. AdminListBean.InfoBean extends this class and adds its own fields on top.
 */
package com.evnerix.vage.bean;

/**
 * A contact's base information, as a contact row shows it.
 */
public class BaseInfoBean {
    private String headIcon;
    private int nobleLevel;
    private String nickName;
    private int sex;
    private int age;
    private long lastLoginTime;
    private String region;
    /**
     * A double here, while DiscoverBean and NearPeopleBean carry distance as a String. Code that
     * moves values between these beans has to convert.
     */
    private double distance;
    private int height;
    private String constellation;
    private int consumptionLevel;
    /**
     * Kept next to nickName as a separate field; the shown code never computes one from the other.
     */
    private String pinyin;
    /**
     * isAuthen and isFriend are int flags, not booleans, and both default to 0 when they are not
     * filled.
     */
    private int isAuthen;
    private int isFriend;

    public String getHeadIcon() {
        return headIcon;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getRegion() {
        return region;
    }

    public double getDistance() {
        return distance;
    }

    public int getHeight() {
        return height;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getConsumptionLevel() {
        return consumptionLevel;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getIsAuthen() {
        return isAuthen;
    }

    public int getIsFriend() {
        return isFriend;
    }
}
