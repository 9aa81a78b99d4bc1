/*
 * Read-only holder of one balance change from the server's answer: its fields are filled from
 * outside and have no setters, only getters.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {list: [...]}}: the balance changes.
 */
public class OrderCenterBean {

    public static class InfoBean {

        /**
         * One change: changeType 0 is money in, any other money out.
         */
        public static class ListBean {
            private String des;
            private long createTime;
            /**
             * 0 means money in and every other value means money out, so test against 0 rather
             * than against any one out code.
             */
            private int changeType;
            private double money;

            public String getDes() {
                return des;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getChangeType() {
                return changeType;
            }

            public double getMoney() {
                return money;
            }
        }
    }
}
