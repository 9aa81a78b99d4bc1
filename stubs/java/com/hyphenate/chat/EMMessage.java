// Stand-in for the chat SDK's message (the chat server is a host that cannot be had here): a message
// to a user, kept in memory by the chat manager's conversations.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EMMessage {

    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final String msgId = String.valueOf(nextId.getAndIncrement());
    private final String to;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    /**
     * sendOriginalImage is ignored here.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return new EMMessage(to, new EMImageMessageBody(imagePath));
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTo() {
        return to;
    }
}
