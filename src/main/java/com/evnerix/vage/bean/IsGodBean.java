/*
 * Read-only holder; info may be null. isGod defaults to 0, so a missing value reads as not holding
 * the qualification.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {isGod}}: isGod 1 when the user holds a skill qualification.
 */
public class IsGodBean {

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
        private int isGod;

        public int getIsGod() {
            return isGod;
        }
    }
}
