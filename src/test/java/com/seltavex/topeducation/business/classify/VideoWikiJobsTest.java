/*
 * Robolectric tests for the video feed, the video detail screen, the category catalogue, the wiki
 * tab and the H5 game screens, run against LocalBackend. The tests drive the screens through the
 * Ui helpers and then check what the server stored, through ApiService calls (video, collects) or
 * a raw HTTP call (identityKept). Playback is checked on Robolectric's MediaPlayer shadow, whose
 * every source is given a one-minute length in setup. Setup writes the consent flag, initialises
 * the app, starts the backend and only then takes the ApiService, so that the service is taken
 * after the backend is up.
 */
package com.seltavex.topeducation.business.classify;

import static com.seltavex.topeducation.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.Ui;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.ParamClassifyData;
import com.seltavex.topeducation.business.ParamPage;
import com.seltavex.topeducation.business.classify.entity.CircleClassifyEntity;
import com.seltavex.topeducation.business.classify.entity.CollectEntity;
import com.seltavex.topeducation.business.classify.video.VideoDetailActivity;
import com.seltavex.topeducation.business.common.H5GameActivity;
import com.seltavex.topeducation.business.common.H5SplashActivity;
import com.seltavex.topeducation.business.home.NewListVideoFragment;
import com.seltavex.topeducation.business.login.LoginActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.seltavex.topeducation.widget.MessageEvent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** V1-V6 videos, the category catalogue and the wiki tab, H5 games. */
@RunWith(RobolectricTestRunner.class)
public class VideoWikiJobsTest {
    /**
     * Assigned in setup once the backend is running; the server checks go through it.
     */
    private ApiService api;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        api = HttpUtil.getInstance().getApiService();
        // Robolectric's MediaPlayer plays any address for a minute (the stand-in decodes nothing)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Whether the platform player plays the server's file of that name. */
    private static boolean plays(String file) {
        // True only when a player exists, its shadow is STARTED and its source is exactly baseUrl
        // + "files/" + file. For example, "video305" must match baseUrl + "files/video305".
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(mp).getDataSource().equals(DataSource.toDataSource(LocalBackend.start().baseUrl() + "files/" + file));
    }

    // ------------------------------------------------------------------ helpers

    private CircleClassifyEntity video(String uid, String dataId) {
        ParamClassifyData p = new ParamClassifyData();
        p.setUid(uid);
        p.setDataId(dataId);
        // blockingFirst holds the test thread until the server answers, so the value reflects the
        // server's state at that moment and not what the screen shows.
        return api.getDataVideoInfo(p).blockingFirst().getResult();
    }

    private List<CollectEntity> collects(String uid) {
        ParamPage p = new ParamPage();
        p.setUid(uid);
        return api.queryCollectList(p).blockingFirst().getResult();
    }

