package com.evnerix.vage.activity.message;

import com.evnerix.vage.activity.BaseActivity;

/**
 * 订单详情 (extras "orderType", "indentid", "tag", "status").
 */
public class ReceiveOrderActivity extends BaseActivity {
}
