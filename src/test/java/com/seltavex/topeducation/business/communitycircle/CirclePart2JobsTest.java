/*
 * Robolectric tests that drive the community-circle screens against LocalBackend. They cover
 * articles, audio, files, video collections, PK votes, circle management, members and circle
 * messages. Each test first seeds data through the app's own ApiService (circles, joins, PKs, paid
 * articles). It then walks the screens with the static Ui helpers and checks the outcome three
 * ways: toasts, the views shown, and fresh API reads of what the server now holds. The @Before
 * step must run first, because it starts the backend and fills the shared api field that every
 * seeding helper uses. The @After step releases the audio player singleton, which would otherwise
 * outlive a test.
 */
package com.seltavex.topeducation.business.communitycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Permission;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity;
import com.seltavex.topeducation.business.communitycircle.article.PublishArticleActivity;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePublish;
import com.seltavex.topeducation.business.communitycircle.bean.ParamPublishArticleEntity;
import com.seltavex.topeducation.business.communitycircle.fragment.CircleArticleFragment;
import com.seltavex.topeducation.business.communitycircle.manager.CircleAddManagerActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerLimitActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerMemberManagerActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerNoticeActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerSettingActivity;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C12-C20: circle articles, audio, files, videos, PK votes, management, members and circle messages. */
@RunWith(RobolectricTestRunner.class)
public class CirclePart2JobsTest {
    private ApiService api;

    @Before
    public void consentedAndBackend() {
        // The preference is written before initAPP, so the app's initialisation already reads it
        // as set.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        // The backend is started before the API service is taken from HttpUtil. Later calls to
        // start() are used only to reach the running backend's records and its pay notice.
        LocalBackend.start();
        api = HttpUtil.getInstance().getApiService();
    }

    /** The audio screen releases the app's one player when it closes; a test's screens stay open, so the next test gets a new player. */
    @After
    public void playerReleased() {
        // The instance is taken with the application context, so each test releases the same
        // player singleton the audio screens used.
        com.seltavex.topeducation.audio.AudioPlayerPlus.getInstance(App.getInstance()).release();
    }

    /** A free circle created through the app's API by the signed-in owner. */
    private String circle(String owner, String name) {
        // Only the owner and name are set and hasPay is left untouched, unlike the paid circle
        // built in the disband test. blockingFirst waits for the first response, and its result is
        // the new circle's id, which the screens take as the "groupId" extra.
        ParamCirclePublish p = new ParamCirclePublish();
        p.setUid(owner);
        p.setGroupName(name);
        return api.createMyGroup(p).blockingFirst().getResult();
    }