    /**
     * The first fragment that is not hidden, in the fragment manager's order, is taken as the
     * visible tab. Returns null if every fragment is hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static MainActivity mainOnTab(int tab) {
        MainActivity main = open(MainActivity.class);
        tap(main, tab);
        // Only the classify tab gets the extra tap; the other tabs are returned as they open.
        if (tab == R.id.tv_classify) {
            tap(main, R.id.rl_guide); // the wiki tab's first-visit guide covers the page until tapped
        }
        return main;
    }

    // ------------------------------------------------------------------ V1

    @Test
    public void V1_theVideoFeedListsVideosAndLikeAndCollectAreStoredAndATapOpensTheVideo() {
        String uid = LocalBackend.signIn("13840001101");
        MainActivity main = mainOnTab(R.id.rl_community);
        NewListVideoFragment feed = (NewListVideoFragment) shown(main);
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        // More than one item is awaited because the adapter can count items other than videos
        // before the feed arrives.
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        View first = row(list, "从抛物线看二次函数的性质");
        assertNotNull(first);
        // A row measuring 1000 px or more would mean the item did not get its list size.
        assertTrue(first.getMeasuredHeight() < 1000);
        // The server's like count is taken before the tap, so the check below is relative: 7
        // before must become 8 after.
        int before = video(uid, "305").getGoodCnt();

        tap(first, R.id.tv_good);
        LocalBackend.waitFor(() -> video(uid, "305").isHasGood());
        assertEquals(before + 1, video(uid, "305").getGoodCnt());

        // The row is looked up again before each tap instead of reusing first.
        tap(row(list, "从抛物线看二次函数的性质"), R.id.tv_collect);
        LocalBackend.waitFor(() -> video(uid, "305").isHasCollect());
        // The collect record points at the video through bizId. get(0) takes it as the only one,
        // because this user had collected nothing.
        assertEquals("305", collects(uid).get(0).getBizId());
        assertEquals("收藏成功", toast());
        // A second tap on the same button toggles the collect off.
        tap(row(list, "从抛物线看二次函数的性质"), R.id.tv_collect);
        LocalBackend.waitFor(() -> !video(uid, "305").isHasCollect());
        assertEquals("取消成功", toast());
        // With nothing collected the server may answer with either null or an empty list, and both
        // are accepted.
        assertTrue(collects(uid) == null || collects(uid).isEmpty());

        tap(row(list, "从抛物线看二次函数的性质"));
        Intent next = started(VideoDetailActivity.class);
        assertEquals(VideoDetailActivity.class.getName(), target(next));
        assertEquals("305", next.getStringExtra("dataId"));
    }

    @Test
    public void V1_aRowsLikeCountLikesTheVideoAndShowsItLiked() {
        String uid = LocalBackend.signIn("13840001103");
        MainActivity main = mainOnTab(R.id.rl_community);
        RecyclerView list = ((NewListVideoFragment) shown(main)).requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        int before = video(uid, "305").getGoodCnt();
        tap(row(list, "从抛物线看二次函数的性质"), R.id.tv_good);
        LocalBackend.waitFor(() -> video(uid, "305").isHasGood());
        // The row is found again after the like, so its label is read from the row as the list
        // shows it now.
        android.widget.TextView good = row(list, "从抛物线看二次函数的性质").findViewById(R.id.tv_good);
        assertEquals(String.valueOf(before + 1), good.getText().toString());
        // The like's left drawable must come from the red icon resource, which marks the video as
        // liked.
        assertEquals(R.mipmap.icon_havmat_goods_red, shadowOf(good.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void V1_whenTheFeedStopsScrollingTheFullyVisibleVideoPlays() {
        LocalBackend.signIn("13840001102");
        MainActivity main = mainOnTab(R.id.rl_community);
        NewListVideoFragment feed = (NewListVideoFragment) shown(main);
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        String second = ((com.seltavex.topeducation.business.home.adapter.NewVideoAdapter) list.getAdapter()).getData().get(1).getVideoUrl();
        // Keeps the text after the last slash, so a URL ending in "/video305" gives "video305",
        // the name plays() expects.
        String file = second.substring(second.lastIndexOf('/') + 1);
        // Before scrolling, the second video must not be the one playing.
        assertFalse(plays(file));

        // the user scrolls the second video fully into view and lets go
        list.smoothScrollBy(0, list.getChildAt(0).getHeight());
        // Two seconds of main-looper time let the smooth scroll finish and the scroll-state
        // callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        LocalBackend.waitFor(() -> plays(file));
    }

    @Test
    public void V1_aPullUpAtTheFeedsEndAddsNoVideoAlreadyListed() {
        LocalBackend.signIn("13840001104");
        MainActivity main = mainOnTab(R.id.rl_community);
        NewListVideoFragment feed = (NewListVideoFragment) shown(main);
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The adapter's data list is held as a reference and read again after the load, so any
        // rows the load adds show up in its size.
        List<?> listed = ((com.seltavex.topeducation.business.home.adapter.NewVideoAdapter) list.getAdapter()).getData();
        int before = listed.size();
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = feed.requireView().findViewById(R.id.refreshLayout);
        // One-element array so the anonymous listener can set a flag that the wait below reads.
        boolean[] loaded = {false};
        refresh.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                    com.scwang.smart.refresh.layout.constant.RefreshState from, com.scwang.smart.refresh.layout.constant.RefreshState to) {
                // Set once the layout leaves the Loading state, that is, after a load-more has
                // finished. |= keeps it true through later state changes.
                loaded[0] |= from == com.scwang.smart.refresh.layout.constant.RefreshState.Loading;
            }
        });
        pullUp(main, list);
        LocalBackend.waitFor(() -> loaded[0]);
        // Once the load has ended, the list has the same number of videos as before, so no listed
        // video was added twice.
        assertEquals(before, listed.size());
    }

    @Test
    public void V1_aRowsShareOpensTheShareSheet() {
        MainActivity main = mainOnTab(R.id.rl_community);
        RecyclerView list = ((NewListVideoFragment) shown(main)).requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        tap(row(list, "从抛物线看二次函数的性质"), R.id.tv_share);
        Dialog sheet = dialog();
        assertTrue(sheet instanceof com.seltavex.topeducation.dialog.ShareItemDialog && sheet.isShowing());
        // Picking a share target dismisses the sheet.
        tap(sheet, R.id.tv_weixin_friends);
        assertFalse(sheet.isShowing());
    }

    // ------------------------------------------------------------------ V2

    @Test
    public void V2_aVideoPlaysWithItsEpisodesAndACommentIsStored() {
        String uid = LocalBackend.signIn("13840001201");
        VideoDetailActivity watch = open(VideoDetailActivity.class,
                new Intent(App.getInstance(), VideoDetailActivity.class).putExtra("dataId", "305"));
        // getEntity stays null until the video's details have arrived, and the player and the
        // episode list depend on them.
        LocalBackend.waitFor(() -> watch.getEntity() != null);
        GSYBaseVideoPlayer player = watch.findViewById(R.id.detail_player);
        LocalBackend.waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(plays("video305"));
        // The player's title is the current episode's label, so the first episode is the one
        // playing.
        assertEquals("第1集", player.getTitleTextView().getText().toString());
        RecyclerView episodes = watch.findViewById(R.id.rv_video);
        LocalBackend.waitFor(() -> episodes.getAdapter().getItemCount() == 2);

        tap(watch, R.id.rl_edit);
        Dialog box = dialog();
        type(box.getWindow().getDecorView(), R.id.et_chat, "讲得清楚");
        tap(box, R.id.tv_chat_send);
        waitToast("评论成功");
        // The server's comment count goes from 0 to 1, so this test's comment is the only one on
        // video 305.
        assertEquals(1, video(uid, "305").getCommentCnt());
        assertEquals("1", text(watch, R.id.tv_comment_num));

        View second = row(episodes, "第2集");
        assertNotNull(second);
        tap(second);
        // Tapping the second episode swaps the screen's entity to video 306 before that video's
        // file starts.
        LocalBackend.waitFor(() -> "306".equals(watch.getEntity().getId()));
        LocalBackend.waitFor(() -> plays("video306"));
    }

    @Test
    public void V2_anEmptyCommentIsRefusedAndShieldingClosesTheVideo() {
        LocalBackend.signIn("13840001202");
        VideoDetailActivity watch = open(VideoDetailActivity.class,
                new Intent(App.getInstance(), VideoDetailActivity.class).putExtra("dataId", "302"));
        LocalBackend.waitFor(() -> watch.getEntity() != null);
        tap(watch, R.id.rl_edit);
        Dialog box = dialog();
        tap(box, R.id.tv_chat_send);
        assertEquals("评论内容不能为空", toast());
        // The box is dismissed so that dialog() inside shield picks up the menu, not the comment
        // box.
        box.dismiss();

        shield(watch);
        assertEquals("屏蔽成功", toast());
    }

    /** The video's 屏蔽 in its menu; the video closes. */
    private static void shield(VideoDetailActivity watch) {
        LocalBackend.waitFor(() -> watch.getEntity() != null);
        tap(watch, R.id.iv_right_more);
        Dialog menu = dialog();
        // The menu's rows are searched by their label for the shield entry.
        View shield = row(menu.findViewById(R.id.recyclerView), "屏蔽");
        assertNotNull(shield);
        tap(shield);
        // A shielded video closes its own screen, which is the sign that shielding was accepted.
        LocalBackend.waitFor(watch::isFinishing);
    }

