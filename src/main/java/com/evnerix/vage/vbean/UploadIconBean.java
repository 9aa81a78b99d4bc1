/*
 * Gson fills the status, message and info object by field name; unlike the feed bean, setters also
 * let code build or change one by hand.
 */
package com.evnerix.vage.vbean;

/**
 * Server answer of a file upload: {ret, msg, info: {fid, furl, surl}}.
 */
public class UploadIconBean {

    private int ret;
    private String msg;
    /**
     * Null when the answer has no info object, so check it before reading fid or the URLs.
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
     * The uploaded file's id and its URLs.
     */
    public static class InfoBean {
        private String fid;
        private String furl;
        private String surl;
        /**
         * videoWidth and videoHeight stay 0 when absent and have getters only.
         */
        private int videoWidth;
        private int videoHeight;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFurl() {
            return furl;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public String getSurl() {
            return surl;
        }

        public void setSurl(String surl) {
            this.surl = surl;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }
    }
}
