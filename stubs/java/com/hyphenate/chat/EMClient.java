// Stand-in for the chat SDK's client. The chat server is a host that cannot be had here: this plain
// stand-in keeps the session in memory; login succeeds for any non-empty user name and password.
// Sent messages are kept in the session's conversations, which end with it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private String currentUser;
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMContactManager contactManager = new EMContactManager();

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Any non-empty name and password succeed, and the callback runs at once on the caller's
     * thread, while the SDK logs in asynchronously and calls back on another thread.
     */
    public synchronized void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(202, "invalid user or password");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.conversations.clear();
        callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * Connected simply means logged in here.
     */
    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public static class EMGroupManager {
        public void loadAllGroups() {
        }
    }

    public static class EMChatManager {
        private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();

        public void loadAllConversations() {
        }

        /** The conversation with a user (a new, empty one the first time). */
        public EMConversation getConversation(String userName) {
            return conversations.computeIfAbsent(userName, name -> new EMConversation());
        }

        public void sendMessage(EMMessage message) {
            getConversation(message.getTo()).appendMessage(message);
        }
    }

    public static class EMPushManager {
        public void enableOfflinePush() throws HyphenateException {
        }
    }

    /** The contacts: the user names on the blacklist. */
    public static class EMContactManager {
        private final Set<String> blackList = new LinkedHashSet<>();

        public synchronized List<String> getBlackListUsernames() {
            return new ArrayList<>(blackList);
        }

        /**
         * The both argument is ignored here.
         */
        public synchronized void addUserToBlackList(String userName, boolean both) throws HyphenateException {
            blackList.add(userName);
        }
    }
}
