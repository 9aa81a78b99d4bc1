// Stand-in for the chat SDK's image message body: the picked picture's local address.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    /**
     * The SDK's constructor takes a File; this one takes a path string.
     */
    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }
}
