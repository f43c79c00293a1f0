package com.seltavex.zjyclapphoto;

import static com.seltavex.zjyclapphoto.PhotoJobsTest.next;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.photoUser;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.app.App;
import com.seltavex.zjyclapphoto.business.ExamEntity;
import com.seltavex.zjyclapphoto.business.ParamExamList;
import com.seltavex.zjyclapphoto.business.camera.CameraClapActivity;
import com.seltavex.zjyclapphoto.business.camera.CropImageActivity;
import com.seltavex.zjyclapphoto.business.camera.PhotoEditHandleActivity;
import com.seltavex.zjyclapphoto.business.help.PublishHelpActivity;
import com.seltavex.zjyclapphoto.business.publish.PublishScoreActivity;
import com.seltavex.zjyclapphoto.business.publish.SelectIsOpenActivity;
import com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** P4, P5: photograph a paper (the camera stand-in picks a picture), edit it, and publish it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPaperJobsTest {
    @Before
    public void consentedAndBackend() throws Exception {
        com.seltavex.topeducation.utils.SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the picture the camera stand-in offers: a white paper with a dark line
        Bitmap paper = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        paper.eraseColor(Color.WHITE);
        new Canvas(paper).drawRect(20, 20, 280, 40, new android.graphics.Paint());
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "paper.png"))) {
            paper.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void tap(Activity a, String text) {
        PhotoJobsTest.tapIn(a.getWindow().getDecorView(), text);
    }

    /** From the dashboard's camera button through the sheet entry, the camera stand-in and the crop to the editor. */
    private PhotoEditHandleActivity shootAndCrop(String sheetEntry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.iv_clap_photo).performClick();
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(sheetEntry.equals("record") ? R.id.rl_exam_record : R.id.rl_exam_help).performClick();
        CameraClapActivity camera = next(main, CameraClapActivity.class);
        ListView files = camera.findViewById(R.id.lv_files);
        assertTrue(files.getAdapter().getCount() > 0);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        CropImageActivity crop = next(camera, CropImageActivity.class);
        crop.findViewById(R.id.iv_know).performClick();
        crop.findViewById(R.id.tv_submit).performClick();
        return next(crop, PhotoEditHandleActivity.class);
    }

    @Test
    public void P4_shootEditAndPublishAScoreRecord() {
        String uid = photoUser("13880002001");
        PhotoEditHandleActivity edit = shootAndCrop("record");
        assertEquals("1/1", ((TextView) edit.findViewById(R.id.tv_indicator)).getText().toString());
        edit.findViewById(R.id.tv_rotate).performClick();
        String rotated = edit.getMImageList().get(0).getEditPath();
        assertTrue("the rotated copy is the page's edit", new File(rotated).isFile());
        edit.findViewById(R.id.tv_mirror).performClick();
        androidx.recyclerview.widget.RecyclerView filters = edit.findViewById(R.id.rv_mirror);
        LocalBackend.waitFor(() -> ((com.seltavex.zjyclapphoto.business.camera.ImageFilterAdapter) filters.getAdapter()).getItem(1).getCoverBitmap() != null);
        tap(edit, "黑白");
        assertNotEquals(rotated, edit.getMImageList().get(0).getEditPath());
        edit.findViewById(R.id.tv_sure).performClick();

        PublishScoreActivity publish = next(edit, PublishScoreActivity.class);
        // nothing is sent before grade and subject are chosen
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("请选择年级与学科", toast());
        publish.findViewById(R.id.rl_select_city).performClick();
        tap(publish, "确定");
        assertEquals("初一-语文", ((TextView) publish.findViewById(R.id.tv_select_subject)).getText().toString());
        publish.findViewById(R.id.rl_score).performClick();
        tap(publish, "确定");
        assertEquals("100分", ((TextView) publish.findViewById(R.id.tv_score)).getText().toString());
        ((TextView) publish.findViewById(R.id.et_content)).setText("期中数学");
        publish.findViewById(R.id.tv_select_open_way).performClick();
        Activity open = next(publish, SelectIsOpenActivity.class);
        open.findViewById(R.id.rl_publish_private).performClick();
        assertEquals("私密", ((TextView) publish.findViewById(R.id.tv_select_open_way)).getText().toString());
        pause();
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals("发布成功", toast());
        Activity page = next(publish, UserHomePageActivity.class);
        assertNotNull(page);

        ParamExamList mine = new ParamExamList();
        mine.setUid(uid);
        List<ExamEntity> kept = PhotoJobsTest.api().getUserExamList(mine).blockingFirst().getResult();
        assertEquals(1, kept.size());
        assertEquals("期中数学", kept.get(0).getContent());
        assertEquals("100", kept.get(0).getScore());
        assertEquals("初一", kept.get(0).getGradeName());
        assertEquals("语文", kept.get(0).getSubjectName());
        assertEquals(1, kept.get(0).getCdnUrls().size());
    }

    private static void pause() {
        try {
            Thread.sleep(1100); // publish buttons ignore taps within a second of the last one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void P5_shootAPaperAndAskForHelp() {
        String uid = photoUser("13880002002");
        PhotoEditHandleActivity edit = shootAndCrop("help");
        edit.findViewById(R.id.tv_sure).performClick();
        PublishHelpActivity help = next(edit, PublishHelpActivity.class);
        pause();
        help.findViewById(R.id.iv_right).performClick();
        assertEquals("请选择年级", toast());
        help.findViewById(R.id.rl_select_city).performClick();
        tap(help, "确定");
        ((TextView) help.findViewById(R.id.et_content)).setText("第三题求解");
        pause();
        help.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(help::isFinishing);
        assertEquals("发布成功", toast());

        com.seltavex.zjyclapphoto.business.ParamPageEntity page = new com.seltavex.zjyclapphoto.business.ParamPageEntity();
        page.setUid(uid);
        ExamEntity asked = PhotoJobsTest.api().getQaExamPage(page).blockingFirst().getResult().get(0);
        assertEquals(uid, asked.getUid());
        assertEquals("第三题求解", asked.getContent());
        assertEquals(1, asked.getCdnUrls().size());
    }

    @Test
    public void P5_aHelpRequestWithItsOnlyPictureRemovedIsNotSent() {
        photoUser("13880002003");
        PhotoEditHandleActivity edit = shootAndCrop("help");
        edit.findViewById(R.id.tv_sure).performClick();
        PublishHelpActivity help = next(edit, PublishHelpActivity.class);
        help.findViewById(R.id.rl_select_city).performClick();
        tap(help, "确定");
        androidx.recyclerview.widget.RecyclerView rv = help.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img_del).performClick();
        LocalBackend.waitFor(() -> true);
        assertEquals(1, rv.getAdapter().getItemCount()); // only the add button is left
        pause();
        help.findViewById(R.id.iv_right).performClick();
        assertEquals("请选择图片", toast());
    }
}
