package com.evnerix.vage.activity.message;

import com.evnerix.vage.activity.BaseActivity;

/**
 * The chat screen with one user.
 */
public class HxChatActivity extends BaseActivity {
}
