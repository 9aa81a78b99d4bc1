package com.evnerix.vage.bean;

/**
 * Server answer of a photo or video upload: {ret, msg, info: {fid}}.
 */
public class PostImageBean {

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
        private String fid;

        public String getFid() {
            return fid;
        }
    }
}