    /** The circle's home with its tabs built (they come with the circle's info). */
    private static CommunityCircleDetailActivity circleHome(String groupId) {
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class,
                new Intent(App.getInstance(), CommunityCircleDetailActivity.class).putExtra("groupId", groupId));
        // getEntity stays null until the circle's info has loaded, so the tabs below are not
        // looked up too early.
        LocalBackend.waitFor(() -> home.getEntity() != null);
        return home;
    }

    /** The fragment of that type once the activity (or a fragment of it) has made it. */
    private static <F extends Fragment> F tab(FragmentActivity a, Class<F> type) {
        // settle runs inside the condition, so pending main-thread work (fragment transactions,
        // pager setup) can happen between checks. Fragments nested inside other fragments are
        // found through find's recursion.
        LocalBackend.waitFor(() -> {
            settle();
            return find(a.getSupportFragmentManager(), type) != null;
        });
        // The lambda can only answer yes or no, so the fragment is looked up once more to return
        // it. The search gives the same first match the condition saw.
        return find(a.getSupportFragmentManager(), type);
    }

    /**
     * A depth-first search through a fragment manager. Each fragment is matched by type first, and
     * only then is its child manager searched, so the first match in list order wins at each
     * level. Children are searched only for added fragments, because a fragment without a host has
     * no reachable child manager. Example: a tab page held by a pager fragment inside the activity
     * is found one level down. The result is null when no fragment of the type exists anywhere.
     */
    private static <F extends Fragment> F find(androidx.fragment.app.FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            F in = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** Taps the circle home's tab of that title and gives its page. */
    private static <F extends Fragment> F tab(CommunityCircleDetailActivity home, String title, Class<F> type) {
        // The page fragment is taken before the tab is tapped. The pager builds its fragments
        // before the tap, and the same instance is what the test keeps using afterwards.
        F page = tab(home, type);
        // The tab strip fills its titles separately from the pages, so the title must exist before
        // withText can give a view to tap.
        LocalBackend.waitFor(() -> withText(home.findViewById(R.id.magicIndicator), title) != null);
        tap(withText(home.findViewById(R.id.magicIndicator), title));
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pager);
        for (int i = 0; i < 40; i++) { // the frames a device draws while the pager slides to the page
            // ViewPager moves toward the tapped page only when computeScroll is called. Nothing
            // draws frames here, so the slide is driven by hand, with settle between steps letting
            // queued work run.
            pager.computeScroll();
            settle();
        }
        return page;
    }

    /** The list under root once it holds n rows (header included, empty view not). */
    private static RecyclerView rows(View root, int n) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // The instanceof check comes before the cast, so a missing or foreign adapter just keeps
        // the wait going. Headers are added to count(rv), so with n = 1 the wait ends as soon as a
        // header is counted, even before any data row arrives.
        LocalBackend.waitFor(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && count(rv) + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() >= n);
        settle();
        return rv;
    }

    /** The owner's header row of a list (the list wraps it in a layout of its own). */
    private static View header(RecyclerView rv) {
        // Row 0 must be a ViewGroup; its first child is the header view itself. Taps are aimed at
        // that child rather than at the outer wrapper.
        return ((android.view.ViewGroup) row(rv, 0)).getChildAt(0);
    }

    /** A picture file as the gallery would hand it back. */
    private static Intent picked(String name) throws IOException {
        // Reusing a name overwrites the earlier file in the cache directory.
        File f = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 ARGB bitmap is encoded as PNG at quality 100, which gives the app a real,
            // decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        // putIntentResult wraps the list the way PictureSelector returns a selection, so the
        // screen's result handler reads it like a real pick.
        return PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(m)));
    }

    /** Taps the view that opens the photo dialog, chooses the gallery and picks a new picture. */
    private static void pickPicture(Activity a, int opener, String name) throws IOException {
        // Both permission groups are granted before the tap, so any runtime permission check the
        // photo dialog makes finds them already held.
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.STORAGE);
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.CAMERA);
        tap(a, opener);
        tap(dialog(), R.id.tv_gallery);
        // The recorded intent is handed back unchanged. Robolectric's receiveResult matches it to
        // the request code the activity used, and getNextStartedActivityForResult gives null if
        // the tap started nothing for a result.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, picked(name));
    }

    /** The signed-in user's main screen, then a row of its Mine tab. */
    private static MainActivity mineRow(String phone, int row) {
        // Signing in comes first, so MainActivity opens as this user, and the Mine tab has to be
        // shown before its row can be tapped.
        LocalBackend.signIn(phone);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, row);
        return main;
    }

    @Test
    public void C12_ownerPublishesAnArticleThatTheArticleTabLists() throws IOException {
        // signIn returns the user's id, which the seeding calls use as uid.
        String owner = LocalBackend.signIn("13860001201");
        String groupId = circle(owner, "文章圈");
        CommunityCircleDetailActivity home = circleHome(groupId);
        CircleArticleFragment articles = tab(home, "文章", CircleArticleFragment.class);
        // With n = 1 the list is awaited only until its header exists. The owner's header row is
        // the way into the publish screen.
        tap(header(rows(articles.requireView(), 1)));
        PublishArticleActivity publish = follow(home, PublishArticleActivity.class);
        wordOn(publish.getWindow().getDecorView(), R.id.iv_right, "发布");
        EditText title = publish.findViewById(R.id.et_article_title), body = publish.findViewById(R.id.et_article_content);
        // Checks the layout order: the title field's bottom edge lies at or above the body field's
        // top edge.
        assertTrue(shown(title).getBottom() <= shown(body).getTop());
        assertEquals("请输入文章标题", title.getHint().toString());
        assertEquals("请输入文章内容", body.getHint().toString());

        // Validation runs in order. An empty title is rejected first; once title and body are
        // typed, a missing cover is rejected next; and only with a cover picked does publishing go
        // ahead.
        tap(publish, R.id.iv_right);
        assertEquals("文章标题不能为空", toast());
        type(publish, R.id.et_article_title, "期中复习");
        type(publish, R.id.et_article_content, "三条要点");
        tap(publish, R.id.iv_right);
        assertEquals("请上传文章封面", toast());
        pickPicture(publish, R.id.iv_article_cover, "cover.png");
        tap(publish, R.id.iv_right);
        // The publish screen finishes only after a successful publish, so its closing marks the
        // point at which the toast and the list can be checked.
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("文章发布成功", toast());

        RecyclerView listed = rows(articles.requireView(), 2);
        // The item count includes the header, so 2 means the header plus the one new article.
        assertEquals(2, listed.getAdapter().getItemCount());
        View row = row(listed, 1);
        assertEquals("期中复习", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The view row sits at position 1 because of the header, while getItem takes a data index,
        // so the same article is data item 0.
        tap(row, R.id.tv_nice_num);
        String articleId = articles.getMArticleAdapter().getItem(0).getId();
        LocalBackend.waitFor(() -> {
            com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity p =
                    new com.seltavex.topeducation.business.communitycircle.bean.ParamArticleEntity();
            p.setArticleId(articleId);
            // The like is checked against the server, by reading the article back through the API
            // until its good count is 1.
            return api.getArticleInfo(p).blockingFirst().getResult().getGoodCnt() == 1;
        });
    }

    @Test
    public void C12_theResourcePublishFormsAskForTheirNames() {
        String groupId = circle(LocalBackend.signIn("13860001211"), "标题圈");
        // Each entry names the class under the circle package, the extra key it reads the chosen
        // file's path from, and the hint expected on its name field. The video screen takes its
        // path under "filePath", while the other two take it under "path".
        String[][] names = {{"audio.PublishAudioActivity", "path", "请输入音频名字"},
                {"file.PublishFileActivity", "path", "请输入文件名字"}, {"video.PublishVideoActivity", "filePath", "请输入视频标题"}};
        for (String[] n : names) {
            // Only a path string is passed, and the class is resolved by name through classOf. All
            // three forms are opened for the same circle.
            Intent i = new Intent().setClassName(App.getInstance(), "com.seltavex.topeducation.business.communitycircle." + n[0])
                    .putExtra("groupId", groupId).putExtra(n[1], new File(App.getInstance().getCacheDir(), "a.mp3").getPath());
            EditText name = (EditText) shown(open(classOf(i), i).findViewById(R.id.et_article_title));
            assertEquals(n[2], name.getHint().toString());
        }
    }

    /**
     * Reads the circle back from the server as the given user sees it. The management tests check
     * their changes through this rather than through the screens.
     */
    private CircleGroupEntity groupInfo(String groupId, String uid) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(uid);
        return api.getGroupInfo(p).blockingFirst().getResult();
    }

    /** The members of a circle as the server keeps them. */
    private java.util.List<String> members(String groupId, String uid) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(uid);
        java.util.List<String> out = new java.util.ArrayList<>();
        // Each member entry is reduced to its uid, in the order the server returns them.
        api.getGroupPeopleList(p).blockingFirst().getResult().forEach(m -> out.add(m.getUid()));
        return out;
    }

    private void joins(String mobile, String groupId) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        // signIn changes the signed-in user to this member as a side effect. Callers that go on
        // acting as the owner must sign the owner in again afterwards.
        p.setUid(LocalBackend.signIn(mobile));
        api.joinGroup(p).blockingFirst();
    }

    private static CircleManagerActivity manager(String groupId) {
        CircleManagerActivity m = open(CircleManagerActivity.class,
                new Intent(App.getInstance(), CircleManagerActivity.class).putExtra("groupId", groupId));
        // The manager screen's entity is loaded from the server, and its rows are only tapped once
        // it is present.
        LocalBackend.waitFor(() -> m.getEntity() != null);
        return m;
    }

    @Test
    public void C18_ownerRenamesTheCircleAndSetsItsNoticeAndReview() {
        String owner = LocalBackend.signIn("13860001801");
        String groupId = circle(owner, "旧名");
        CircleManagerActivity m = manager(groupId);

        tap(m, R.id.tv_circle_name);
        Dialog rename = dialog();
        // The rename dialog reuses the chat input ids: et_chat for the text and tv_chat_send to
        // submit.
        type(rename.getWindow().getDecorView(), R.id.et_chat, "新名");
        tap(rename, R.id.tv_chat_send);
        LocalBackend.waitFor(() -> "修改名称成功".equals(toast()));

        tap(m, R.id.rl_circle_notice_manager);
        CircleManagerNoticeActivity notice = follow(m, CircleManagerNoticeActivity.class);
        // Clearing the field first means the blank case is tested, whatever text the screen may
        // have filled in.
        type(notice, R.id.et_circle_intro, "");
        tap(notice, R.id.iv_right);
        assertEquals("介绍不能为空", toast());
        type(notice, R.id.et_circle_intro, "周五交作业");
        tap(notice, R.id.iv_right);
        LocalBackend.waitFor(() -> "公告修改成功".equals(toast()));

        tap(m, R.id.rl_circle_authority);
        CircleManagerLimitActivity limit = follow(m, CircleManagerLimitActivity.class);
        tap(limit, R.id.iv_verify);
        // The review switch saves straight to the server when tapped, so the wait reads
        // memberReview back until it is 1.
        LocalBackend.waitFor(() -> groupInfo(groupId, owner).getMemberReview() == 1);

        // One final server read confirms that the rename and the notice both stuck. The notice
        // text comes back as the announcement.
        CircleGroupEntity g = groupInfo(groupId, owner);
        assertEquals("新名", g.getGroupName());
        assertEquals("周五交作业", g.getAnnouncement());
    }

    /** Where the control and the shown word stand on the screen: {control, word}. */
    private static android.graphics.Rect[] controlAndWord(View root, int id, String word) {
        // The label is found by its text anywhere under root, so the check fails with "no" plus
        // the word when it is absent.
        View label = withText(root, word);
        assertNotNull("no " + word, label);
        android.graphics.Rect control = new android.graphics.Rect(), at = new android.graphics.Rect();
        // Both rectangles are global visible rects, so they can be compared even when the word and
        // the control sit in different parents.
        shown(root.findViewById(id)).getGlobalVisibleRect(control);
        shown(label).getGlobalVisibleRect(at);
        return new android.graphics.Rect[]{control, at};
    }

    /** The shown word that lies on the control, as the publish buttons carry 发布 over their image. */
    private static void wordOn(View root, int id, String word) {
        android.graphics.Rect[] r = controlAndWord(root, id, word);
        // Rect.contains accepts shared edges. Example: a control at (100,10,200,60) holds a word
        // at (120,20,180,50), but not one at (90,20,150,50).
        assertTrue(word + " lies off the control", r[0].contains(r[1]));
    }

    /** The shown word in the control's row, left of it. */
    private static void wordBeside(View root, int id, String word) {
        android.graphics.Rect[] r = controlAndWord(root, id, word);
        android.graphics.Rect control = r[0], at = r[1];
        // The word must end at or left of the control's left edge, and its vertical centre must
        // lie strictly inside the control's height. Example: for a control spanning 40–100, a word
        // spanning 50–80 (centre 65) passes, but one spanning 110–130 does not.
        assertTrue(word + " is not in the row of its switch", at.right <= control.left && at.centerY() > control.top && at.centerY() < control.bottom);
    }

    @Test
    public void C18_theIntroNoticeAndAddAdminConfirmsShowTheirWords() {
        String owner = LocalBackend.signIn("13860001821");
        ParamCirclePublish p = new ParamCirclePublish();
        p.setUid(owner);
        p.setGroupName("确认圈");
        // A summary is set here, unlike in circle(), so the intro screen has text to show.
        p.setSummary("圈子简介");
        String groupId = api.createMyGroup(p).blockingFirst().getResult();
        CircleManagerActivity m = manager(groupId);
        tap(m, R.id.rl_circle_intro);
        // The same iv_right id carries 完成 on the intro and notice editors and 添加 on the add-admin
        // picker. Each screen is checked with that word on its button.
        wordOn(follow(m, com.seltavex.topeducation.business.communitycircle.manager.CircleManagerIntroActivity.class).getWindow().getDecorView(), R.id.iv_right, "完成");
        tap(m, R.id.rl_circle_notice_manager);
        wordOn(follow(m, CircleManagerNoticeActivity.class).getWindow().getDecorView(), R.id.iv_right, "完成");
        tap(m, R.id.rl_circle_manager_setting);
        CircleManagerSettingActivity setting = follow(m, CircleManagerSettingActivity.class);
        tap(setting, R.id.tv_add_manager);
        wordOn(follow(setting, CircleAddManagerActivity.class).getWindow().getDecorView(), R.id.iv_right, "添加");

        // joins leaves the member signed in, so the circle home below opens from the member's
        // side.
        joins("13860001822", groupId); // a member reads the intro: no confirm, and no word of it
        CommunityCircleDetailActivity home = circleHome(groupId);
        tap(home, R.id.tv_circle_intro);
        View done = withText(follow(home, com.seltavex.topeducation.business.communitycircle.manager.CircleManagerIntroActivity.class).getWindow().getDecorView(), "完成");
        // The word is allowed to exist only if it takes no width, which covers both a removed word
        // and a hidden one.
        assertTrue(done == null || done.getWidth() == 0);
    }

    @Test
    public void C18_thePermissionSwitchesSitInRowsWithTheirWordsUnderTheTitle() {
        String owner = LocalBackend.signIn("13860001841");
        String groupId = circle(owner, "权限圈");
        CircleManagerActivity m = manager(groupId);
        tap(m, R.id.rl_circle_authority);
        CircleManagerLimitActivity limit = follow(m, CircleManagerLimitActivity.class);
        View root = limit.getWindow().getDecorView();
        // The first switch's parent row must start at or below the title's bottom edge.
        assertTrue(shown(limit.findViewById(R.id.tv_title)).getBottom() <= ((View) limit.findViewById(R.id.iv_dynamic_show).getParent()).getTop());
        wordBeside(root, R.id.iv_dynamic_show, "显示圈子动态");
        wordBeside(root, R.id.iv_verify, "加入圈子需审核");
        tap(limit, R.id.iv_dynamic_show);
        // The dynamic switch saves when tapped, and showDynamic is read back until it is 1.
        LocalBackend.waitFor(() -> groupInfo(groupId, owner).getShowDynamic() == 1);
    }

    @Test
    public void C18_aPaidCircleCannotBeDisbandedAFreeOneCan() {
        String owner = LocalBackend.signIn("13860001811");
        ParamCirclePublish paid = new ParamCirclePublish();
        paid.setUid(owner);
        paid.setGroupName("付费圈");
        paid.setHasPay(true);
        // This circle is marked paid with an amount of 6.0; the free circle below leaves both
        // fields unset.
        paid.setPayAmount(6.0);
        String paidId = api.createMyGroup(paid).blockingFirst().getResult();
        tap(manager(paidId), R.id.tv_dismiss_circle);
        // For the paid circle the dismiss tap ends in a toast, and no confirm dialog is opened.
        assertEquals("付费圈不能解散", toast());

        String freeId = circle(owner, "免费圈");
        CircleManagerActivity m = manager(freeId);
        tap(m, R.id.tv_dismiss_circle);
        // For the free circle the dismiss asks for confirmation, and btn_clear is the confirming
        // button.
        tap(dialog(), R.id.btn_clear);
        LocalBackend.waitFor(m::isFinishing);
        assertEquals("解散圈子成功", toast());
        assertNotNull(groupInfo(paidId, owner));
        ParamCircle p = new ParamCircle();
        p.setGroupId(freeId);
        // This read sets no uid, and the disbanded circle comes back with a null result.
        assertEquals(null, api.getGroupInfo(p).blockingFirst().getResult());
    }

    @Test
    public void C19_ownerRemovesAMemberAndMakesAnotherAnAdmin() {
        String owner = LocalBackend.signIn("13860001901");
        String groupId = circle(owner, "成员圈");
        joins("13860001902", groupId);
        joins("13860001903", groupId);
        // Signing in again here only reads each member's uid. The owner is then signed in last, so
        // the manager screen opens as the owner.
        String second = LocalBackend.signIn("13860001902");
        String third = LocalBackend.signIn("13860001903");
        LocalBackend.signIn("13860001901");
        CircleManagerActivity m = manager(groupId);

        tap(m, R.id.rl_circle_manager_member);
        CircleManagerMemberManagerActivity mm = follow(m, CircleManagerMemberManagerActivity.class);
        RecyclerView rv = rows(mm.getWindow().getDecorView(), 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The member rows come in whatever order the server gives. Row 0 is used if it holds the
        // second member; otherwise row 1 is used.
        int pos = second.equals(mm.getMCircleMemberAdapter().getItem(0).getUid()) ? 0 : 1;
        // The member-manager row has a second removal control, iv_group_delete, which must stay
        // hidden here; removal goes through cl_delete.
        assertFalse("a second 移出 in the member manager", row(rv, pos).findViewById(R.id.iv_group_delete).isShown());
        tap(row(rv, pos), R.id.cl_delete);
        // Removal takes two dialogs in turn: the row's action dialog, then a confirm whose
        // btn_clear completes it.
        tap(dialog(), R.id.tv_click_comment);
        tap(dialog(), R.id.btn_clear);
        LocalBackend.waitFor(() -> "删除成功".equals(toast()));
        // Both server checks are needed: the removed member is gone and the other member stays.
        assertFalse(members(groupId, owner).contains(second));
        assertTrue(members(groupId, owner).contains(third));

        tap(m, R.id.rl_circle_manager_setting);
        CircleManagerSettingActivity setting = follow(m, CircleManagerSettingActivity.class);
        tap(setting, R.id.tv_add_manager);
        CircleAddManagerActivity add = follow(setting, CircleAddManagerActivity.class);
        RecyclerView candidates = rows(add.getWindow().getDecorView(), 1);
        int at = -1;
        // The candidate index is taken from adapter data and used as the row index, and the last
        // match wins. The index stays -1 when the third member is not listed.
        for (int i = 0; i < candidates.getAdapter().getItemCount(); i++)
            if (third.equals(add.getMCircleMemberAdapter().getItem(i).getUid())) at = i;
        assertFalse("移出 while picking an admin", row(candidates, at).findViewById(R.id.cl_delete).isShown());
        // Tapping the row selects the candidate, and iv_right then submits the selection.
        tap(row(candidates, at));
        tap(add, R.id.iv_right);
        LocalBackend.waitFor(() -> "添加管理成功".equals(toast()));
        // The admin flag is read as the promoted member sees the circle, so that member is signed
        // in first.
        LocalBackend.signIn("13860001903");
        assertTrue(groupInfo(groupId, third).isHasAdmin());
    }

    @Test
    public void C19_aCandidatesKickOutShowsItsWord() {
        String owner = LocalBackend.signIn("13860001931");
        String groupId = circle(owner, "移出圈");
        joins("13860001932", groupId);
        // The owner is signed back in after joins, so the manager screens open as the owner.
        LocalBackend.signIn("13860001931");
        CircleManagerActivity m = manager(groupId);
        tap(m, R.id.rl_circle_manager_setting);
        CircleManagerSettingActivity setting = follow(m, CircleManagerSettingActivity.class);
        tap(setting, R.id.tv_add_manager);
        View r = row(rows(follow(setting, CircleAddManagerActivity.class).getWindow().getDecorView(), 1), 0);
        // On the add-admin picker the removal control is iv_group_delete, the reverse of the
        // member manager, and it must carry the word 移出.
        wordOn(r, R.id.iv_group_delete, "移出");
        tap(r, R.id.iv_group_delete);
        assertNotNull(withText(dialog().getWindow().getDecorView(), "移出圈子"));
    }

    @Test
    public void C19_theAdminSettingsNameTheOwnerByNicknameWithoutARosterName() {
        String owner = LocalBackend.signIn("13860001921");
        CircleManagerActivity m = manager(circle(owner, "昵称圈"));
        tap(m, R.id.rl_circle_manager_setting);
        // The expected name is 用户 followed by the last four digits of the owner's phone number,
        // the same pattern the admin-list test expects of 13860001942.
        assertEquals("用户1921", text(follow(m, CircleManagerSettingActivity.class), R.id.tv_circle_name));
    }

    @Test
    public void C19_theAdminSettingsListTheAdminAloneNotTheOwner() {
        String owner = LocalBackend.signIn("13860001941");
        String groupId = circle(owner, "管理圈");
        joins("13860001942", groupId);
        // The admin's uid is read by signing in, and the owner is then signed back in before the
        // API call and the screens.
        String admin = LocalBackend.signIn("13860001942");
        LocalBackend.signIn("13860001941");
        com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager p =
                new com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager();
        p.setUid(owner);
        p.setGroupId(groupId);
        p.setMemberIds(Collections.singletonList(admin));
        // The promotion is made through the API, so this test checks only how the settings screen
        // lists admins.
        api.addAdminGroup(p).blockingFirst();
        CircleManagerActivity m = manager(groupId);
        tap(m, R.id.rl_circle_manager_setting);
        CircleManagerSettingActivity setting = follow(m, CircleManagerSettingActivity.class);
        RecyclerView admins = rows(setting.getWindow().getDecorView(), 1);
        // Exactly one row means the owner is not listed alongside the one admin.
        assertEquals(1, admins.getAdapter().getItemCount());
        assertEquals("用户1942", text(row(admins, 0), R.id.tv_name));
    }

    /** Every view of the given type under root, depth first. */
    private static <V extends View> java.util.List<V> all(View root, Class<V> type) {
        java.util.List<V> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                out.addAll(all(((android.view.ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** Taps the row of a dialog's list that shows the text. */
    private static void choose(Dialog d, String text) {
        // Only the first RecyclerView in the dialog is searched.
        RecyclerView rv = all(d.getWindow().getDecorView(), RecyclerView.class).get(0);
        // count(rv) bounds the scan, and the first row holding the text is tapped. A missing row
        // ends the test with an AssertionError naming the text.
        for (int i = 0; i < count(rv); i++)
            if (withText(row(rv, i), text) != null) {
                tap(row(rv, i));
                return;
            }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void C17_anOperatorPublishesAPkAndAMemberVotesOnce() {
        String owner = LocalBackend.signIn("13860001701");
        // The role is written before the circle's home is opened.
        com.seltavex.topeducation.utils.SpUtil.putString("sysRole", "119"); // an operator's session, as the login keeps it
        String groupId = circle(owner, "辩论圈");
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CirclePKFragment pks =
                tab(home, "PK", com.seltavex.topeducation.business.communitycircle.fragment.CirclePKFragment.class);
        tap(header(rows(pks.requireView(), 1)));
        com.seltavex.topeducation.business.communitycircle.pk.PublishPkActivity publish =
                follow(home, com.seltavex.topeducation.business.communitycircle.pk.PublishPkActivity.class);

        tap(publish, R.id.iv_right);
        // Validation runs in order: an empty title is rejected first, and with title and both
        // options typed, a missing deadline is rejected next.
        assertEquals("pk 的标题不能为空", toast());
        type(publish, R.id.et_pk_title, "作业该不该多");
        type(publish, R.id.et_operation_a, "该");
        type(publish, R.id.et_operation_b, "不该");
        tap(publish, R.id.iv_right);
        assertEquals("截止时间不能为空", toast());
        tap(publish, R.id.rl_time);
        View content = publish.findViewById(android.R.id.content);
        // The first wheel view in the picker overlay is moved one step past its current item
        // before 确定 confirms the choice.
        com.bigkoo.pickerview.lib.WheelView year = all(content, com.bigkoo.pickerview.lib.WheelView.class).get(0);
        year.setCurrentItem(year.getCurrentItem() + 1);
        tap(withText(content, "确定"));
        tap(publish, R.id.iv_right);
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("PK 发布成功", toast());
        RecyclerView listed = rows(pks.requireView(), 2);
        View card = row(listed, 1);
        // The card's title is looked up inside pkView, the view that holds the PK's title on the
        // card.
        assertEquals("作业该不该多", ((TextView) card.findViewById(R.id.pkView).findViewById(R.id.tv_pk_title)).getText().toString());
        // Data item 0 is the new PK; its view sits at row 1, after the header.
        String pkId = String.valueOf(pks.getMPkAdapter().getItem(0).getId());

        // The role is cleared before the member acts, so the member's session does not carry the
        // operator role.
        com.seltavex.topeducation.utils.SpUtil.putString("sysRole", "");
        joins("13860001702", groupId);
        // the member's way: Mine tab, 圈子, the PK's card in the discovery feed, its detail
        mineRow("13860001702", R.id.rl_mine_circle);
        com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity detail = pkFromFeed(pkId);
        LocalBackend.waitFor(() -> "0人已参与".equals(text(detail.getMHeadView(), R.id.tv_join_num)));
        tap(detail.getMHeadView(), R.id.tv_option_b);
        // The second tap on the same option is what the later count checks: after reopening,
        // participation must read 1, not 2.
        tap(detail.getMHeadView(), R.id.tv_option_b);
        mineRow("13860001702", R.id.rl_mine_circle);
        com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity again = pkFromFeed(pkId);
        // The PK is opened afresh through the feed, so the count and selection come from the
        // server rather than from the first detail screen.
        LocalBackend.waitFor(() -> "1人已参与".equals(text(again.getMHeadView(), R.id.tv_join_num)));
        assertEquals("1", text(again.getMHeadView(), R.id.tv_vote_right));
        // The B option is shown as selected again after the reopen, which matches the one counted
        // vote.
        assertTrue(again.getMHeadView().findViewById(R.id.tv_option_b).isSelected());
    }

    @Test
    public void C17_aMemberOpeningAPkSeesNoCommentOfAnotherPk() {
        String owner = LocalBackend.signIn("13860001711");
        String groupId = circle(owner, "两场辩论");
        String first = pk(owner, groupId, "作业该不该多");
        String second = pk(owner, groupId, "午休该不该长");
        com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity c = new com.seltavex.topeducation.business.communitycircle.bean.ParamPkEntity();
        c.setUid(owner);
        c.setPkId(first);
        c.setContent("第一场的评论");
        // The comment goes only to the first PK, through the API.
        api.pkComment(c).blockingFirst();

        mineRow("13860001712", R.id.rl_mine_circle);
        com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity detail = pkFromFeed(second);
        LocalBackend.waitFor(() -> "午休该不该长".equals(text(detail.getMHeadView(), R.id.tv_pk_title)));
        // The absence of a comment can't be waited for, so the main looper is idled for a second
        // to let any comment loading finish before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, withText(detail.findViewById(R.id.recyclerView), "第一场的评论"));
    }

    /** A PK of two options published through the app's API by the signed-in owner. */
    private String pk(String owner, String groupId, String title) {
        com.seltavex.topeducation.business.communitycircle.bean.ParamPkPublishEntity p = new com.seltavex.topeducation.business.communitycircle.bean.ParamPkPublishEntity();
        p.setUid(owner);
        p.setGroupId(groupId);
        p.setTitle(title);
        // A fixed far-off expiry keeps the PK open whenever the test runs.
        p.setExpireTime("2099-01-01 00:00:00");
        java.util.List<com.seltavex.topeducation.business.communitycircle.bean.ParamPkOptions> options = new java.util.ArrayList<>();
        // Two options are built, A with 该 and B with 不该, matching what the UI test types.
        for (String symbol : new String[] {"A", "B"}) {
            com.seltavex.topeducation.business.communitycircle.bean.ParamPkOptions o = new com.seltavex.topeducation.business.communitycircle.bean.ParamPkOptions();
            o.setSymbol(symbol);
            o.setValue(symbol.equals("A") ? "该" : "不该");
            options.add(o);
        }
        p.setOptions(options);
        return api.publishPK(p).blockingFirst().getResult();
    }

    /** In the circles home just opened, taps the PK's card of the discovery feed and opens its detail. */
    private static com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity pkFromFeed(String pkId) {
        // mineRow's tap on the circle row must have started this screen, which is why the helper
        // is called right after mineRow.
        com.seltavex.topeducation.business.home.MinePageActivity circles = follow(com.seltavex.topeducation.business.home.MinePageActivity.class);
        com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment find =
                tab(circles, com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment.class);
        // Waiting for two rows gives the feed its header plus at least one card.
        RecyclerView feed = rows(find.requireView(), 2);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) feed.getAdapter();
        int at = -1;
        for (int i = 0; i < count(feed); i++)
            if (pkId.equals(((com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity) a.getData().get(i)).getBizId())) at = i;
        // The data index is shifted by the header count to reach the view row. Example: with one
        // header, data item 0 is tapped at row 1.
        tap(row(feed, at + a.getHeaderLayoutCount()));
        return follow(com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity.class);
    }

    @Test
    public void C20_ownerApprovesAJoinRequestAndSeesLikesAndCommentsReceived() {
        String owner = LocalBackend.signIn("13860002001");
        String groupId = circle(owner, "审核圈");
        com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager review =
                new com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager();
        review.setGroupId(groupId);
        review.setUid(owner);
        review.setActionType("1");
        // Review is switched on through the API before anyone asks to join, so a join must wait
        // for approval.
        api.setGroupMemberReview(review).blockingFirst();

        // another user finds the circle among the recommended ones and taps 加入
        CommunityCircleDetailActivity home = recommended("13860002002", groupId);
        tap(home, R.id.iv_join);
        String asker = LocalBackend.signIn("13860002002");
        // Under review the join tap leaves the asker outside the member list.
        assertFalse(members(groupId, owner).contains(asker));

        // the owner: Mine tab, messages, 我的圈子消息, 圈子申请, approve
        com.seltavex.topeducation.business.chat.circle.CircleMsgActivity msgs = circleMessages("13860002001");
        // The one join request counts as one unread message on the circle-messages screen.
        LocalBackend.waitFor(() -> "未读消息 1".equals(text(msgs, R.id.tv_unread_count)));
        tap(msgs, R.id.tv_circle_request);
        com.seltavex.topeducation.business.chat.circle.CircleRequestListActivity requests =
                follow(com.seltavex.topeducation.business.chat.circle.CircleRequestListActivity.class);
        // The request list lives in a fragment of the request screen, so the fragment is found
        // before its rows are awaited.
        RecyclerView rv = rows(tab(requests, com.seltavex.topeducation.business.chat.circle.CircleRequestFragment.class).requireView(), 1);
        tap(row(rv, 0), R.id.iv_request);
        LocalBackend.waitFor(() -> members(groupId, owner).contains(asker));

        // the new member likes and comments on the owner's post; the owner's message screens list both
        com.seltavex.topeducation.business.publish.bean.ParamPublishCircle post =
                new com.seltavex.topeducation.business.publish.bean.ParamPublishCircle();
        post.setUid(owner);
        post.setGroupId(groupId);
        post.setContent("本周作业");
        String dynamicId = api.insert_group_dynamic(post).blockingFirst().getResult();
        // The asker is signed in again before liking and commenting, because circleMessages signed
        // the owner in.
        LocalBackend.signIn("13860002002");
        com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood like =
                new com.seltavex.topeducation.business.communitycircle.bean.ParamCircleClickGood();
        like.setUid(asker);
        like.setDynamicId(dynamicId);
        api.clickGoodDynamic(like).blockingFirst();
        ParamCircle comment = new ParamCircle();
        comment.setUid(asker);
        comment.setDynamicId(dynamicId);
        comment.setContent("收到");
        // getCircleComment is the call that posts the comment, with the asker as uid and the
        // content to post.
        api.getCircleComment(comment).blockingFirst();
        com.seltavex.topeducation.business.chat.circle.CircleMsgActivity again = circleMessages("13860002001");
        // The like and the comment bring the owner's unread count to 2, after the approved
        // request.
        LocalBackend.waitFor(() -> "未读消息 2".equals(text(again, R.id.tv_unread_count)));
        tap(again, R.id.tv_circle_good);
        RecyclerView liked = rows(follow(com.seltavex.topeducation.business.chat.circle.CircleGoodActivity.class).getWindow().getDecorView(), 1);
        // The like entry shows the liked post's content under tv_title.
        assertEquals("本周作业", text(row(liked, 0), R.id.tv_title));
        tap(again, R.id.tv_circle_comment);
        RecyclerView commented = rows(follow(com.seltavex.topeducation.business.chat.circle.CircleCommentActivity.class).getWindow().getDecorView(), 1);
        // The comment entry shows the comment text under tv_dy_content.
        assertEquals("收到", text(row(commented, 0), R.id.tv_dy_content));
    }

    /** Mine tab, 我的消息, then the hub's 我的圈子消息 row (in the header, or the empty view when there is no chat). */
    private static com.seltavex.topeducation.business.chat.circle.CircleMsgActivity circleMessages(String phone) {
        mineRow(phone, R.id.rl_mine_msg);
        com.seltavex.topeducation.business.chat.ConversationListActivity hub = follow(com.seltavex.topeducation.business.chat.ConversationListActivity.class);
        // The circle-messages entry is found by its text, because it can sit in the hub's header
        // or in its empty view.
        tap(withText(hub.getWindow().getDecorView(), "我的圈子消息"));
        return follow(com.seltavex.topeducation.business.chat.circle.CircleMsgActivity.class);
    }

    /** A file on the device's storage, where the file pickers look. */
    private static File onDevice(String name, String text) throws IOException {
        // The file lands under external storage, where the pickers list files. Its content only
        // has to exist; it is not real media.
        File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
        // Parent folders such as Documents or Music may not exist on a fresh run.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Follows the picker the host started for a result: ticks the named file, taps Done, hands the result back. */
    private static void pickFile(Activity host, String name) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no picker started", asked);
        // Robolectric records started activities without running them, so the picker is built from
        // the recorded intent. setup then takes it through its start-up lifecycle.
        Activity picker = Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(asked.intent), asked.intent).setup().get();
        android.widget.ListView lv = all(picker.getWindow().getDecorView(), android.widget.ListView.class).get(0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (name.equals(lv.getAdapter().getItem(i))) lv.performItemClick(lv, i, i);
        withText(picker.getWindow().getDecorView(), "Done").performClick();
        // The picker's own result code and intent are handed back against the recorded request
        // intent, so the host sees the picker's answer as it would on a device.
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            // The intent must name a component. A missing class becomes an AssertionError, and the
            // cast to an Activity subclass is unchecked.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the first stage, grade and subject in the label picker shown over the activity. */
    private static void pickLabel(Activity a) {
        // Confirming without moving any wheel keeps their initial positions, which are the first
        // stage, grade and subject.
        tap(withText(a.findViewById(android.R.id.content), "确定"));
    }

    @Test
    public void C15_ownerUploadsADocumentThatTheFileTabListsAndPreviews() throws IOException {
        String owner = LocalBackend.signIn("13860001501");
        String groupId = circle(owner, "文件圈");
        onDevice("Documents/期末试卷.pdf", "%PDF-1.4 test");
        // Storage is granted before the file tab is used, so the picker can be started and the
        // device file listed.
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.STORAGE);
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleFileFragment files =
                tab(home, "文件", com.seltavex.topeducation.business.communitycircle.fragment.CircleFileFragment.class);
        // The header tap is what starts the file picker; pickFile then answers it.
        tap(header(rows(files.requireView(), 1)));
        pickFile(home, "期末试卷.pdf");
        com.seltavex.topeducation.business.communitycircle.file.PublishFileActivity publish =
                follow(home, com.seltavex.topeducation.business.communitycircle.file.PublishFileActivity.class);

        tap(publish, R.id.iv_right);
        assertEquals("文件名字不能为空", toast());
        type(publish, R.id.et_article_title, "期末试卷");
        tap(publish, R.id.iv_right);
        // Validation runs in order: an empty name is rejected first, and with a name typed, a
        // missing label is rejected next.
        assertEquals("请选择标签", toast());
        tap(publish, R.id.rl_select_grade);
        LocalBackend.waitFor(() -> !publish.getMStageList().isEmpty());
        // The second tap on the grade row is made only once the stage list has been filled after
        // the first tap. pickLabel then confirms the picker over the screen.
        tap(publish, R.id.rl_select_grade);
        pickLabel(publish);
        tap(publish, R.id.iv_right);
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("上传成功", toast());

        RecyclerView listed = rows(files.requireView(), 2);
        // The row shows the picked file's name with its extension, not the typed name.
        assertEquals("期末试卷.pdf", ((TextView) row(listed, 1).findViewById(R.id.tv_file_name)).getText().toString());
        tap(row(listed, 1));
        com.seltavex.topeducation.business.filebrower.FileBrowseActivity browse =
                follow(home, com.seltavex.topeducation.business.filebrower.FileBrowseActivity.class);
        // The browser is checked by waiting for any text view whose text begins with PDF.
        LocalBackend.waitFor(() -> all(browse.getWindow().getDecorView(), TextView.class).stream().anyMatch(t -> t.getText().toString().startsWith("PDF")));
    }

    @Test
    public void C14_ownerUploadsAnAudioThatTheAudioTabListsAndOpens() throws IOException {
        String owner = LocalBackend.signIn("13860001401");
        String groupId = circle(owner, "音频圈");
        onDevice("Music/课文朗读.mp3", "ID3 test");
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment audio =
                tab(home, "音频", com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment.class);
        // In the audio tab the upload control sits in row 0 and is tapped directly, rather than
        // through header().
        tap(row(rows(audio.requireView(), 1), 0), R.id.iv_upload_file);
        pickFile(home, "课文朗读.mp3");
        com.seltavex.topeducation.business.communitycircle.audio.PublishAudioActivity publish =
                follow(home, com.seltavex.topeducation.business.communitycircle.audio.PublishAudioActivity.class);

        tap(publish, R.id.iv_right);
        assertEquals("音频名字不能为空", toast());
        type(publish, R.id.et_article_title, "课文朗读");
        tap(publish, R.id.iv_right);
        assertEquals("请选择标签", toast());
        tap(publish, R.id.rl_select_grade);
        LocalBackend.waitFor(() -> !publish.getMStageList().isEmpty());
        tap(publish, R.id.rl_select_grade);
        pickLabel(publish);
        tap(publish, R.id.iv_right);
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("上传成功", toast());

        RecyclerView listed = rows(audio.requireView(), 2);
        assertEquals(2, listed.getAdapter().getItemCount());
        tap(row(listed, 1));
        com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity detail =
                follow(home, com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity.class);
        LocalBackend.waitFor(() -> "课文朗读".equals(text(detail, R.id.tv_audio_title)));
        tap(detail, R.id.iv_play);
        // The main looper is idled a second per check, so the player's progress updates run. The
        // wait ends on a total of 01:00 and a current time that has left 00:00.
        LocalBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return "01:00".equals(text(detail, R.id.tv_total)) && !"00:00".equals(text(detail, R.id.tv_current));
        });
        assertTrue(com.seltavex.topeducation.audio.AudioPlayerPlus.getInstance(detail).isPlaying());

        tap(detail, R.id.tv_common_goods);
        String resId = detail.getIntent().getStringExtra("resId");
        // The like is checked on the backend's raw "res" records, by matching the resource id
        // passed to the detail screen.
        LocalBackend.waitFor(() -> LocalBackend.start().records("res").stream().anyMatch(r -> resId.equals(r.get("id").getAsString()) && r.get("goodCnt").getAsInt() == 1));
        tap(detail, R.id.tv_common_comment);
        Dialog sheet = dialog();
        // Commenting takes two layers: the comment sheet, then the typing dialog that rl_edit
        // opens over it.
        tap(sheet, R.id.rl_edit);
        type(dialog().getWindow().getDecorView(), R.id.et_chat, "读得真好");
        tap(dialog(), R.id.tv_chat_send);
        waitToast("评论成功");
        // The new comment is looked for inside the first sheet, which must list it after sending.
        LocalBackend.waitFor(() -> withText(sheet.getWindow().getDecorView(), "读得真好") != null);
    }

    @Test
    public void C14_playAfterAPauseGoesOnFromWhereItStopped() {
        String owner = LocalBackend.signIn("13860001411");
        String groupId = circle(owner, "朗读圈");
        // The file is uploaded as multipart form data with the audio/mpeg type, and the returned
        // file id ties the resource to it.
        okhttp3.RequestBody mp3 = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("file", "春晓.mp3",
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("audio/mpeg"), "ID3 test")).build();
        com.seltavex.topeducation.business.communitycircle.bean.ParamCircleAddResEntity res =
                new com.seltavex.topeducation.business.communitycircle.bean.ParamCircleAddResEntity();
        res.setUid(owner);
        res.setGroupId(groupId);
        res.setResName("春晓");
        res.setResType(3);
        res.setFileId(api.uploadFile(mp3).blockingFirst().getResult().getFileId());
        api.addResDirs(res).blockingFirst();

        // The listener is another user, reaching the circle through the recommended list.
        CommunityCircleDetailActivity home = recommended("13860001412", groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment audio =
                tab(home, "音频", com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment.class);
        RecyclerView listed = rows(audio.requireView(), 1);
        // Rows are found by the uploaded file's name, 春晓.mp3, not by the resource name.
        LocalBackend.waitFor(() -> row(listed, "春晓.mp3") != null);
        tap(row(listed, "春晓.mp3"));
        com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity detail =
                follow(home, com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity.class);
        LocalBackend.waitFor(() -> "春晓".equals(text(detail, R.id.tv_audio_title)));
        tap(detail, R.id.iv_play);
        LocalBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // The times are zero-padded mm:ss strings, so string order follows time order.
            // Example: "00:10" compares above "00:03".
            return text(detail, R.id.tv_current).compareTo("00:03") >= 0;
        });
        tap(detail, R.id.iv_play); // pause
        String paused = text(detail, R.id.tv_current);
        tap(detail, R.id.iv_play); // play again
        LocalBackend.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return !paused.equals(text(detail, R.id.tv_current));
        });
        // A restart from the beginning would show a time at or below the paused one, so a strictly
        // later time means playback resumed from where it stopped.
        assertTrue(text(detail, R.id.tv_current) + " after " + paused, text(detail, R.id.tv_current).compareTo(paused) > 0);
    }

    /** Another user's way to a circle: Mine tab, 圈子, the circle among the recommended ones, its home. */
    private static CommunityCircleDetailActivity recommended(String phone, String groupId) {
        mineRow(phone, R.id.rl_mine_circle);
        com.seltavex.topeducation.business.home.MinePageActivity circles = follow(com.seltavex.topeducation.business.home.MinePageActivity.class);
        // The feed's first row holds a list of its own, the recommended circles, and that nested
        // list is what gets searched.
        RecyclerView offered = row(rows(tab(circles,
                com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment.class).requireView(), 1), 0).findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(offered) > 0);
        int at = -1;
        for (int i = 0; i < count(offered); i++)
            if (groupId.equals(String.valueOf(((CircleGroupEntity) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) offered.getAdapter()).getData().get(i)).getGroupId()))) at = i;
        tap(row(offered, at));
        CommunityCircleDetailActivity home = follow(CommunityCircleDetailActivity.class);
        LocalBackend.waitFor(() -> home.getEntity() != null);
        return home;
    }

    /** Stands in for the payment service in the paid-path test alone: 9000, and the service's notice. */
    @org.robolectric.annotation.Implements(com.alipay.sdk.app.PayTask.class)
    public static class PaidPayTask {
        @org.robolectric.annotation.Implementation
        protected void __constructor__(Activity activity) {
        }

        @org.robolectric.annotation.Implementation
        protected java.util.Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // The order number is read from the order string up to the next ampersand. Example:
            // "a=1&out_trade_no=X7&b=2" gives X7.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
            assertTrue(orderInfo, m.find());
            // The backend is told the order was paid before the result map goes back to the app.
            LocalBackend.start().payNotice(m.group(1));
            java.util.Map<String, String> r = new java.util.HashMap<>();
            r.put("resultStatus", "9000");
            return r;
        }
    }

    /** A paid article of 600 characters, as another client may publish it. */
    private String paidArticle(String owner, String groupId) {
        ParamPublishArticleEntity a = new ParamPublishArticleEntity();
        a.setUid(owner);
        a.setGroupId(groupId);
        a.setTitle("压轴题解析");
        // A char array starts as 600 zero chars, and replacing each one gives 600 copies of 析.
        a.setContent(new String(new char[600]).replace('\0', '析'));
        a.setHasPay(true);
        a.setPayAmount(6.0);
        return api.publishArticle(a).blockingFirst().getResult();
    }

    private static CircleArticleDetailActivity article(String id) {
        CircleArticleDetailActivity d = open(CircleArticleDetailActivity.class,
                new Intent(App.getInstance(), CircleArticleDetailActivity.class).putExtra("articleId", id));
        // The detail screen is used only once its title text has loaded.
        LocalBackend.waitFor(() -> !text(d, R.id.tv_article_title).isEmpty());
        return d;
    }

    @Test
    public void C13_aPaidArticleStaysLockedWhenTheRewardIsUnpaid() {
        String owner = LocalBackend.signIn("13860001301");
        String id = paidArticle(owner, circle(owner, "解析圈"));
        LocalBackend.signIn("13860001302");
        CircleArticleDetailActivity d = article(id);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_reward).getVisibility());
        // The price set on the article, 6.0, shows in the reward text as ¥6.0.
        assertEquals("打赏¥6.0，查看完整内容", text(d, R.id.tv_reward));

        tap(d, R.id.tv_article_detail_goods);
        // The like count is read right after the tap, with no wait.
        assertEquals("1", text(d, R.id.tv_article_detail_goods));
        tap(d, R.id.tv_reward);
        tap(dialog(), R.id.tv_finish);
        // Without the shadow, the payment outcome can be either of two toasts, and both are
        // accepted.
        LocalBackend.waitFor(() -> "支付失败".equals(toast()) || "取消支付".equals(toast()));
        // A fresh detail screen shows that the article stays locked and that the earlier like was
        // kept by the server.
        CircleArticleDetailActivity again = article(id);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_reward).getVisibility());
        assertEquals("1", text(again, R.id.tv_article_detail_goods));
    }

    @Test
    public void C13_aRecommendedArticleShowsItsTitleOverAShortenedBody() {
        String owner = LocalBackend.signIn("13860001321");
        String groupId = circle(owner, "推荐圈");
        String id = paidArticle(owner, groupId);
        // A second article in the circle gives the detail screen something to recommend.
        paidArticle(owner, groupId);
        CircleArticleDetailActivity d = article(id);
        View r = row(rows(tab(d, com.seltavex.topeducation.business.communitycircle.article.CircleArticleRecommendFragment.class).requireView(), 1), 0);
        TextView title = r.findViewById(R.id.tv_common_title), body = r.findViewById(R.id.tv_common_content);
        assertEquals("压轴题解析", title.getText().toString());
        assertTrue(shown(title).getBottom() <= body.getTop());
        // The body is held to at most three lines.
        assertTrue(body.getLineCount() <= 3);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PaidPayTask.class)
    public void C13_aPaidRewardUnlocksTheArticle() {
        String owner = LocalBackend.signIn("13860001311");
        String id = paidArticle(owner, circle(owner, "解析圈"));
        LocalBackend.signIn("13860001312");
        CircleArticleDetailActivity d = article(id);
        tap(d, R.id.tv_reward);
        tap(dialog(), R.id.tv_finish);
        LocalBackend.waitFor(() -> "支付成功".equals(toast()));
        // After the shadow reports payment, the next activity started from the detail screen must
        // be PaySuccessActivity.
        assertEquals(com.seltavex.topeducation.business.communitycircle.order.PaySuccessActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        LocalBackend.waitFor(() -> d.findViewById(R.id.tv_reward).getVisibility() == View.GONE);
        // Integer.MAX_VALUE max lines means the unlocked body is not cut short.
        assertEquals(Integer.MAX_VALUE, ((TextView) d.findViewById(R.id.tv_content)).getMaxLines());
    }

    @Test
    public void C16_ownerNamesACollectionAndAddsAVideoThatPlays() throws IOException {
        com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity pack = packWithAVideo("13860001601", "视频圈");
        // Every media source now reports a 60-second length with no preparation delay. This is set
        // before the tap, so the player finds it when it prepares.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        tap(row(rows(pack.getWindow().getDecorView(), 2), 1));
        com.seltavex.topeducation.business.video.VideoPlayerDetailActivity player =
                follow(pack, com.seltavex.topeducation.business.video.VideoPlayerDetailActivity.class);
        LocalBackend.waitFor(() -> player.getEntity() != null);
        // the resource's own file is the one played
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(player.getEntity().getCdnUrl()),
                shadowOf(com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getMediaPlayer()).getDataSource());
        // The video manager is a singleton, so its players are released before the next test.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Test
    public void C16_aCommentTypedFromThePlayersBarRaisesTheBarsCount() throws IOException {
        com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity pack = packWithAVideo("13860001611", "评论视频圈");
        tap(row(rows(pack.getWindow().getDecorView(), 2), 1));
        com.seltavex.topeducation.business.video.VideoPlayerDetailActivity player =
                follow(pack, com.seltavex.topeducation.business.video.VideoPlayerDetailActivity.class);
        LocalBackend.waitFor(() -> player.getEntity() != null);
        // The comment count starts at 0, before the bar is used.
        assertEquals("0", text(player, R.id.tv_video_comment));
        tap(player, R.id.tv_comment);
        Dialog box = dialog();
        type(box.getWindow().getDecorView(), R.id.et_chat, "颜色真好看");
        // The video comment box sends through iv_chat_send rather than the tv_chat_send used
        // elsewhere.
        tap(box, R.id.iv_chat_send);
        waitToast("评论成功");
        // The count is awaited as text, so the bar must refresh after the toast.
        LocalBackend.waitFor(() -> "1".equals(text(player, R.id.tv_video_comment)));
    }

    /** C16's path: the owner names a collection in a new circle's video tab and uploads a video into it. */
    private com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity packWithAVideo(String phone, String circleName) throws IOException {
        String owner = LocalBackend.signIn(phone);
        String groupId = circle(owner, circleName);
        // The file only needs a real path; its bytes are not a playable video.
        File video = onDevice("Movies/实验.mp4", "not really a video");
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.STORAGE);
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleVideoFragment videos =
                tab(home, "视频", com.seltavex.topeducation.business.communitycircle.fragment.CircleVideoFragment.class);
        // Row 0 of the video tab opens a dialog of actions, and choose taps the 创建合集 row.
        tap(row(rows(videos.requireView(), 1), 0));
        choose(dialog(), "创建合集");
        Dialog name = dialog();
        type(name.getWindow().getDecorView(), R.id.et_package, "化学实验");
        tap(name, R.id.tv_ok);
        // The new collection appears as row 1, after row 0's create entry.
        RecyclerView tiles = rows(videos.requireView(), 2);
        assertEquals("化学实验", ((TextView) row(tiles, 1).findViewById(R.id.tv_video_name)).getText().toString());
        tap(row(tiles, 1));
        com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity pack =
                follow(home, com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity.class);

        // Row 0 of the collection starts the gallery for a result, and the video's path is handed
        // back as the picked media.
        tap(row(rows(pack.getWindow().getDecorView(), 1), 0));
        Intent gallery = shadowOf(pack).getNextStartedActivityForResult().intent;
        LocalMedia m = new LocalMedia();
        m.setPath(video.getAbsolutePath());
        shadowOf(pack).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(m))));
        com.seltavex.topeducation.business.communitycircle.video.PublishVideoActivity publish =
                follow(pack, com.seltavex.topeducation.business.communitycircle.video.PublishVideoActivity.class);
        tap(publish, R.id.iv_right);
        assertEquals("视频标题不能为空", toast());
        type(publish, R.id.et_article_title, "焰色反应");
        // The grade row is tapped, the stage list is awaited, and the row is tapped again, as in
        // the file and audio uploads, before pickLabel confirms.
        tap(publish, R.id.rl_select_grade);
        LocalBackend.waitFor(() -> !publish.getMStageList().isEmpty());
        tap(publish, R.id.rl_select_grade);
        pickLabel(publish);
        tap(publish, R.id.iv_right);
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("上传成功", toast());

        RecyclerView inPack = rows(pack.getWindow().getDecorView(), 2);
        // The uploaded video is listed at row 1 of the collection under the typed title.
        assertEquals("焰色反应", ((TextView) row(inPack, 1).findViewById(R.id.tv_video_name)).getText().toString());
        return pack;
    }
}
