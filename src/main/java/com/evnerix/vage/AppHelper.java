/*
 * Holds one app-wide instance that keeps the application context, the settings model built from
 * it, the chat profile and the current chat user name, while login state is read from the chat
 * client rather than kept here. init must run before getContext or getModel return non-null.
 * BaseActivity calls it each time a screen is created, which replaces the model every time.
 */
package com.evnerix.vage;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * The app's link to the chat client: who is logged in, and the chat profile of that user.
 */
public class AppHelper {

    private static final AppHelper instance = new AppHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private Context context;
    private String currentUserName;
    private DemoModel model;

    public static AppHelper getInstance() {
        return instance;
    }

    public void init(Context appContext) {
        context = appContext;
        model = new DemoModel(appContext);
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The name is cleared before the client is asked to log out, so it is gone even if the
        // callback later reports a failure.
        currentUserName = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public DemoModel getModel() {
        return model;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }
}
