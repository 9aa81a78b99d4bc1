package com.evnerix.vage.activity.my;

import com.evnerix.vage.activity.BaseActivity;

/**
 * 申请一项技能资格 (extra "type": the service type).
 */
public class AptitudeActivity extends BaseActivity {
}
