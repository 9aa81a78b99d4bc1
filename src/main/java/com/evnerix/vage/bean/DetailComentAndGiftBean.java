/*
 * Only the nested row type is declared. Each ListBean is read-only and carries the fields of all
 * three kinds of row, and a reader chooses what to show by type.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {list: [...]}}: a dynamic's comments, gifts and replies.
 */
public class DetailComentAndGiftBean {

    public static class InfoBean {

        /**
         * One row: type 1 comment, 2 gift, 3 reply to onNickName.
         */
        public static class ListBean {
            /**
             * Nothing here ties a field to a type. Which fields are filled for a given row depends
             * only on the answer, so unused ones stay null or 0.
             */
            private String headIcon;
            /**
             * Only the row's author has a userId; the user replied to is named only by onNickName.
             */
            private int userId;
            private int isAuthen;
            private String nickName;
            private int type;
            private String comment;
            private String giftUnits;
            /**
             * An int count that sits beside giftUnits, which is a String, and giftUrl.
             */
            private int num;
            private String giftUrl;
            private String onNickName;
            /**
             * A long, so it holds values beyond the int range.
             */
            private long createTime;

            public String getHeadIcon() {
                return headIcon;
            }

            public int getUserId() {
                return userId;
            }

            public int getIsAuthen() {
                return isAuthen;
            }

            public String getNickName() {
                return nickName;
            }

            public int getType() {
                return type;
            }

            public String getComment() {
                return comment;
            }

            public String getGiftUnits() {
                return giftUnits;
            }

            public int getNum() {
                return num;
            }

            public String getGiftUrl() {
                return giftUrl;
            }

            public String getOnNickName() {
                return onNickName;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
