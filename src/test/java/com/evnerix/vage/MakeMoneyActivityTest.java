/*
 * Checks the invite flow. The invite button opens a share popup; choosing the friend-circle item
 * shares friendShareUrl with the user's id and type=1, using the headIcon extra as the thumbnail.
 * The share is then reported to the backend, a success toast appears and the popup closes. The
 * user, start, click, toast and waitFor helpers come from CertificationTest.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.PopupWindow;

import com.evnerix.vage.activity.my.MakeMoneyActivity;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.server.MyRoutes;
import com.evnerix.vage.server.Users;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MakeMoneyActivityTest extends CertificationTest {

    @Test
    public void invitingSharesTheLinkAndReportsTheShare() throws Exception {
        int me = Users.id(user);
        MakeMoneyActivity screen = start(MakeMoneyActivity.class,
                new Intent().putExtra("headIcon", "http://127.0.0.1/face.png").putExtra("userId", me));
        click(screen, R.id.invite_woman);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.ll_playinfo_friend).performClick();
        ShareAction share = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        // For userId 5 the expected link is friendShareUrl + "?userId=5&type=1".
        assertEquals(AppConstants2.friendShareUrl + "?userId=" + me + "&type=1", share.getMedia().getUrl());
        assertEquals("http://127.0.0.1/face.png", share.getMedia().getThumbImage().getUrl());
        // The report is sent asynchronously. The test waits until the share route's count for me
        // and 2 is exactly one, before checking the toast and the closed popup.
        waitFor(() -> backend.part(MyRoutes.class).shares(me, 2) == 1);
        assertEquals("分享成功", toast());
        assertFalse(popup.isShowing());
    }
}
