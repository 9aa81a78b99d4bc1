package com.evnerix.vage.activity.my;

import com.evnerix.vage.activity.BaseActivity;

/**
 * 账单设置.
 */
public class BillSetActivity extends BaseActivity {
}
