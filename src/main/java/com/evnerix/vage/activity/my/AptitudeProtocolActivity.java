package com.evnerix.vage.activity.my;

import com.evnerix.vage.activity.BaseActivity;

/**
 * 技能资格协议: shown before a user holds a skill qualification.
 */
public class AptitudeProtocolActivity extends BaseActivity {
}
