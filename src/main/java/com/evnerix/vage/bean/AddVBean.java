/*
 * Holds the reply as plain mutable fields with getters and setters, and nothing here is checked or
 * derived. A caller must test getInfo for null before reading verifyStatus, explains or material.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {verifyStatus, explains, material}} of a certification-status
 * call; info is null when there is no record.
 */
public class AddVBean {

    /**
     * The bean gives no meaning of its own to any value of ret.
     */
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
     * Its int field starts at 0. If the answer omits verifyStatus, it therefore reads the same as
     * a sent 0.
     */
    public static class InfoBean {
        private int verifyStatus;
        private String explains;
        private String material;

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public String getExplains() {
            return explains;
        }

        public void setExplains(String explains) {
            this.explains = explains;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }
    }
}
