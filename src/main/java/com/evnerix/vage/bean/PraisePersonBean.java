/*
 * Holds the liked-by list of a dynamic; each entry gives one liker's nick name and head icon.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer of who liked a dynamic: {ret, msg, info: [{nickName, headIcon}]}.
 */
public class PraisePersonBean {

    private int ret;
    private String msg;
    /**
     * Public and without a getter, so callers read the list directly; it stays null when the
     * answer had no info.
     */
    public List<InfoBean> info;

    public int getRet() {
        return ret;
    }

    public static class InfoBean {
        private String nickName;
        private String headIcon;

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }
}
