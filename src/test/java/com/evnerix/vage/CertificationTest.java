/*
 * Each test begins signed in as one fixed user. Screens are built with start and chained with
 * follow, pick answers their file-picker requests, and record and certifications read what the
 * backend stored. submitV lets a test create a V certification without going through its screen.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerix.vage.bean.AdverBean;
import com.evnerix.vage.server.CertificationRoutes;
import com.evnerix.vage.server.Users;
import com.evnerix.vage.util.OkHttpUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the certification screens' tests: a signed-in user, screens started as their callers
 * start them, the picker answered with real small files, and the backend's records.
 */
public abstract class CertificationTest extends AppTest {

    protected Map<String, Object> user;

    @Before
    public void signInUser() {
        user = signIn("13800000008");
    }

    /** The intent MySelfFragment.startActivityWithInfo starts a screen with. */
    protected Intent withInfo() {
        // userId is the signed-in user; every money extra is 0.0.
        return new Intent().putExtra("userId", Users.id(user)).putExtra("money", 0.0)
                .putExtra("moneyBack", 0.0).putExtra("hongbaoGetMoney", 0.0)
                .putExtra("moneyIncomeGet", 0.0).putExtra("moneyIncomeSend", 0.0);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass aims the given intent at cls, so a bare Intent and an intent captured from
        // getNextStartedActivity both work; setup runs the activity through create, start and
        // resume.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Starts the screen the activity started last, with the intent it used. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        // This consumes the recorded intent; the assert fails fast if a different screen was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A small real file in the app's cache folder. */
    protected static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Putting the name in the content makes each file's bytes differ.
            out.write(("content of " + name).getBytes("UTF-8"));
        }
        return file;
    }

    /** Answers the pick intent the activity started with the files. */
    protected static void pick(Activity activity, File... files) {
        Intent data = new Intent();
        // The first file creates the ClipData and the rest are added as items, so at least one
        // file must be given or files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        // RESULT_OK is delivered for the request the activity last started for a result, so
        // onActivityResult treats it as the picker's answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, data);
    }

    protected CertificationRoutes certifications() {
        return backend.part(CertificationRoutes.class);
    }

    protected Map<String, Object> record(String kind) {
        // Looks up the signed-in user's record for one kind of certification.
        return certifications().record(Users.id(user), kind);
    }

    /** Submits a V certification through the backend (as AuthenticationActivity posts it). */
    protected void submitV(String explain) {
        Map<String, String> params = new HashMap<>();
        params.put("explain", explain);
        // fids is sent as a fixed value and no file is uploaded for it.
        params.put("fids", "7");
        // The post is synchronous, so the record exists when this returns; the parsed answer is
        // not used.
        OkHttpUtils.getInstance().postBeanSyncWithKey(prefs().getString("key", ""),
                backend.url() + "/dataapi/cg/varify/vadd", params, AdverBean.class);
    }
}
