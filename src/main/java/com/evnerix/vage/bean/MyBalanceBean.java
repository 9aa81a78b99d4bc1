/*
 * Read-only holder that keeps no msg. gold is a double that stays 0 when info is filled without
 * it.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {gold}} of the wallet call.
 */
public class MyBalanceBean {

    private int ret;
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private double gold;

        public double getGold() {
            return gold;
        }
    }
}
