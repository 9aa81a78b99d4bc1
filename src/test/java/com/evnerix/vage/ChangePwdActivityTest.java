/*
 * Checks only that ChangePwdActivity starts and that tapping its back image finishes it.
 */
package com.evnerix.vage;

import android.content.Intent;

import com.evnerix.vage.activity.my.ChangePwdActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ChangePwdActivityTest extends SkillTest {

    @Test
    public void opensAndGoesBack() {
        ChangePwdActivity change = start(ChangePwdActivity.class, new Intent());
        change.findViewById(R.id.my_change_pwd_back_img).performClick();
        assertTrue(change.isFinishing());
    }
}
