/*
 * Read-only holder: ret, msg and the page's entries come only through getters, and each entry
 * keeps just the nickname.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer {ret, msg, info: [{nickName, ...}]}: one page of the blacklist.
 */
public class BlackListBean {

    private int ret;
    private String msg;
    /**
     * May be null if the answer lacks it, so check it before iterating.
     */
    private List<InfoBean> info;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String nickName;

        public String getNickName() {
            return nickName;
        }
    }
}
