/*
 * Screen that has only BaseActivity's shared setup and status-bar handling.
 */
package com.evnerix.vage.activity.firstpage;

import com.evnerix.vage.activity.BaseActivity;

public class OnlineLOLActivity extends BaseActivity {
}
