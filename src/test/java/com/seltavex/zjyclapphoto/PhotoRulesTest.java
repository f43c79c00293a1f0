/*
 * Robolectric tests for single rules behind the photo jobs, each run against LocalBackend after
 * the same setup. They reuse PhotoJobsTest's helpers to sign users in, create papers and read
 * results back through the API, and drive screens through the Ui helpers. Some tests reach a
 * screen directly, with an Intent or an ActivityController, instead of walking from the dashboard.
 */
package com.seltavex.zjyclapphoto;

import static com.seltavex.zjyclapphoto.PhotoJobsTest.api;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.detail;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.paper;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.photoUser;
import static com.seltavex.topeducation.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.app.App;
import com.seltavex.zjyclapphoto.business.ParamPublishExam;
import com.seltavex.zjyclapphoto.business.login.VerificationGetActivity;
import com.seltavex.zjyclapphoto.business.login.VerificationLoginActivity;
import com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the exam-photo jobs rest on: number entry, like toggling, dashboard badges, who sees a paper. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {
    @Before
    public void consentedAndBackend() {
        com.seltavex.topeducation.utils.SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    @Test
    public void P2_aTypedNumberIsShownInGroupsAndSentWithoutSpaces() {
        Activity phone = open(VerificationGetActivity.class);
        EditText field = phone.findViewById(R.id.et_phone);
        // Keys are sent one by one, so the field's formatter runs: "13880004001" becomes groups of
        // 3, 4 and 4 digits.
        typeKeys(field, "13880004001");
        assertEquals("138 8000 4001", field.getText().toString());
        // The rule row is tapped first; only after that does the test expect the code request to
        // open the next screen.
        tap(phone, R.id.ll_rule);
        PhotoJobsTest.pause();
        tap(phone, R.id.btn_getCode);
        LocalBackend.waitFor(() -> org.robolectric.Shadows.shadowOf(phone).peekNextStartedActivity() != null);
        Activity code = follow(phone, VerificationLoginActivity.class);
        // The tip shows the number with the grouping spaces removed.
        assertEquals("已发送至手机号13880004001", text(code, R.id.tv_send_tip));
        // Reads the code the backend recorded for this number and checks that it has six
        // characters.
        assertEquals(6, LocalBackend.start().lastSmsCode("13880004001").length());
    }

    @Test
    public void P7_aSecondTapTakesTheLikeBack() {
        String owner = photoUser("13880004011");
        String exam = paper(owner, "70", false);
        photoUser("13880004012");
        Activity d = open(TestPaperDetailActivity.class, new Intent().putExtra("examId", exam));
        TextView goods = d.findViewById(R.id.tv_goods_num);
        // Waits for the detail's initial count before the first tap, so the taps toggle a known
        // state.
        LocalBackend.waitFor(() -> "0".equals(goods.getText().toString()));
        tap(goods);
        LocalBackend.waitFor(() -> detail(exam).getGoodCnt() == 1);
        tap(goods);
        // The second tap resets the shown count at once, before the server agrees.
        assertEquals("0", goods.getText().toString());
        // The server must go back to zero likes and report that this user has not liked the paper.
        LocalBackend.waitFor(() -> detail(exam).getGoodCnt() == 0);
        assertFalse(detail(exam).getHasGood());
    }

    @Test
    public void P3_aNewUsersDashboardShowsNoBadges() {
        photoUser("13880004021");
        MainActivity main = open(MainActivity.class);
        TextView uploads = main.findViewById(R.id.tv_upload_num);
        // The upload count is filled in after the dashboard loads; the badge checks before it
        // would pass on a screen that has not loaded.
        LocalBackend.waitFor(() -> "0".equals(uploads.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.rl_unread_count).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_home_help).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_left_hasUpload).getVisibility());
    }

    @Test
    public void P9_aPrivatePaperStaysOutOfThePublicList() {
        String me = photoUser("13880004031");
        ParamPublishExam p = new ParamPublishExam();
        p.setUid(me);
        p.setGradeId("12");
        p.setSubjectId("3");
        p.setScore("99");
        // Level 0 with this content is the private paper that the list must never show.
        p.setLevel(0);
        p.setContent("只给自己看");
        api().publishExam(p).blockingFirst();
        // A public paper keeps the list non-empty, so the wait for rows ends even when the private
        // one is hidden.
        paper(me, "80", false);
        photoUser("13880004032");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_community);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(list) > 0);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> shown = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        // Every loaded row is cast to ExamEntity and must not carry the private paper's text.
        assertTrue(shown.getData().stream().noneMatch(e -> "只给自己看".equals(((com.seltavex.zjyclapphoto.business.ExamEntity) e).getContent())));
    }

    /**
     * Builds the "data" extra the publish screen reads: one ImageEntity per path, with only the
     * path set.
     */
    private static java.util.ArrayList<com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity> shots(String... paths) {
        java.util.ArrayList<com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity> l = new java.util.ArrayList<>();
        for (String path : paths) {
            com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity e = new com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity();
            e.setPath(path);
            l.add(e);
        }
        return l;
    }

    @Test
    public void P4_picturesAddedThroughTheCameraJoinThoseAlreadyChosen() {
        photoUser("13880004041");
        org.robolectric.android.controller.ActivityController<com.seltavex.zjyclapphoto.business.publish.PublishScoreActivity> run =
                Robolectric.buildActivity(com.seltavex.zjyclapphoto.business.publish.PublishScoreActivity.class,
                        new Intent().putExtra("data", shots("/sdcard/a.jpg"))).setup();
        RecyclerView rv = run.get().findViewById(R.id.rv);
        // One picture plus the add tile give two rows; row 1 is the add tile.
        LocalBackend.waitFor(() -> count(rv) == 2); // the picture and the add button
        tap(row(rv, 1));
        Intent camera = org.robolectric.Shadows.shadowOf(run.get()).getNextStartedActivity();
        assertEquals(com.seltavex.zjyclapphoto.business.camera.CameraClapActivity.class.getName(), camera.getComponent().getClassName());
        // The camera is asked for one more picture.
        assertEquals(1, camera.getIntExtra("num", 0));
        // the edit screen hands the new shot back to this same screen (singleTask)
        run.newIntent(new Intent().putExtra("data", shots("/sdcard/b.jpg")));
        LocalBackend.waitFor(() -> count(rv) == 3);
    }

    @Test
    public void P16_anOlderInstallIsOfferedTheServersLatestVersion() throws Exception {
        photoUser("13880004051");
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // Overriding the installed versionName makes the app report 3.0.0, which the version label
        // shows with a "V" prefix.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.0";
        Activity about = open(com.seltavex.zjyclapphoto.business.setting.AboutActivity.class);
        assertEquals("当前版本 V3.0.0", text(about, R.id.tv_app_current_version));
        // The news marker is hidden once the server's version check has returned.
        LocalBackend.waitFor(() -> about.findViewById(R.id.tv_app_version_news).getVisibility() == View.GONE);
        PhotoJobsTest.pause();
        tap(about, R.id.rl_app_update);
        Intent dialog = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        // The update tap starts the update screen through the application context, not through the
        // about screen.
        assertEquals("update.UpdateAppActivity", dialog.getComponent().getClassName());
    }
}
