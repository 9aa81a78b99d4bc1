package com.evnerix.vage.activity;

/**
 * Choosing tags (filled by the first-time setup).
 */
public class LableActivity extends BaseActivity {
}
