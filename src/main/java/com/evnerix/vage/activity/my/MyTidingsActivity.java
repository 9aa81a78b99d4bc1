/*
 * Screen that has only BaseActivity's shared setup and status-bar handling.
 */
package com.evnerix.vage.activity.my;

import com.evnerix.vage.activity.BaseActivity;

public class MyTidingsActivity extends BaseActivity {
}
