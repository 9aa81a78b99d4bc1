/*
 * Drives the real-name form through its checks and statuses. open clears the cached nameStatus
 * preference and waits until the screen's status fetch writes it again, so the shown panel
 * reflects the server. The first test fills in the name, the id number and both card sides in the
 * order the checks ask for them, and submits. It then sees the home panel after resubmit, checking
 * on reopen and success after approval. The second test checks that a picture chosen across a
 * screen recreation lands on the front side.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnerix.vage.activity.my.BasicInformationActivity;
import com.evnerix.vage.server.CertificationRoutes;
import com.evnerix.vage.server.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BasicInformationActivityTest extends CertificationTest {

    private BasicInformationActivity form;

    private void open() throws Exception {
        prefs().edit().remove("nameStatus").commit();
        form = start(BasicInformationActivity.class, new Intent());
        waitFor(() -> prefs().contains("nameStatus"));
    }

    private boolean shows(int panel) {
        return form.findViewById(panel).getVisibility() == View.VISIBLE;
    }

    /** Submits until the check after the one answered (an upload on pick) speaks. */
    private void submitUntil(String message) throws Exception {
        // Picking a picture starts an upload, and until it answers the commit may still report an
        // earlier missing item, so the tap is repeated until the expected toast shows.
        waitFor(() -> {
            click(form, R.id.idauthentication_commit);
            return message.equals(toast());
        });
    }

    @Test
    public void realNameFormChecksItsFieldsAndGoesUnderReview() throws Exception {
        open();
        assertEquals(true, shows(R.id.ll_realname_authentic_home));
        // The warning dialog shown on open is dismissed before the form is used.
        dialog().findViewById(R.id.tv_warning_ok).performClick();
        submitUntil("姓名不能为空");
        type(form, R.id.et_identitycard_name, "张三");
        submitUntil("身份证号码不能为空");
        type(form, R.id.et_identitycard_number, "110101199001011234");
        submitUntil("请上传身份证正面照");
        click(form, R.id.iv_identitycard_front);
        pick(form, file("front.jpg"));
        submitUntil("请上传身份证反面照");
        click(form, R.id.iv_identitycard_back);
        pick(form, file("back.jpg"));
        waitFor(() -> {
            click(form, R.id.idauthentication_commit);
            return shows(R.id.ll_realname_authentic_checking);
        });
        assertEquals(false, shows(R.id.ll_realname_authentic_home));
        Map<String, Object> record = record(CertificationRoutes.NAME);
        assertEquals("张三", record.get("name"));
        assertEquals("110101199001011234", record.get("identification"));
        // img1 and img2 are the server links of the two uploads: front as fid 1, back as fid 2.
        assertEquals(backend.url() + "/file?fid=1", record.get("img1"));
        assertEquals(backend.url() + "/file?fid=2", record.get("img2"));

        // Resubmit only swaps the panels on this screen; the server record stays under review, as
        // the next open shows.
        click(form, R.id.tv_resubmit);
        assertEquals(true, shows(R.id.ll_realname_authentic_home));
        assertEquals(false, shows(R.id.ll_realname_authentic_checking));

        open();
        assertEquals(true, shows(R.id.ll_realname_authentic_checking));
        certifications().approve(Users.id(user), CertificationRoutes.NAME);
        open();
        assertEquals(true, shows(R.id.ll_realname_authentic_success));
        assertEquals(false, shows(R.id.ll_realname_authentic_home));
    }

    @Test
    public void aPictureChosenAfterTheScreenWasRecreatedGoesToItsSide() throws Exception {
        prefs().edit().remove("nameStatus").commit();
        ActivityController<BasicInformationActivity> screen = Robolectric.buildActivity(BasicInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BasicInformationActivity.class)).setup();
        waitFor(() -> prefs().contains("nameStatus"));
        click(screen.get(), R.id.iv_identitycard_front);
        // The front tap happens on the first instance and the result reaches the recreated one, so
        // the chosen side must survive recreation; the next missing item is then the back picture.
        form = screen.recreate().get();
        Intent data = new Intent();
        data.setClipData(ClipData.newRawUri("", Uri.fromFile(file("front.jpg"))));
        shadowOf(form).callOnActivityResult(188, Activity.RESULT_OK, data);
        type(form, R.id.et_identitycard_name, "张三");
        type(form, R.id.et_identitycard_number, "110101199001011234");
        submitUntil("请上传身份证反面照");
    }
}
