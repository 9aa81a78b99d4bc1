/*
 * Only the element type is declared. Each admin carries every BaseInfoBean field plus two
 * read-only ints, isQualification and rankType.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: [...]}: the admin users.
 */
public class AdminListBean {

    /** An admin's base information, with the qualification mark and rank. */
    public static class InfoBean extends BaseInfoBean {
        private int isQualification;
        private int rankType;

        public int getIsQualification() {
            return isQualification;
        }

        public int getRankType() {
            return rankType;
        }
    }
}
