/*
 * Read-only holder built like GetOrderBean: only getters, and info may be null.
 */
package com.evnerix.vage.bean;

/**
 * Server answer of a skin gift's details: {ret, info: {headIcon, nickName, gameId, skinName,
 * skinPrice, balance}}.
 */
public class GetSkinBean {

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
         * An int code that this bean gives no meaning to.
         */
        private int gameId;
        private String skinName;
        private double skinPrice;
        /**
         * skinPrice and balance are doubles that are never compared here. A caller deciding
         * whether the balance covers the price has to do that check, e.g. a balance of 50 against
         * a price of 68 falls short.
         */
        private double balance;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getGameId() {
            return gameId;
        }

        public String getSkinName() {
            return skinName;
        }

        public double getSkinPrice() {
            return skinPrice;
        }

        public double getBalance() {
            return balance;
        }
    }
}