    // ------------------------------------------------------------------ V3

    /** The wiki tab's catalogue, 数学微课's row and 函数 picked in its dialog: that class's data list. */
    private static NewCircleClassifyDetailListActivity functionsListFromTheWikiTab() {
        MainActivity main = mainOnTab(R.id.tv_classify);
        WikiFragment wiki = (WikiFragment) shown(main);
        tap(wiki.requireView(), R.id.iv_classify);
        ClassifyActivity catalogue = follow(main, ClassifyActivity.class);
        // Opening the catalogue also shows a guide dialog and stores its flag as set. The dialog
        // is dismissed so that the later dialog() call returns the class picker.
        assertEquals("教育分类", text(catalogue, R.id.tv_title));
        assertTrue(SpUpdateUtil.getBoolean("is_guide_home_classify_dialog", false));
        dialog().dismiss();

        RecyclerView classes = catalogue.findViewById(R.id.rv);
        // the list shows its empty page until the categories arrive
        LocalBackend.waitFor(() -> classes.getAdapter() != null && row(classes, "数学微课") != null);
        View column = row(classes, "数学微课");
        assertNotNull(column);
        // Tapping the row's classify area opens a dialog listing that category's classes.
        tap(column, R.id.rl_classify);
        Dialog pick = dialog();
        View functions = row(pick.findViewById(R.id.rv_classify), "函数");
        assertNotNull(functions);
        tap(functions);
        return follow(catalogue, NewCircleClassifyDetailListActivity.class);
    }

