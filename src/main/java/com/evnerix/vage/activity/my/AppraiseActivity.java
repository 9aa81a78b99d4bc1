package com.evnerix.vage.activity.my;

import com.evnerix.vage.activity.BaseActivity;

/**
 * 评价用户 (extras "tag", "tagType", "indentId", "userId", "userHead", "userName").
 */
public class AppraiseActivity extends BaseActivity {
}
