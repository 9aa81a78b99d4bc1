/*
 * Read-only nesting of the income answer. InfoBean holds the agent's figures and a list of
 * ListBean groups, and each group wraps its month's entries as MonthListBean items. Every field
 * has only a getter, so nothing here sums, counts or sorts the entries. income and artNum are
 * therefore exactly as sent and may not match the entries of the current page.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * An agent's income: who they are, how many users they brought, the total, and one page of month
 * groups (newest first), each holding that month's entries.
 */
public class MyEarningBean {

    private int ret;
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String headIcon;
        private String nickName;
        /**
         * A count as sent; it is not derived from the entries.
         */
        private int artNum;
        private double income;
        private List<ListBean> list;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getArtNum() {
            return artNum;
        }

        public double getIncome() {
            return income;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * The group has no month field of its own, so its month is read from the time field of
             * its entries.
             */
            private List<MonthListBean> monthList;

            public List<MonthListBean> getMonthList() {
                return monthList;
            }

            /**
             * One entry: time is its month (yyyyMM), timeStamp its moment in ms; the user it came
             * from and the amount.
             */
            public static class MonthListBean {

                /**
                 * An int such as 202403 packs year and month together. Integer arithmetic splits
                 * it: 202403 / 100 gives 2024, and 202403 % 100 gives 3.
                 */
                private int time;
                /**
                 * A long, because millisecond counts go beyond the int range.
                 */
                private long timeStamp;
                private int userId;
                private String headIcon;
                private String nickName;
                /**
                 * This one entry's amount, as a double.
                 */
                private double gold;

                public int getTime() {
                    return time;
                }

                public long getTimeStamp() {
                    return timeStamp;
                }

                public int getUserId() {
                    return userId;
                }

                public String getHeadIcon() {
                    return headIcon;
                }

                public String getNickName() {
                    return nickName;
                }

                public double getGold() {
                    return gold;
                }
            }
        }
    }
}
