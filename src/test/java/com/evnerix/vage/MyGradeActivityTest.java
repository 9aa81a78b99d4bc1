/*
 * Checks the level web screen in its two modes: opened plainly it loads the level page, sends the
 * stored key as a "key" header and adds a JsGradeDetail bridge named "redirect"; opened with the
 * "adver" flag it loads the intent's webUrl under the intent's remarks title, sends no key, adds
 * no bridge, and hands followed links to another activity instead of loading them itself.
 */
package com.evnerix.vage;

import android.webkit.WebView;

import com.evnerix.vage.activity.my.MyGradeActivity;
import com.evnerix.vage.interf.JsGradeDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyGradeActivityTest extends CertificationTest {

    @Test
    public void loadsTheLevelPageWithTheKey() {
        MyGradeActivity screen = start(MyGradeActivity.class, withInfo());
        WebView web = screen.findViewById(R.id.grade_webview);
        assertEquals("我的等级", text(screen, R.id.tv_title));
        assertEquals("https://time.vendor.example/mylevel.html", shadowOf(web).getLastLoadedUrl());
        // The header has to equal what prefs() holds under "key", so any change in how the key is
        // stored or sent fails here.
        assertEquals(prefs().getString("key", ""), shadowOf(web).getLastAdditionalHttpHeaders().get("key"));
        assertTrue(shadowOf(web).getJavascriptInterface("redirect") instanceof JsGradeDetail);
    }

    @Test
    public void aPageFromTheIntentOffTheLevelHostGetsNoKeyAndOpensLinksOutside() {
        MyGradeActivity screen = start(MyGradeActivity.class, withInfo().putExtra("flag", "adver")
                .putExtra("webUrl", "http://ads.example/spring.html").putExtra("remarks", "春季活动"));
        WebView web = screen.findViewById(R.id.grade_webview);
        assertEquals("春季活动", text(screen, R.id.tv_title));
        assertEquals("http://ads.example/spring.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("key"));
        assertNull(shadowOf(web).getJavascriptInterface("redirect"));

        // Calling the client directly stands for a tap on a link; the last loaded URL staying on
        // the first page shows the WebView did not follow it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ads.example/more.html");
        assertEquals("http://ads.example/more.html", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals("http://ads.example/spring.html", shadowOf(web).getLastLoadedUrl());
    }
}