    @Test
    public void V3_theCatalogueOpensFromTheWikiTabAndAPickedClassListsItsData() {
        LocalBackend.signIn("13840001301");
        NewCircleClassifyDetailListActivity data = functionsListFromTheWikiTab();
        // The id of the picked class, 函数, is 1031.
        assertEquals("1031", data.getId());
        RecyclerView rows = data.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        View episode = row(rows, "二次函数图像");
        assertNotNull(episode);
        tap(episode);
        // Any data row starts the video detail screen.
        assertEquals(VideoDetailActivity.class.getName(), target(shadowOf(data).getNextStartedActivity()));

        open(ClassifyActivity.class);
        // Two dialogs have been shown so far, the guide and the picker. The assert fails only if
        // reopening the catalogue leaves a third dialog showing, which would mean the guide came
        // back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getShownDialogs().size() > 2);
    }

    @Test
    public void V3_deletingTheListsLabelChipListsTheParentClassesData() {
        LocalBackend.signIn("13840001302");
        NewCircleClassifyDetailListActivity data = functionsListFromTheWikiTab();
        RecyclerView rows = data.findViewById(R.id.recyclerView);
        // count here is 2, the two data rows; the earlier item count was at least 3, because the
        // adapter also counts its header.
        LocalBackend.waitFor(() -> count(rows) == 2);
        // The label chips live in the adapter's header, in their own RecyclerView.
        RecyclerView labels = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayout().findViewById(R.id.rv);
        View chip = row(labels, "数学微课");
        assertNotNull(chip);

        tap(chip, R.id.iv_del);
        // Deleting the only chip empties the label list at once, before the list reloads.
        assertEquals(0, count(labels));
        // the list asks for the parent class 数学微课 (103), which holds no data of its own
        LocalBackend.waitFor(() -> "103".equals(data.getId()) && count(rows) == 0);
    }

