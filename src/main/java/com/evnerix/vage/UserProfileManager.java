/*
 * Holds the logged-in user's chat user name, nickname and avatar as plain strings that callers
 * set, with no checks and no saving.
 */
package com.evnerix.vage;

/**
 * The chat profile of the logged-in user: chat user name, nickname and avatar.
 */
public class UserProfileManager {

    private String userName;
    private String nickName;
    private String avatar;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
