/*
 * Read-only holder: ret, msg and info have only getters. info may be null, so check it first.
 * InfoBean mixes profile fields with five money figures, and none of them is computed from another
 * here.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info} of cg/user/info: my profile and my wallet's figures.
 */
public class MyselfBean {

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
        /**
         * isAuthen, nobleLevel and consumptionLevel are ints that default to 0 when they are not
         * filled.
         */
        private int isAuthen;
        private String headIcon;
        private String nickName;
        private int nobleLevel;
        private int age;
        private int sex;
        private int consumptionLevel;
        private int userId;
        /**
         * money, moneyBack, hongbaoGetMoney, moneyIncomeGet and moneyIncomeSend are doubles taken
         * as sent. No sum or difference of them is formed here, so a screen that shows a net
         * figure has to compute it.
         */
        private double money;
        private double moneyBack;
        private double hongbaoGetMoney;
        private double moneyIncomeGet;
        private double moneyIncomeSend;
        private String occupation;
        private String interest;
        /**
         * An int with no unit fixed by this class; it defaults to 0 when missing.
         */
        private int height;
        /**
         * A single String here, whereas ChooseLableBean keeps tags as a list. Any splitting into
         * separate tags is left to the reader.
         */
        private String tag;
        /**
         * autograph and school are plain Strings that stay null when the answer omits them.
         */
        private String autograph;
        private String school;

        public int getIsAuthen() {
            return isAuthen;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getNobleLevel() {
            return nobleLevel;
        }

        public int getAge() {
            return age;
        }

        public int getSex() {
            return sex;
        }

        public int getConsumptionLevel() {
            return consumptionLevel;
        }

        public int getUserId() {
            return userId;
        }

        public double getMoney() {
            return money;
        }

        public double getMoneyBack() {
            return moneyBack;
        }

        public double getHongbaoGetMoney() {
            return hongbaoGetMoney;
        }

        public double getMoneyIncomeGet() {
            return moneyIncomeGet;
        }

        public double getMoneyIncomeSend() {
            return moneyIncomeSend;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getInterest() {
            return interest;
        }

        public int getHeight() {
            return height;
        }

        public String getTag() {
            return tag;
        }

        public String getAutograph() {
            return autograph;
        }

        public String getSchool() {
            return school;
        }
    }
}
