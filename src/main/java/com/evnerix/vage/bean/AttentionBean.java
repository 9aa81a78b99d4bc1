/*
 * Mutable holder with getters and setters at both levels. info may be absent, so callers must
 * check getInfo for null before reading status or hid.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {status}} of follow, chat-status and similar calls.
 */
public class AttentionBean {

    private int ret;
    private String msg;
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
     * status has a setter, so a caller can change it locally after an action; hid has only a
     * getter.
     */
    public static class InfoBean {
        private int status;
        /**
         * Starts at 0 and stays 0 when the answer does not fill it.
         */
        private int hid;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHid() {
            return hid;
        }
    }
}
