/*
 * Only nested types are declared. Each InfoBean groups a service type's code with its users, and
 * each UserBean is a read-only card holding a name, price, image and ids.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer {ret, msg, info: [...]}: the recommended users, one entry per service type.
 */
public class FirstGridViewBean {

    public static class InfoBean {
        /**
         * The group's type code. Each user also carries its own typeId, and nothing here checks
         * that the two agree.
         */
        private int serverType;
        /**
         * May be null or empty for a type with no users, so check it before reading.
         */
        private List<UserBean> user;

        public int getServerType() {
            return serverType;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public static class UserBean {
            private String nickName;
            /**
             * A double, so it can hold amounts like 9.9; printing it as is shows a whole price
             * such as 10 as 10.0.
             */
            private double price;
            private int typeId;
            private int isHot;
            private String img;
            private int userId;

            public String getNickName() {
                return nickName;
            }

            public double getPrice() {
                return price;
            }

            public int getTypeId() {
                return typeId;
            }

            public int getIsHot() {
                return isHot;
            }

            public String getImg() {
                return img;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
