// Stand-in for the chat SDK's checked exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    /**
     * Message only; the SDK's exception also carries an error code.
     */
    public HyphenateException(String message) {
        super(message);
    }
}
