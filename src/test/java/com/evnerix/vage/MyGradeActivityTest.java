package com.evnerix.vage;

import android.webkit.WebView;

import com.evnerix.vage.activity.my.MyGradeActivity;
import com.evnerix.vage.interf.JsGradeDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyGradeActivityTest extends CertificationTest {

    @Test
    public void loadsTheLevelPageWithTheKey() {
        MyGradeActivity screen = start(MyGradeActivity.class, withInfo());
        WebView web = screen.findViewById(R.id.grade_webview);
        assertEquals("我的等级", text(screen, R.id.tv_title));
        assertEquals("http://time.vendor.example/mylevel.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(prefs().getString("key", ""), shadowOf(web).getLastAdditionalHttpHeaders().get("key"));
        assertTrue(shadowOf(web).getJavascriptInterface("redirect") instanceof JsGradeDetail);
    }
}
