package com.seltavex.zjyclapphoto;

import static com.seltavex.zjyclapphoto.PhotoJobsTest.api;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.detail;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.next;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.paper;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.photoUser;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.rows;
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
        Activity phone = Robolectric.buildActivity(VerificationGetActivity.class).setup().get();
        EditText field = phone.findViewById(R.id.et_phone);
        for (char c : "13880004001".toCharArray()) {
            field.getText().append(c);
        }
        assertEquals("138 8000 4001", field.getText().toString());
        phone.findViewById(R.id.ll_rule).performClick();
        PhotoJobsTest.pause();
        phone.findViewById(R.id.btn_getCode).performClick();
        LocalBackend.waitFor(() -> org.robolectric.Shadows.shadowOf(phone).peekNextStartedActivity() != null);
        Activity code = next(phone, VerificationLoginActivity.class);
        assertEquals("已发送至手机号13880004001", ((TextView) code.findViewById(R.id.tv_send_tip)).getText().toString());
        assertEquals(6, LocalBackend.start().lastSmsCode("13880004001").length());
    }

    @Test
    public void P7_aSecondTapTakesTheLikeBack() {
        String owner = photoUser("13880004011");
        String exam = paper(owner, "70", false);
        photoUser("13880004012");
        Activity d = Robolectric.buildActivity(TestPaperDetailActivity.class, new Intent().putExtra("examId", exam)).setup().get();
        TextView goods = d.findViewById(R.id.tv_goods_num);
        LocalBackend.waitFor(() -> "0".equals(goods.getText().toString()));
        goods.performClick();
        LocalBackend.waitFor(() -> detail(exam).getGoodCnt() == 1);
        goods.performClick();
        assertEquals("0", goods.getText().toString());
        LocalBackend.waitFor(() -> detail(exam).getGoodCnt() == 0);
        assertFalse(detail(exam).getHasGood());
    }

    @Test
    public void P3_aNewUsersDashboardShowsNoBadges() {
        photoUser("13880004021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView uploads = main.findViewById(R.id.tv_upload_num);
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
        p.setLevel(0);
        p.setContent("只给自己看");
        api().publishExam(p).blockingFirst();
        paper(me, "80", false);
        photoUser("13880004032");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.rl_community).performClick();
        LocalBackend.waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows(list) > 0);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> shown = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(shown.getData().stream().noneMatch(e -> "只给自己看".equals(((com.seltavex.zjyclapphoto.business.ExamEntity) e).getContent())));
    }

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
        LocalBackend.waitFor(() -> rows(rv) == 2); // the picture and the add button
        PhotoJobsTest.clickRow(rv, 1);
        Intent camera = org.robolectric.Shadows.shadowOf(run.get()).getNextStartedActivity();
        assertEquals(com.seltavex.zjyclapphoto.business.camera.CameraClapActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("num", 0));
        // the edit screen hands the new shot back to this same screen (singleTask)
        run.newIntent(new Intent().putExtra("data", shots("/sdcard/b.jpg")));
        LocalBackend.waitFor(() -> rows(rv) == 3);
    }
}
