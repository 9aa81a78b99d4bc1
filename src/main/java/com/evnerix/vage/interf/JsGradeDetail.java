/*
 * Holds nothing: the constructor takes an activity and keeps no reference to it.
 */
package com.evnerix.vage.interf;

import android.app.Activity;

/**
 * The JS bridge the level page gets as "redirect".
 */
public class JsGradeDetail {

    public JsGradeDetail(Activity activity) {
    }
}
