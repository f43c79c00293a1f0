/*
 * Robolectric tests that walk the Mine tab and the pages it opens, each against the LocalBackend
 * started in setup. A test signs in a phone number, drives the screens through the statically
 * imported Ui helpers (open, tap, follow, type, text, toast, dialog). Where the outcome must be on
 * the server, it then reads the server through the app's own ApiService with blocking calls.
 * mineTab, pickPhoto and pickRow bundle the recurring steps: reaching a signed-in Mine tab,
 * answering the picture picker with a real PNG, and clicking a named row of a dialog's ListView.
 * Setup order matters: the first-enter flag is written before App.initAPP runs, and the backend is
 * started after.
 */
package com.seltavex.topeducation.business.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.CitySelectActivity;
import com.seltavex.topeducation.business.ParamColect;
import com.seltavex.topeducation.business.article.ArticleDetailActivity;
import com.seltavex.topeducation.business.article.bean.ParamArticleComment;
import com.seltavex.topeducation.business.friendcircle.publish.FriendCirclePublishPostActivity;
import com.seltavex.topeducation.business.login.bean.ParamUserInfo;
import com.seltavex.topeducation.business.login.bean.UserInfoEntity;
import com.seltavex.topeducation.business.me.auth.TeacherAuthActivity;
import com.seltavex.topeducation.business.me.auth.TeacherAuthResultActivity;
import com.seltavex.topeducation.business.person.UpdateUserNameActivity;
import com.seltavex.topeducation.business.person.bean.IdentifyEntity;
import com.seltavex.topeducation.business.person.UserSettingActivity;
import com.seltavex.topeducation.business.person.UserSignNameActivity;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.yanzhenjie.permission.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** S1-S6: the Mine tab, profile editing, cache, collections and history, teacher certification, city. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Runs before every test, so each test starts with the flag set, the App initialised and the
     * backend up. Tests that need the backend itself call LocalBackend.start() again, for example
     * for baseUrl, records and publish.
     */
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        aSecondLater();
    }

    /**
     * Returns the profile of whoever LocalBackend last signed in, as the server holds it now. The
     * call blocks, so assertions check stored values rather than what a screen happens to show.
     */
    private static UserInfoEntity me() {
        return HttpUtil.getInstance().getApiService().getUserInfo(new ParamUserInfo()).blockingFirst().getResult();
    }

    /**
     * Signs in, opens MainActivity, switches to the Mine tab and waits until the nickname shows
     * the default name built from the number. For example, "13810001301" gives substring(7) =
     * "1301", so the wait ends on "用户1301", the value S2 then reads in the name editor. The mobile
     * must be at least 7 characters long, or substring throws.
     */
    private static MainActivity mineTab(String mobile) {
        LocalBackend.signIn(mobile);
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, R.id.rl_mine);
        LocalBackend.waitFor(() -> text(main, R.id.tv_nick_name).equals("用户" + mobile.substring(7)));
        return main;
    }

    /**
     * Writes an 8x8 ARGB bitmap as a PNG into a new temp file and returns its absolute path. This
     * gives the picker result a real image file to upload.
     */
    private static String png() throws Exception {
        File f = File.createTempFile("pic", ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Expects the photo-source dialog to be showing already, for example after tapping an avatar
     * or cover. It grants the storage group so tapping the gallery entry starts the picker, takes
     * that started-for-result intent, and answers it with RESULT_OK and one LocalMedia whose path
     * is the given file.
     */
    private static void pickPhoto(Activity a, String path) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        tap(dialog(), R.id.tv_gallery);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertNotNull(pick);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        // The upload's answer shows nothing; give it half a second to arrive.
        long until = System.currentTimeMillis() + 500;
        LocalBackend.waitFor(() -> System.currentTimeMillis() > until);
    }

    /**
     * Returns the first ListView found depth-first under the dialog's decor view, or null if there
     * is none.
     */
    private static ListView listOf(Dialog d) {
        return find(d.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Pre-order depth-first search. The view itself is checked first, then children in index
     * order, and the first match wins. Returns null when nothing under v is an instance of c, so
     * callers that dereference the result fail at that point.
     */
    private static <V> V find(View v, Class<V> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V x = find(((ViewGroup) v).getChildAt(i), c);
                if (x != null) {
                    return x;
                }
            }
        }
        return null;
    }

    /**
     * Matches rows by String.valueOf of the adapter item, so the item's toString must equal name
     * exactly. The first equal row is clicked with its position used as the id too. If no row
     * matches, the test fails with AssertionError naming the row.
     */
    private static void pickRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // a row's touch reaches the list as an item click; the row must be shown
                list.setSelection(i);
                // getChildAt takes an index among the laid-out children, not an adapter position.
                // For example, position 12 with first visible position 10 is child 2; setSelection
                // just before is what brings the row into that range.
                View shownRow = shown(list.getChildAt(i - list.getFirstVisiblePosition()));
                list.performItemClick(shownRow, i, i);
                LocalBackend.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    // ------------------------------------------------------------------ S1

    @Test
    public void S1_theMineTabShowsTheUserAndOpensItsPages() {
        // A fresh account has no fans, so the count reads "0". The app list is awaited before any
        // tap.
        MainActivity main = mineTab("13810001201");
        assertEquals("0", text(main, R.id.tv_fans_cnt));
        RecyclerView apps = main.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> apps.getAdapter().getItemCount() > 0);

        // The two arrays are paired by index and must stay the same length. Each row tap is
        // checked against the screen it starts; the teacher row opens the result page, not the
        // form.
        int[] rows = {R.id.rl_setting, R.id.rl_collect, R.id.rl_browse, R.id.rl_teacher_auth};
        Class<?>[] screens = {UserSettingActivity.class, CollectListActivity.class, BrowseListActivity.class, TeacherAuthResultActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            started(screens[i]);
        }
    }

    @Test
    public void S1_loggedOutTheEntriesOnlyAskForLogin() {
        // No signIn here, so the tab shows the login prompt and the settings row only toasts.
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, R.id.rl_mine);
        assertEquals("登录/注册", text(main, R.id.tv_nick_name));
        tap(main, R.id.rl_setting);
        assertEquals("登录账号后可使用该功能", toast());
        Intent next;
        // Drains every activity started so far and fails if any of them is the settings page. An
        // intent without a component would throw here.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(UserSettingActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    // ------------------------------------------------------------------ S2

    @Test
    public void S2_nicknameSignatureAndAvatarAreSavedOnTheServer() throws Exception {
        // Reaching settings through the user header shows the edit-profile variant: the title
        // reads 编辑资料, the name row is visible and the logout row is gone.
        MainActivity main = mineTab("13810001301");
        tap(main, R.id.ll_user_info);
        UserSettingActivity profile = follow(UserSettingActivity.class);
        assertEquals("编辑资料", text(profile, R.id.tv_title));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_name).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rl_logout).getVisibility());

        tap(profile, R.id.rl_name);
        UpdateUserNameActivity name = follow(UpdateUserNameActivity.class);
        assertEquals("用户1301", text(name, R.id.et_name));
        // A one-character name is refused with the input-filter message and nothing is saved. The
        // valid name after it finishes the editor and updates the profile page.
        type(name, R.id.et_name, "a");
        tap(name, R.id.iv_right);
        assertEquals(name.getString(R.string.user_name_input_filter), toast());
        type(name, R.id.et_name, "王老师");
        tap(name, R.id.iv_right);
        waitToast("修改成功");
        assertTrue(name.isFinishing());
        LocalBackend.waitFor(() -> text(profile, R.id.tv_user_name).equals("王老师"));

        tap(profile, R.id.rl_sign);
        UserSignNameActivity sign = follow(UserSignNameActivity.class);
        type(sign, R.id.et_name, "教书育人");
        tap(sign, R.id.iv_right);
        LocalBackend.waitFor(sign::isFinishing);
        LocalBackend.waitFor(() -> text(profile, R.id.tv_user_sign).equals("教书育人"));

        // The avatar tap opens the photo dialog that pickPhoto answers. After the upload the
        // profile page finishes itself, which is what the next wait relies on.
        tap(profile, R.id.iv_img);
        pickPhoto(profile, png());
        LocalBackend.waitFor(profile::isFinishing);
        // All three edits are checked on the server. The avatar must be a URL under the backend's
        // own files/ path, which shows the upload went to the backend.
        UserInfoEntity me = me();
        assertEquals("王老师", me.getNickName());
        assertEquals("教书育人", me.getUserSign());
        assertTrue(me.getAvatarUrl().startsWith(LocalBackend.start().baseUrl() + "files/"));
    }

    // ------------------------------------------------------------------ S3

    @Test
    public void S3_clearingTheCacheEmptiesItAfterConfirming() throws Exception {
        // Creates an empty file in an img subfolder of the app cache, so there is something to
        // clear.
        MainActivity main = mineTab("13810001401");
        File cached = new File(main.getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        tap(main, R.id.rl_setting);
        UserSettingActivity settings = follow(UserSettingActivity.class);

        tap(settings, R.id.rl_clear);
        // Cancelling the confirm dialog must leave the cache untouched.
        tap(dialog(), R.id.tv_common_cancel);
        assertTrue(cached.exists());

        tap(settings, R.id.rl_clear);
        tap(dialog(), R.id.tv_common_sure);
        LocalBackend.waitFor(() -> true);
        assertFalse(cached.exists());
        // Zero entries means the img subfolder was deleted along with the file, not just the file
        // itself.
        assertEquals(0, main.getCacheDir().listFiles().length);
        assertEquals("缓存清除成功", toast());
    }

    // ------------------------------------------------------------------ S4

    @Test
    public void S4_collectionsAndHistoryListWhatTheUserKeptAndRead() {
        // Seeds the server directly as the signed-in user: collecting article 101 fills the
        // collection, and fetching the detail of article 102 fills the reading history.
        MainActivity main = mineTab("13810001501");
        ParamColect collect = new ParamColect();
        collect.setBizId("101");
        HttpUtil.getInstance().getApiService().collectNews(collect).blockingFirst();
        ParamArticleComment read = new ParamArticleComment();
        read.setNewsId("102");
        HttpUtil.getInstance().getApiService().getNewsContentDetail(read).blockingFirst();

        tap(main, R.id.rl_collect);
        CollectListActivity collects = follow(CollectListActivity.class);
        RecyclerView list = collects.findViewById(R.id.recyclerView);
        // an empty list counts its empty view as one item: wait for the row itself
        LocalBackend.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1 && list.getChildCount() == 1);
        // Tapping the single row must open the article detail with that row's article id in the
        // newsId extra.
        tap(row(list, 0));
        assertEquals("101", started(ArticleDetailActivity.class).getStringExtra("newsId"));

        tap(main, R.id.rl_browse);
        BrowseListActivity history = follow(BrowseListActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1 && rows.getChildCount() == 1);
        tap(row(rows, 0));
        assertEquals("102", started(ArticleDetailActivity.class).getStringExtra("newsId"));
    }

    // ------------------------------------------------------------------ S5

    @Test
    public void S5_aTeacherCertificationIsSubmittedAndThenUnderReview() throws Exception {
        // The commit button checks the form step by step. With nothing filled in it asks for the
        // name; with name and phone but no upload it asks for the certification material.
        MainActivity main = mineTab("13810001601");
        tap(main, R.id.rl_teacher_auth);
        TeacherAuthResultActivity result = follow(TeacherAuthResultActivity.class);
        tap(result, R.id.tv_see);
        TeacherAuthActivity form = follow(TeacherAuthActivity.class);

        tap(form, R.id.tv_commit);
        assertEquals("姓名不能为空", toast());
        type(form, R.id.et_name, "李老师");
        type(form, R.id.et_phone, "13810001601");
        tap(form, R.id.tv_commit);
        assertEquals("请上传认证资料", toast());

        tap(form, R.id.tv_select_city);
        // The list is looked up once and used for all three picks, so province, city and district
        // rows replace each other in the same ListView. The chosen parts are shown joined with no
        // separator.
        ListView cities = listOf(dialog());
        pickRow(cities, "浙江省");
        pickRow(cities, "杭州市");
        pickRow(cities, "西湖区");
        assertEquals("浙江省杭州市西湖区", text(form, R.id.tv_select_city));
        tap(form, R.id.rl_stage);
        RecyclerView stages = find(dialog().getWindow().getDecorView(), RecyclerView.class);
        // Row 2 of the stage list is the one that must show as 初中.
        tap(row(stages, 2));
        assertEquals("初中", text(form, R.id.tv_stage));
        tap(form, R.id.iv_auth_cover);
        pickPhoto(form, png());
        tap(form, R.id.tv_commit);
        waitToast("认证提交成功");
        assertTrue(form.isFinishing());

        // The server keeps the submission with status 1, which the reloaded result page then shows
        // as under review.
        assertEquals(1, me().getAuditStatus());
        tap(main, R.id.rl_home);
        tap(main, R.id.rl_mine);
        // the tab asks the server for the user again; give the answer a second to arrive
        long until = System.currentTimeMillis() + 1000;
        LocalBackend.waitFor(() -> System.currentTimeMillis() > until);
        tap(main, R.id.rl_teacher_auth);
        TeacherAuthResultActivity again = follow(TeacherAuthResultActivity.class);
        assertEquals("(正在审核中）", text(again, R.id.tv_auth_status));
        tap(again, R.id.tv_see);
        TeacherAuthActivity readOnly = follow(TeacherAuthActivity.class);
        LocalBackend.waitFor(() -> text(readOnly, R.id.et_name).equals("李老师"));
        // Opened again while under review, the form is filled from the server and has no commit
        // button.
        assertEquals(View.GONE, readOnly.findViewById(R.id.tv_commit).getVisibility());
        assertEquals("初中", text(readOnly, R.id.tv_stage));
    }

    @Test
    public void S5_aRefusedCertificationResubmittedThroughModifyKeepsItsStage() {
        // The whole first submission goes through the API, not the form. Its work place is stored
        // comma-separated, while the form shows the parts joined.
        String uid = LocalBackend.signIn("13810001602");
        IdentifyEntity sent = new IdentifyEntity();
        sent.setFullName("王老师");
        sent.setMobile("13810001602");
        sent.setStage("小学");
        sent.setWorkPlace("浙江省,杭州市,西湖区");
        sent.setFileIds(List.of("9"));
        sent.setImages(List.of("pic.png"));
        HttpUtil.getInstance().getApiService().identityAudit(sent).blockingFirst();
        // Finds this user's audit record among the backend's records by uid, so its id can be used
        // for the update.
        String id = LocalBackend.start().records("audits").stream().filter(o -> uid.equals(o.get("uid").getAsString()))
                .findFirst().get().get("id").getAsString();
        // Marks the audit as refused with status 3 and an opinion. The result page answers this
        // with a 修改 button instead of the view action.
        LocalBackend.start().publish("audits", "{\"id\":\"" + id + "\",\"auditStatus\":3,\"auditOpinion\":\"证明不清晰\"}");

        MainActivity main = mineTab("13810001602");
        tap(main, R.id.rl_teacher_auth);
        TeacherAuthResultActivity result = follow(TeacherAuthResultActivity.class);
        assertEquals("修改", text(result, R.id.tv_see));
        tap(result, R.id.tv_see);
        TeacherAuthActivity form = follow(TeacherAuthActivity.class);
        LocalBackend.waitFor(() -> text(form, R.id.et_name).equals("王老师"));
        assertEquals("小学", text(form, R.id.tv_stage));
        tap(form, R.id.tv_commit);
        waitToast("认证提交成功");
        // Reads the first audit record, which the assertions expect to be this user's. Committing
        // the unchanged form must leave the stage it was loaded with.
        com.google.gson.JsonObject kept = LocalBackend.start().records("audits").get(0);
        assertEquals(uid, kept.get("uid").getAsString());
        assertEquals("小学", kept.get("stage").getAsString());
    }

    // ------------------------------------------------------------------ S6

    @Test
    public void S6_thePickedCityIsShownAndStoredForTheLocalColumn() {
        // MainActivity is opened first so the test can later confirm that picking a city does not
        // finish it.
        LocalBackend.signIn("13810001701");
        MainActivity main = open(MainActivity.class, new Intent());
        FriendCirclePublishPostActivity post = open(FriendCirclePublishPostActivity.class, new Intent());
        tap(post, R.id.tv_location);
        CitySelectActivity select = follow(CitySelectActivity.class);
        Dialog picker = dialog();
        // Typing into the picker's search field cuts the list to exactly one row before it is
        // picked.
        type(find(picker.getWindow().getDecorView(), android.widget.EditText.class), "hang");
        ListView cities = listOf(picker);
        assertEquals(1, cities.getAdapter().getCount());
        pickRow(cities, "杭州");

        assertTrue(select.isFinishing());
        assertEquals("杭州", text(post, R.id.tv_location));
        // Besides filling the post's location, the pick is stored under "user_location" in SpUtil.
        assertEquals("杭州", SpUtil.getString("user_location", ""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void S6_cancellingThePickerKeepsTheCity() {
        // Seeds a stored city, then dismisses the picker without a choice. The select activity
        // must still finish, and the stored value must stay.
        SpUtil.putString("user_location", "北京");
        CitySelectActivity select = open(CitySelectActivity.class, new Intent());
        dialog().dismiss();
        LocalBackend.waitFor(() -> true);
        assertTrue(select.isFinishing());
        assertEquals("北京", SpUtil.getString("user_location", ""));
    }
}
