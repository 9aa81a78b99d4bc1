/*
 * Reads the target user id from the intent and passes it to a new ChatFragment that fills the
 * whole window. The fragment also gets the display name stored under that id plus "name".
 */
package com.evnerix.vage.activity.message;

import android.os.Bundle;

import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.fragment.ChatFragment;

/**
 * The chat screen with one user: hosts ChatFragment for the "userId" its starters put, titled with
 * the name they put under "<userId>name".
 */
public class HxChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the existing fragment, so this check keeps a second
        // one from being added.
        if (savedInstanceState == null) {
            String userId = getIntent().getStringExtra("userId");
            Bundle args = new Bundle();
            args.putString("userId", userId);
            args.putString("onUserName", getIntent().getStringExtra(userId + "name"));
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
        }
    }
}
