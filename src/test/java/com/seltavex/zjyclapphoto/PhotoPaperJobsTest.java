/*
 * Robolectric tests that walk the photo app's screens end to end against LocalBackend. A user is
 * signed in with photoUser, screens are opened and tapped through the Ui helpers, and each screen
 * a tap starts is picked up with follow. Before every test the setup initialises the app, starts
 * the backend, grants camera and storage permissions and writes a PNG into the app's external
 * pictures folder, so the camera screen's file list has a picture to pick. The two shootAndCrop
 * helpers chain dashboard, sheet, camera, crop and editor. Results are then checked through
 * PhotoJobsTest.api() as well as on screen.
 */
package com.seltavex.zjyclapphoto;

import static com.seltavex.topeducation.Ui.*;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.pause;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.photoUser;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.shownDialog;
import static com.seltavex.zjyclapphoto.PhotoJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
        // The preference is written before initAPP runs, so initialisation already sees it set.
        com.seltavex.topeducation.utils.SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        Application app = ApplicationProvider.getApplicationContext();
        // Granted on the application's shadow, so the camera and storage checks pass with no
        // prompt in every test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the picture the camera stand-in offers: a white paper with a dark line
        Bitmap paper = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        paper.eraseColor(Color.WHITE);
        // A default Paint fills in black, so this draws a 260 by 20 pixel bar from (20,20) to
        // (280,40) across the top of the 300 by 400 white page.
        new Canvas(paper).drawRect(20, 20, 280, 40, new android.graphics.Paint());
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The pictures folder may not exist yet in a fresh Robolectric sandbox.
        dir.mkdirs();
        // Try-with-resources closes the stream, so the whole PNG is on disk before a test lists
        // the folder; the quality argument 100 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "paper.png"))) {
            paper.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** From the dashboard's camera button through the sheet entry to the editor. */
    private PhotoEditHandleActivity shootAndCrop(String sheetEntry) {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_clap_photo);
        // The string "record" selects the score-record entry of the sheet; any other value, such
        // as "help", selects the help entry.
        tap(shownDialog(), sheetEntry.equals("record") ? R.id.rl_exam_record : R.id.rl_exam_help);
        // The camera activity was started from main, not from the dialog, so follow looks it up
        // there.
        return shootAndCrop(follow(main, CameraClapActivity.class));
    }

    /** The camera stand-in offers the picture; the crop's guide is dismissed and the crop taken. */
    private static PhotoEditHandleActivity shootAndCrop(CameraClapActivity camera) {
        ListView files = camera.findViewById(R.id.lv_files);
        // At least the picture written in the setup must be listed.
        assertTrue(files.getAdapter().getCount() > 0);
        // Clicks the first row with a freshly bound view, position 0 and id 0, as a user's tap
        // would.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        CropImageActivity crop = follow(camera, CropImageActivity.class);
        // The crop screen's guide has to be dismissed before the submit tap.
        tap(crop, R.id.iv_know);
        tap(crop, R.id.tv_submit);
        return follow(crop, PhotoEditHandleActivity.class);
    }

    /** The discover tab's 问答 list (help requests) of the photo app's main screen. */
    private static androidx.recyclerview.widget.RecyclerView helpList(MainActivity main) {
        tap(main, R.id.rl_community);
        // Throws NoSuchElementException if the discover fragment has not been attached, which
        // fails the test at once.
        androidx.fragment.app.Fragment find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.seltavex.zjyclapphoto.business.home.FindFragment).findFirst().get();
        // The tab titles load asynchronously; tapping before "问答" exists would find no view.
        LocalBackend.waitFor(() -> withText(find.requireView().findViewById(R.id.magicIndicator), "问答") != null);
        tap(withText(find.requireView().findViewById(R.id.magicIndicator), "问答"));
        // The pager must settle on the chosen page before the question-answer fragment is looked
        // up among the child fragments.
        pageTurned(find.requireView().findViewById(R.id.pager));
        androidx.fragment.app.Fragment qa = find.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment).findFirst().get();
        return qa.requireView().findViewById(R.id.rv);
    }

    @Test
    public void P7_aShieldedPaperLeavesTheListsOfTheUserWhoShieldedIt() {
        String owner = photoUser("13880002071");
        // Two papers by the owner give the list exactly two rows, so one shield should leave
        // exactly one.
        PhotoJobsTest.paper(owner, "", true);
        PhotoJobsTest.paper(owner, "", true);
        // A second user is signed in, and this user does the shielding.
        photoUser("13880002072");
        MainActivity main = open(MainActivity.class);
        androidx.recyclerview.widget.RecyclerView list = helpList(main);
        LocalBackend.waitFor(() -> count(list) == 2);
        tap(row(list, 0));
        Activity paper = follow(main, com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class);
        // Waits until the detail has loaded (the like count is filled) before opening its menu.
        LocalBackend.waitFor(() -> text(paper, R.id.tv_goods_num).length() > 0);
        pause();
        tap(paper, R.id.iv_nav_more);
        // The first dialog is the menu; its "屏蔽" entry opens a confirm dialog, accepted on the
        // next line.
        tapText(shownDialog(), "屏蔽");
        tap(shownDialog(), R.id.tv_common_sure);
        waitToast("屏蔽成功");

        // A new main screen reloads the list; waiting for more than zero rows first keeps the
        // exact count check from running on an empty, still loading list.
        androidx.recyclerview.widget.RecyclerView again = helpList(open(MainActivity.class));
        LocalBackend.waitFor(() -> count(again) > 0);
        assertEquals(1, count(again));
    }

    @Test
    public void P4_shootEditAndPublishAScoreRecord() throws Exception {
        String uid = photoUser("13880002001");
        PhotoEditHandleActivity edit = shootAndCrop("record");
        // One picture was cropped, so the indicator reads page 1 of 1.
        assertEquals("1/1", text(edit, R.id.tv_indicator));
        tap(edit, R.id.tv_rotate);
        // Rotating writes a new file and stores its path as the page's edit path.
        String rotated = edit.getMImageList().get(0).getEditPath();
        assertTrue("the rotated copy is the page's edit", new File(rotated).isFile());
        tap(edit, R.id.tv_mirror);
        androidx.recyclerview.widget.RecyclerView filters = edit.findViewById(R.id.rv_mirror);
        // The filter covers are built asynchronously; the test waits for item 1's cover before
        // tapping a filter by its text.
        LocalBackend.waitFor(() -> ((com.seltavex.zjyclapphoto.business.camera.ImageFilterAdapter) filters.getAdapter()).getItem(1).getCoverBitmap() != null);
        tapText(edit.getWindow().getDecorView(), "黑白");
        // Applying the black-and-white filter replaces the rotated edit with a new file.
        assertNotEquals(rotated, edit.getMImageList().get(0).getEditPath());
        tap(edit, R.id.tv_sure);

        PublishScoreActivity publish = follow(edit, PublishScoreActivity.class);
        View screen = publish.getWindow().getDecorView();
        // nothing is sent before grade and subject are chosen
        tap(publish, R.id.iv_right);
        assertEquals("请选择年级与学科", toast());
        // the screen's own load of grades and subjects has landed: a tap before it asks again, and
        // each of the two answers opens a picker
        java.lang.reflect.Field stages = PublishScoreActivity.class.getDeclaredField("mStageList");
        // The grade list is private, so it is read by reflection; an IllegalAccessException inside
        // the lambda is rethrown as an AssertionError to fail the test.
        stages.setAccessible(true);
        LocalBackend.waitFor(() -> {
            try {
                return !((java.util.List<?>) stages.get(publish)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        tap(publish, R.id.rl_select_city);
        tapText(screen, "确定");
        // Accepting the picker unchanged selects its first grade and subject, shown joined with a
        // dash.
        assertEquals("初一-语文", text(publish, R.id.tv_select_subject));
        tap(publish, R.id.rl_score);
        tapText(screen, "确定");
        // The score picker's first value is 100, shown with the unit "分".
        assertEquals("100分", text(publish, R.id.tv_score));
        type(publish, R.id.et_content, "期中数学");
        tap(publish, R.id.tv_select_open_way);
        Activity open = follow(publish, SelectIsOpenActivity.class);
        tap(open, R.id.rl_publish_private);
        // The chooser screen writes its pick back to the publish screen's label.
        assertEquals("私密", text(publish, R.id.tv_select_open_way));
        pause();
        tap(publish, R.id.iv_right);
        // The upload is asynchronous; a started activity shows it has finished.
        LocalBackend.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals("发布成功", toast());
        Activity page = follow(publish, UserHomePageActivity.class);
        assertNotNull(page);

        ParamExamList mine = new ParamExamList();
        mine.setUid(uid);
        // The stored record is read back by uid: one exam whose score is kept as "100" without the
        // unit, grade and subject are split apart, and one CDN URL stands for the one cropped
        // picture.
        List<ExamEntity> kept = PhotoJobsTest.api().getUserExamList(mine).blockingFirst().getResult();
        assertEquals(1, kept.size());
        assertEquals("期中数学", kept.get(0).getContent());
        assertEquals("100", kept.get(0).getScore());
        assertEquals("初一", kept.get(0).getGradeName());
        assertEquals("语文", kept.get(0).getSubjectName());
        assertEquals(1, kept.get(0).getCdnUrls().size());
    }

    @Test
    public void P5_anEmptyHelpListLeadsToTheCameraAndTheRequestIsSent() {
        String uid = photoUser("13880002002");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_home_help);
        Activity list = follow(main, com.seltavex.zjyclapphoto.business.help.HelpListActivity.class);
        tap(list, R.id.tv_go_help);
        // The help list is empty for a new user, so its button starts the camera with type 1.
        Intent camera = started(CameraClapActivity.class);
        assertEquals(1, camera.getIntExtra("type", 0));
        // Opening the camera with the captured intent keeps its extras, so the flow continues as a
        // help request.
        PhotoEditHandleActivity edit = shootAndCrop(open(CameraClapActivity.class, camera));
        tap(edit, R.id.tv_sure);
        PublishHelpActivity help = follow(edit, PublishHelpActivity.class);
        pause();
        tap(help, R.id.iv_right);
        // Sending without a grade is refused before any upload.
        assertEquals("请选择年级", toast());
        tap(help, R.id.rl_select_city);
        tapText(help.getWindow().getDecorView(), "确定");
        type(help, R.id.et_content, "第三题求解");
        pause();
        tap(help, R.id.iv_right);
        // A help request closes its screen once sent, instead of opening the user page.
        LocalBackend.waitFor(help::isFinishing);
        assertEquals("发布成功", toast());

        com.seltavex.zjyclapphoto.business.ParamPageEntity page = new com.seltavex.zjyclapphoto.business.ParamPageEntity();
        page.setUid(uid);
        // The user's first question-answer entry must be the one just sent, with its text and its
        // single picture.
        ExamEntity asked = PhotoJobsTest.api().getQaExamPage(page).blockingFirst().getResult().get(0);
        assertEquals(uid, asked.getUid());
        assertEquals("第三题求解", asked.getContent());
        assertEquals(1, asked.getCdnUrls().size());
    }

    @Test
    public void P5_aHelpRequestWithItsOnlyPictureRemovedIsNotSent() {
        photoUser("13880002003");
        PhotoEditHandleActivity edit = shootAndCrop("help");
        tap(edit, R.id.tv_sure);
        PublishHelpActivity help = follow(edit, PublishHelpActivity.class);
        tap(help, R.id.rl_select_city);
        tapText(help.getWindow().getDecorView(), "确定");
        androidx.recyclerview.widget.RecyclerView rv = help.findViewById(R.id.rv);
        // Deleting the only picture leaves the add tile as the sole row.
        tap(row(rv, 0), R.id.iv_img_del);
        assertEquals(1, rv.getAdapter().getItemCount()); // only the add button is left
        pause();
        tap(help, R.id.iv_right);
        // The request is refused even though a grade is set, because no picture is left.
        assertEquals("请选择图片", toast());
    }
}
