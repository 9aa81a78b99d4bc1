/*
 * Checks that CertificateCheckingActivity takes its title and the form its resubmit button opens
 * from the int "tag" extra, and that it passes its "explains" extra on to that form.
 */
package com.evnerix.vage;

import android.content.Intent;

import com.evnerix.vage.activity.my.AuthenticationActivity;
import com.evnerix.vage.activity.my.CertificateCheckingActivity;
import com.evnerix.vage.activity.my.UpFirstActivity;
import com.evnerix.vage.activity.my.VideoCertificationActivtity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CertificateCheckingActivityTest extends CertificationTest {

    @Test
    public void titleAndResubmitFollowTheTag() {
        // Each row gives the tag value, the expected title and the screen that resubmit must
        // start.
        Object[][] tags = {
                {0, "视频认证", VideoCertificationActivtity.class},
                {1, "上首页认证", UpFirstActivity.class},
                {2, "加V认证", AuthenticationActivity.class},
        };
        for (Object[] tag : tags) {
            CertificateCheckingActivity checking = start(CertificateCheckingActivity.class,
                    new Intent().putExtra("tag", (int) tag[0]).putExtra("explains", "说明"));
            assertEquals(tag[1], text(checking, R.id.tv_title));
            click(checking, R.id.tv_resubmit);
            // Robolectric records startActivity instead of running it, so the intent is read back
            // from the shadow.
            Intent form = shadowOf(checking).getNextStartedActivity();
            assertEquals(((Class<?>) tag[2]).getName(), form.getComponent().getClassName());
            assertEquals("说明", form.getStringExtra("explains"));
        }
    }
}
