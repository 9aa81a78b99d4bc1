/*
 * Exercises the V certification form: typing the explanation, picking and deleting pictures in its
 * grid, and submitting. Submitting uploads each picture, then posts the explanation with the file
 * ids the uploads returned. form holds the screen under test; grid and tapCell drive the picture
 * grid; popup reads the latest popup window; submitted waits for the form to finish and returns
 * what it started.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.evnerix.vage.activity.my.AuthenticationActivity;
import com.evnerix.vage.activity.my.CertificateCheckingActivity;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.CertificationRoutes;
import com.evnerix.vage.util.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationActivityTest extends CertificationTest {

    private AuthenticationActivity form;

    private RecyclerView grid() {
        // The looper is idled first so adapter changes from picking or deleting are laid out
        // before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) form.findViewById(R.id.recycler);
    }

    private void tapCell(int position) {
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private Intent submitted() throws Exception {
        click(form, R.id.iv_authent_commit);
        waitFor(() -> form.isFinishing());
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void submitUploadsEachImageThenPostsExplanationAndIds() throws Exception {
        form = start(AuthenticationActivity.class, new Intent());
        type(form, R.id.et_certified_explain, "我是歌手");
        // The counter shows the typed length out of 40; 我是歌手 is 4 characters.
        assertEquals("(4/40)", text(form, R.id.tv_certifi_maxlength));
        tapCell(0);
        pick(form, file("a.jpg"), file("b.jpg"));
        // Picking two pictures gives 3 items, and deleting one through cell 0's popup gives 2, so
        // one picture is submitted and its upload gets fid 1.
        assertEquals(3, grid().getAdapter().getItemCount());
        tapCell(0);
        popup().getContentView().findViewById(R.id.tv_deletet_img).performClick();
        assertEquals(2, grid().getAdapter().getItemCount());

        Intent next = submitted();
        assertEquals(CertificateCheckingActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> record = record(CertificationRoutes.V);
        assertEquals("我是歌手", record.get("explains"));
        assertEquals("1", record.get("fids"));
        assertEquals(0, record.get("verifyStatus"));
    }

    @Test
    public void emptyFieldsAreRefusedAndARetryPostsOnlyItsOwnIds() throws Exception {
        form = start(AuthenticationActivity.class, new Intent());
        click(form, R.id.iv_authent_commit);
        assertEquals("请填写认证说明", toast());
        type(form, R.id.et_certified_explain, "车主");
        click(form, R.id.iv_authent_commit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请添加认证图片", toast());
        // The no-picture refusal comes before any upload, so no popup is showing.
        assertTrue(popup() == null || !popup().isShowing());

        // tooLong is exactly 40 characters; with 多 added it is 41, which the submit refuses only
        // after uploading c.jpg.
        String tooLong = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        type(form, R.id.et_certified_explain, tooLong + "多");
        tapCell(0);
        pick(form, file("c.jpg"));
        click(form, R.id.iv_authent_commit);
        waitFor(() -> "认证说明不能超过40个字".equals(toast()) && !popup().isShowing());
        type(form, R.id.et_certified_explain, tooLong);
        // Reaching exactly 40 characters while typing shows the field's limit toast.
        assertEquals("最多输入40个字符", toast());
        submitted();
        // The refused attempt's upload took fid 1; the retry uploads again and posts only its own
        // id, 2.
        assertEquals("2", record(CertificationRoutes.V).get("fids"));
    }

    @Test
    public void aFailedUploadClosesTheLoadingAndARetryUploadsEveryImageAgain() throws Exception {
        form = start(AuthenticationActivity.class, new Intent());
        type(form, R.id.et_certified_explain, "车主");
        tapCell(0);
        File lost = file("d.jpg");
        pick(form, file("c.jpg"), lost);
        // Deleting d.jpg after it was picked makes its upload fail, while c.jpg's upload is kept
        // as fid 1.
        lost.delete();
        click(form, R.id.iv_authent_commit);
        waitFor(() -> form.getString(R.string.network_isnot_available).equals(toast()) && !popup().isShowing()
                && "content of c.jpg".equals(OkHttpUtils.getInstance().syncGetResponse(null, backend.url() + "/file?fid=1")));
        Thread.sleep(200); // the kept upload's answer reaches the screen just after the server keeps it

        // file is called for d.jpg again before the retries.
        file("d.jpg");
        Backend fresh = new Backend().start(0);
        // The fresh backend knows no user, so this attempt is answered with 请先登录 and must still
        // close the popup.
        System.setProperty("vage.server", fresh.url());
        try {
            click(form, R.id.iv_authent_commit);
            waitFor(() -> "请先登录".equals(toast()) && !popup().isShowing());
        } finally {
            System.setProperty("vage.server", backend.url());
            fresh.stop();
        }
        submitted();
        // The last retry uploads both pictures again, as fids 2 and 3; sorting removes any
        // dependence on which upload finished first.
        String[] fids = ((String) record(CertificationRoutes.V).get("fids")).split(",");
        Arrays.sort(fids);
        assertEquals("[2, 3]", Arrays.toString(fids));
    }
}
