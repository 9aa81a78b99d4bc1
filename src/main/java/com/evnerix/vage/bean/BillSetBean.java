/*
 * Only ret has a getter, while info is a public field that is read directly. secretStatus inside
 * info has no setter.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret, msg, info: {secretStatus}} of the privacy calls: secretStatus 0 shows the
 * user to others, 1 hides them.
 */
public class BillSetBean {

    private int ret;
    /**
     * Null when the answer carries no info, so check it before reading secretStatus.
     */
    public InfoBean info;

    public int getRet() {
        return ret;
    }

    public static class InfoBean {
        private int secretStatus;

        public int getSecretStatus() {
            return secretStatus;
        }
    }
}
