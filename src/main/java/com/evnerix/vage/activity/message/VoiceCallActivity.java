package com.evnerix.vage.activity.message;

import com.evnerix.vage.activity.BaseActivity;

/**
 * The voice call screen.
 */
public class VoiceCallActivity extends BaseActivity {
}