    @Test
    public void V3_aVideoShieldedFromTheListTakesOnlyItsOwnRowAway() {
        LocalBackend.signIn("13840001303");
        NewCircleClassifyDetailListActivity data = functionsListFromTheWikiTab();
        RecyclerView rows = data.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rows) == 2);
        tap(row(rows, 1)); // the first video, under the list's header
        VideoDetailActivity watch = follow(data, VideoDetailActivity.class);
        // The opened video's id, kept so the assert below can show that the row left over is a
        // different one.
        String shielded = watch.getIntent().getStringExtra("dataId");
        shield(watch);
        GSYVideoManager.releaseAllVideos(); // the closed video lets its player go, as at its onDestroy
        // The list drops from 2 rows to 1 once the shield goes through.
        LocalBackend.waitFor(() -> count(rows) == 1);
        assertFalse(shielded.equals(((CircleClassifyEntity) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getId()));
    }

    // ------------------------------------------------------------------ V4

    @Test
    public void V4_theWikiTabShowsCategoriesRecommendationsAndGamesAndKeepsTheChosenRole() {
        String uid = LocalBackend.signIn("13840001401");
        MainActivity main = mainOnTab(R.id.tv_classify);
        WikiFragment wiki = (WikiFragment) shown(main);
        View page = wiki.requireView();
        RecyclerView hot = page.findViewById(R.id.rv);
        RecyclerView games = page.findViewById(R.id.rv_game);
        // Waits for both lists: more than one hot item, and the two games.
        LocalBackend.waitFor(() -> hot.getAdapter().getItemCount() > 1 && games.getAdapter().getItemCount() == 2);
        RecyclerView grid = hot.getLayoutManager().getChildCount() >= 0 ? (RecyclerView) ((View) wiki.mHotRecommendAdapter.getHeaderLayout()).findViewById(R.id.rv_classify) : null;
        // The category grid in the hot list's header fills in separately, so it is waited for on
        // its own.
        LocalBackend.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertNotNull(row(grid, "学科知识"));
        // Before any choice, the role shows 学生.
        assertEquals("学生", text(page, R.id.tv_role_select));

        tap(page, R.id.tv_role_select);
        Dialog roles = dialog();
        View parent = row(roles.findViewById(R.id.rv), "家长");
        assertNotNull(parent);
        tap(parent);
        assertEquals("家长", text(page, R.id.tv_role_select));
        // The chosen role is stored locally as "1" at once; the server's copy is checked by
        // polling, because it is saved asynchronously.
        assertEquals("1", SpUtil.getString("user_identify", ""));
        LocalBackend.waitFor(() -> "1".equals(identityKept(uid)));

        tap(row(grid, "学科知识"));
        Intent next = started(NewCircleClassifyDetailActivity.class);
        assertEquals(NewCircleClassifyDetailActivity.class.getName(), target(next));
        // The 学科知识 category carries id "10" into the detail screen.
        assertEquals("10", next.getStringExtra("id"));
    }

    @Test
    public void V4_choosingARoleWithoutSigningInOpensLogin() {
        MainActivity main = mainOnTab(R.id.tv_classify);
        WikiFragment wiki = (WikiFragment) shown(main);
        tap(wiki.requireView(), R.id.tv_role_select);
        // With no one signed in, the role button sends the user to login and no dialog is shown.
        assertEquals(LoginActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        // The stored role stays at the default "", so nothing was saved.
        assertEquals("", SpUtil.getString("user_identify", ""));
    }

    /** The identity the server keeps for the user (the app has no screen that reads it back). */
    private static String identityKept(String uid) {
        try {
            // Posts {"uid": ...} as JSON; setDoOutput turns the request into a POST. The answer is
            // read as a JSON object whose result holds identity.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    LocalBackend.start().baseUrl() + "api/e-circle/auth/user/getUserInfo").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"uid\":\"" + uid + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            com.google.gson.JsonElement id = com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("result").get("identity");
            // A missing or JSON-null identity is read as "", the same default the local store
            // uses.
            return id == null || id.isJsonNull() ? "" : id.getAsString();
        } catch (java.io.IOException e) {
            // Any I/O failure becomes an AssertionError, so the test fails instead of returning a
            // wrong identity.
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ V5

    @Test
    public void V5_aFirstLevelCategoryShowsItsClassesAndItsVideoColumnWithLabels() {
        LocalBackend.signIn("13840001501");
        NewCircleClassifyDetailActivity category = open(NewCircleClassifyDetailActivity.class,
                new Intent(App.getInstance(), NewCircleClassifyDetailActivity.class).putExtra("id", "10").putExtra("title", "学科知识"));
        RecyclerView sections = category.findViewById(R.id.recyclerView);
        // Three items in total, including the row with the video column and the 数学 section.
        LocalBackend.waitFor(() -> sections.getAdapter().getItemCount() == 3);
        assertNotNull(row(sections, "数学"));
        // Only the first row is expected to carry the visible video column.
        View videoColumn = Ui.row(sections, 0).findViewById(R.id.rl_video);
        assertEquals(View.VISIBLE, videoColumn.getVisibility());

        tap(videoColumn);
        CircleClassifyVideoListActivity column = follow(category, CircleClassifyVideoListActivity.class);
        assertEquals("数学微课", text(column, R.id.tv_title));
        RecyclerView videos = column.findViewById(R.id.recyclerView);
        RecyclerView labels = column.findViewById(R.id.rv_label);
        // Waits for the adapter to exist before counting, then for two videos and three labels.
        LocalBackend.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2
                && labels.getAdapter().getItemCount() == 3);
        // Each video view must be taller than half the list's width, so the rows are laid out as
        // videos.
        assertTrue(Ui.shown(row(videos, 0).findViewById(R.id.video_view)).getHeight() > videos.getWidth() / 2); // a video's height

        tap(row(labels, "几何"));
        // Under 几何 the adapter still reports one item while its data is empty, so that single item
        // is not a video.
        LocalBackend.waitFor(() -> videos.getAdapter().getItemCount() == 1 && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().isEmpty());
        tap(row(labels, "函数"));
        // Choosing 函数 brings back the column's two videos.
        LocalBackend.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 2);
    }

    // ------------------------------------------------------------------ V6

    @Test
    public void V6_pullingTheWikiTabUpOpensTheGameGridWhoseGameOpensSignedWithItsOwnTokenAndItsLoadingScreenFollowsThePage() {
        String uid = LocalBackend.signIn("13840001601");
        // The app's own token is read before opening the game, to compare it with the token the
        // game receives.
        String appToken = SpUtil.getString("token", "");
        MainActivity main = mainOnTab(R.id.tv_classify);
        RecyclerView hot = ((WikiFragment) shown(main)).requireView().findViewById(R.id.rv);
        LocalBackend.waitFor(() -> count(hot) > 0);
        // Pulling the hot list up past its end opens the game grid.
        pullUp(main, hot);
        NewGameActivity grid = follow(NewGameActivity.class);
        RecyclerView rv = grid.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> rv.getAdapter().getItemCount() >= 1);
        // the page lists the first category of games
        View game = row(rv, "成语接龙");
        assertNotNull(game);
        aSecondLater(); // the grid ignores taps within a second of the last one (DateUtil.isClickEnable)
        tap(game);
        Intent toGame = started(H5GameActivity.class);
        assertEquals(H5GameActivity.class.getName(), target(toGame));
        // The game is opened with a token of its own: one that is not empty and is not the app's
        // token.
        assertFalse(toGame.getStringExtra("token").isEmpty());
        assertFalse(appToken.equals(toGame.getStringExtra("token")));

        // the loading screen's captions animate in an endless cycle: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        // The game screen is built from the captured intent, so it gets the token and extras the
        // grid sent.
        H5GameActivity play = Robolectric.buildActivity(H5GameActivity.class, toGame).setup().get();
        H5SplashActivity splash = follow(play, H5SplashActivity.class);
        // An H5Function instance stands for the page inside the game screen. Its progress calls
        // are what the splash follows.
        H5GameActivity.H5Function page = play.new H5Function();
        // A page progress of 45 shows as 45 on the splash's seek bar.
        page.changeSeekProgress(45);
        assertEquals(45, ((SeekBar) splash.findViewById(R.id.loading_seek)).getProgress());
        // At 100 the page has loaded and the splash finishes.
        page.changeSeekProgress(100);
        assertTrue(splash.isFinishing());
    }
}
