/*
 * Walks the add-V certification screen through each status the server can hold for the user. With
 * no certification, the user is led through the seven-row explanation to the form. When the
 * screen's own status fetch fails, the button does nothing. An application under review opens the
 * checking screen with its text, and an approved one offers a revision whose form comes prefilled.
 * The start, follow, click and withInfo helpers and the certifications handle come from
 * CertificationTest.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.activity.my.AddVCertificationActivity;
import com.evnerix.vage.activity.my.AuthenticationActivity;
import com.evnerix.vage.activity.my.CertificateCheckingActivity;
import com.evnerix.vage.activity.my.CertificationExplainActivity;
import com.evnerix.vage.server.CertificationRoutes;
import com.evnerix.vage.server.Users;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddVCertificationActivityTest extends CertificationTest {

    /** Taps the certify button until the loaded status starts a screen. */
    private Intent certify(AddVCertificationActivity activity) throws Exception {
        // The status loads in the background, so the button is tapped and the looper run again
        // until a screen starts or a dialog shows.
        waitFor(() -> {
            click(activity, R.id.tv_add_v_certification);
            return shadowOf(activity).peekNextStartedActivity() != null || dialog() != null && dialog().isShowing();
        });
        // Peeks rather than takes the intent, so a later follow or getNextStartedActivity still
        // finds it.
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void noCertificationLeadsThroughTheExplanationToTheForm() throws Exception {
        AddVCertificationActivity addV = start(AddVCertificationActivity.class, withInfo());
        assertEquals("加V认证", text(addV, R.id.tv_title));
        certify(addV);
        CertificationExplainActivity explain = follow(addV, CertificationExplainActivity.class);
        assertEquals("认证说明", text(explain, R.id.tv_title));
        ListView list = (ListView) explain.findViewById(R.id.lv_explain_item);
        assertEquals(7, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.tv_explain_title);
        assertEquals("演员", row.getText().toString());
        click(explain, R.id.tv_instantly_certificate);
        follow(explain, AuthenticationActivity.class);
        assertTrue(explain.isFinishing());

        // A later visit whose own fetch fails acts on no status.
        prefs().edit().putString("key", "expired").commit();
        AddVCertificationActivity again = start(AddVCertificationActivity.class, withInfo());
        waitFor(() -> "请先登录".equals(toast()));
        click(again, R.id.tv_add_v_certification);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void underReviewShowsCheckingAndCertifiedOffersARevisionPrefilled() throws Exception {
        submitV("我是模特");
        AddVCertificationActivity addV = start(AddVCertificationActivity.class, withInfo());
        Intent checking = certify(addV);
        assertEquals(CertificateCheckingActivity.class.getName(), checking.getComponent().getClassName());
        // tag 2 and the stored explanation are what the checking screen gets for an application
        // under review.
        assertEquals(2, checking.getIntExtra("tag", -1));
        assertEquals("我是模特", checking.getStringExtra("explains"));
        // Takes the checking intent off the queue so the next certify does not peek it again.
        shadowOf(addV).getNextStartedActivity();

        certifications().approve(Users.id(user), CertificationRoutes.V);
        addV = start(AddVCertificationActivity.class, withInfo());
        certify(addV);
        // For an approved certification the tap shows a dialog; its revise entry leads back
        // through the explanation to the form.
        dialog().findViewById(R.id.tv_addv_revise).performClick();
        CertificationExplainActivity explain = follow(addV, CertificationExplainActivity.class);
        click(explain, R.id.tv_instantly_certificate);
        AuthenticationActivity form = follow(explain, AuthenticationActivity.class);
        assertEquals("我是模特", text(form, R.id.et_certified_explain));
    }
}
