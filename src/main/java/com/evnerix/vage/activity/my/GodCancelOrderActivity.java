package com.evnerix.vage.activity.my;

import com.evnerix.vage.activity.BaseActivity;

/**
 * 拒绝接单 (extras "tag", "userId", "indentid", "proid" of the order).
 */
public class GodCancelOrderActivity extends BaseActivity {
}
