/*
 * Read-only holder: every field has only a getter, and info may be null.
 */
package com.evnerix.vage.bean;

/**
 * Server answer of an order's details: {ret, info: {headIcon, nickName, level, price, time,
 * totalPrice, balance}}.
 */
public class GetOrderBean {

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
        private String level;
        private double price;
        private int time;
        /**
         * totalPrice is taken as sent and never recomputed here from price and time. A screen that
         * shows all three relies on the answer keeping them consistent.
         */
        private double totalPrice;
        /**
         * Sits beside totalPrice, but nothing here compares the two.
         */
        private double balance;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLevel() {
            return level;
        }

        public double getPrice() {
            return price;
        }

        public int getTime() {
            return time;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getBalance() {
            return balance;
        }
    }
}
