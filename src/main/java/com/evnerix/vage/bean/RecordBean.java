/*
 * Holds the received-orders answer: a ret code and a message, then a list of order entries.
 * getInfo returns null when the answer had no info, and getList returns null when info had no
 * list, so read ret before either. Every entry is read-only except its status.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer {ret, msg, info: {list: [...]}}: the orders the user received, each with the
 * ordering user (userId, nickName, headIcon), the service and its state.
 */
public class RecordBean {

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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One received order; each field is filled from the answer and read through the getter of
         * the same name.
         */
        public static class ListBean {
            private int indentid;
            private int userId;
            private String nickName;
            private String headIcon;
            private int serverType;
            private long startTime;
            private int time;
            /**
             * Held as a double, so sums of prices may carry small rounding differences; format
             * before showing.
             */
            private double totalPrice;
            private String place;
            /**
             * The order's state, and the only field with a setter, so a screen can change a row's
             * state in place after acting on it, without loading the list again.
             */
            private int status;
            private int tag;
            private int proid;
            /**
             * A float, so fractional ratings such as 4.5 fit.
             */
            private float star;

            public int getIndentid() {
                return indentid;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public int getServerType() {
                return serverType;
            }

            public long getStartTime() {
                return startTime;
            }

            public int getTime() {
                return time;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public String getPlace() {
                return place;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Changes only this entry in memory; nothing is sent to the server here.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getTag() {
                return tag;
            }

            public int getProid() {
                return proid;
            }

            public float getStar() {
                return star;
            }
        }
    }
}
