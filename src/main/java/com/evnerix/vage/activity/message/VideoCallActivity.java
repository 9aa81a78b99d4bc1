package com.evnerix.vage.activity.message;

import com.evnerix.vage.activity.BaseActivity;

/**
 * The video call screen.
 */
public class VideoCallActivity extends BaseActivity {
}
