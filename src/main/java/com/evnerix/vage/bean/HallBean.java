/*
 * Only the nested title type is declared. Each title is read-only, and its check field is a
 * boolean rather than the int flags the other beans use.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {titleList: [...]}}: the hall titles.
 */
public class HallBean {

    public static class InfoBean {

        public static class TitleListBean {
            private String hallTitle;
            /**
             * Defaults to false when the answer leaves it out.
             */
            private boolean check;

            public String getHallTitle() {
                return hallTitle;
            }

            public boolean isCheck() {
                return check;
            }
        }
    }
}
