/*
 * Each entry gives only the serverType code of one publishable meet type.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: [...]}: the meet types one can publish.
 */
public class PublishBean {

    public static class InfoBean {
        private int serverType;

        public int getServerType() {
            return serverType;
        }
    }
}
