package com.seltavex.topeducation.business.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** V1-V6 videos, the category catalogue and the wiki tab, H5 games. */
@RunWith(RobolectricTestRunner.class)
public class VideoWikiJobsTest {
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
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(mp).getDataSource().equals(DataSource.toDataSource(LocalBackend.start().baseUrl() + "files/" + file));
    }

    // ------------------------------------------------------------------ helpers

    private CircleClassifyEntity video(String uid, String dataId) {
        ParamClassifyData p = new ParamClassifyData();
        p.setUid(uid);
        p.setDataId(dataId);
        return api.getDataVideoInfo(p).blockingFirst().getResult();
    }

    private List<CollectEntity> collects(String uid) {
        ParamPage p = new ParamPage();
        p.setUid(uid);
        return api.queryCollectList(p).blockingFirst().getResult();
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        main.findViewById(tab).performClick();
        LocalBackend.waitFor(() -> true);
        return main;
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text, after laying the list out as the screen would. */
    private static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the latest toast, plain or with the app's own toast layout. */
    private static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstText(toast.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String found = firstText(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dump(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName() + "(");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i)));
        return b.append(")").toString();
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    private static <A extends Activity> A follow(Activity from, Class<A> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    // ------------------------------------------------------------------ V1

    @Test
    public void V1_theVideoFeedListsVideosAndLikeAndCollectAreStoredAndATapOpensTheVideo() {
        String uid = LocalBackend.signIn("13840001101");
        MainActivity main = mainOnTab(R.id.rl_community);
        NewListVideoFragment feed = (NewListVideoFragment) shown(main);
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        View first = row(list, "从抛物线看二次函数的性质");
        assertNotNull(first);
        assertTrue(first.getMeasuredHeight() < 1000);
        int before = video(uid, "305").getGoodCnt();

        first.findViewById(R.id.tv_like).performClick();
        LocalBackend.waitFor(() -> video(uid, "305").isHasGood());
        assertEquals(before + 1, video(uid, "305").getGoodCnt());

        first.findViewById(R.id.tv_collect).performClick();
        LocalBackend.waitFor(() -> video(uid, "305").isHasCollect());
        assertEquals("305", collects(uid).get(0).getBizId());

        first.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("305", next.getStringExtra("dataId"));
    }

    // ------------------------------------------------------------------ V2

    @Test
    public void V2_aVideoPlaysWithItsEpisodesAndACommentIsStored() {
        String uid = LocalBackend.signIn("13840001201");
        VideoDetailActivity watch = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(App.getInstance(), VideoDetailActivity.class).putExtra("dataId", "305")).setup().get();
        LocalBackend.waitFor(() -> watch.getEntity() != null);
        GSYBaseVideoPlayer player = watch.findViewById(R.id.detail_player);
        LocalBackend.waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(plays("video305"));
        assertEquals("第1集", player.getTitleTextView().getText().toString());
        RecyclerView episodes = watch.findViewById(R.id.rv_video);
        LocalBackend.waitFor(() -> episodes.getAdapter().getItemCount() == 2);

        watch.findViewById(R.id.rl_edit).performClick();
        Dialog box = latestDialog();
        ((EditText) box.findViewById(R.id.et_chat)).setText("讲得清楚");
        box.findViewById(R.id.tv_chat_send).performClick();
        LocalBackend.waitFor(() -> "评论成功".equals(toastText()));
        assertEquals(1, video(uid, "305").getCommentCnt());
        assertEquals("1", ((TextView) watch.findViewById(R.id.tv_comment_num)).getText().toString());

        View second = row(episodes, "第2集");
        assertNotNull(second);
        second.performClick();
        LocalBackend.waitFor(() -> "306".equals(watch.getEntity().getId()));
        LocalBackend.waitFor(() -> plays("video306"));
    }

    @Test
    public void V2_anEmptyCommentIsRefusedAndShieldingClosesTheVideo() {
        LocalBackend.signIn("13840001202");
        VideoDetailActivity watch = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(App.getInstance(), VideoDetailActivity.class).putExtra("dataId", "302")).setup().get();
        LocalBackend.waitFor(() -> watch.getEntity() != null);
        watch.findViewById(R.id.rl_edit).performClick();
        Dialog box = latestDialog();
        box.findViewById(R.id.tv_chat_send).performClick();
        assertEquals("评论内容不能为空", toastText());
        box.dismiss();

        watch.findViewById(R.id.iv_right_more).performClick();
        Dialog menu = latestDialog();
        View shield = row(menu.findViewById(R.id.recyclerView), "屏蔽");
        assertNotNull(shield);
        shield.performClick();
        LocalBackend.waitFor(watch::isFinishing);
        assertEquals("屏蔽成功", toastText());
    }

    // ------------------------------------------------------------------ V3

    @Test
    public void V3_theCatalogueOpensFromTheWikiTabAndAPickedClassListsItsData() {
        LocalBackend.signIn("13840001301");
        MainActivity main = mainOnTab(R.id.tv_classify);
        WikiFragment wiki = (WikiFragment) shown(main);
        wiki.requireView().findViewById(R.id.iv_classify).performClick();
        ClassifyActivity catalogue = follow(main, ClassifyActivity.class);
        assertEquals("教育分类", ((TextView) catalogue.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(SpUpdateUtil.getBoolean("is_guide_home_classify_dialog", false));
        latestDialog().dismiss();

        RecyclerView classes = catalogue.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 1);
        layOut(classes);
        View column = row(classes, "数学微课");
        assertNotNull(column);
        column.findViewById(R.id.rl_classify).performClick();
        Dialog pick = latestDialog();
        View functions = row(pick.findViewById(R.id.rv_classify), "函数");
        assertNotNull(functions);
        functions.performClick();

        NewCircleClassifyDetailListActivity data = follow(catalogue, NewCircleClassifyDetailListActivity.class);
        assertEquals("1031", data.getId());
        RecyclerView rows = data.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        View episode = row(rows, "二次函数图像");
        assertNotNull(episode);
        episode.performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(ClassifyActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getShownDialogs().size() > 2);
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
        LocalBackend.waitFor(() -> hot.getAdapter().getItemCount() > 1 && games.getAdapter().getItemCount() == 2);
        RecyclerView grid = hot.getLayoutManager().getChildCount() >= 0 ? (RecyclerView) ((View) wiki.mHotRecommendAdapter.getHeaderLayout()).findViewById(R.id.rv_classify) : null;
        LocalBackend.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertNotNull(row(grid, "学科知识"));
        assertEquals("学生", ((TextView) page.findViewById(R.id.tv_role_select)).getText().toString());

        page.findViewById(R.id.tv_role_select).performClick();
        Dialog roles = latestDialog();
        View parent = row(roles.findViewById(R.id.rv), "家长");
        assertNotNull(parent);
        parent.performClick();
        assertEquals("家长", ((TextView) page.findViewById(R.id.tv_role_select)).getText().toString());
        assertEquals("1", SpUtil.getString("user_identify", ""));
        LocalBackend.waitFor(() -> "1".equals(identityKept(uid)));

        row(grid, "学科知识").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewCircleClassifyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("id"));
    }

    @Test
    public void V4_choosingARoleWithoutSigningInOpensLogin() {
        MainActivity main = mainOnTab(R.id.tv_classify);
        WikiFragment wiki = (WikiFragment) shown(main);
        wiki.requireView().findViewById(R.id.tv_role_select).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtil.getString("user_identify", ""));
    }

    /** The identity the server keeps for the user (the app has no screen that reads it back). */
    private static String identityKept(String uid) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    LocalBackend.start().baseUrl() + "api/e-circle/auth/user/getUserInfo").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"uid\":\"" + uid + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            com.google.gson.JsonElement id = com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("result").get("identity");
            return id == null || id.isJsonNull() ? "" : id.getAsString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ V5

    @Test
    public void V5_aFirstLevelCategoryShowsItsClassesAndItsVideoColumnWithLabels() {
        LocalBackend.signIn("13840001501");
        NewCircleClassifyDetailActivity category = Robolectric.buildActivity(NewCircleClassifyDetailActivity.class,
                new Intent(App.getInstance(), NewCircleClassifyDetailActivity.class).putExtra("id", "10").putExtra("title", "学科知识")).setup().get();
        RecyclerView sections = category.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> sections.getAdapter().getItemCount() == 3);
        assertNotNull(row(sections, "数学"));
        View videoColumn = category.findViewById(R.id.rl_video);
        assertEquals(View.VISIBLE, videoColumn.getVisibility());

        videoColumn.performClick();
        CircleClassifyVideoListActivity column = follow(category, CircleClassifyVideoListActivity.class);
        assertEquals("数学微课", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView videos = column.findViewById(R.id.recyclerView);
        RecyclerView labels = column.findViewById(R.id.rv_label);
        LocalBackend.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2
                && labels.getAdapter().getItemCount() == 3);

        row(labels, "几何").performClick();
        LocalBackend.waitFor(() -> videos.getAdapter().getItemCount() == 1 && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().isEmpty());
        row(labels, "函数").performClick();
        LocalBackend.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 2);
    }

    // ------------------------------------------------------------------ V6

    @Test
    public void V6_aGameFromTheGameGridOpensSignedWithItsOwnTokenAndItsLoadingScreenFollowsThePage() {
        String uid = LocalBackend.signIn("13840001601");
        String appToken = SpUtil.getString("token", "");
        NewGameActivity grid = Robolectric.buildActivity(NewGameActivity.class).setup().get();
        RecyclerView rv = grid.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> rv.getAdapter().getItemCount() >= 1);
        // the first category of games is listed: pick the idiom game from it, or the first one
        View game = row(rv, "成语接龙");
        if (game == null) {
            game = rv.getChildAt(0);
        }
        game.performClick();
        LocalBackend.waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
        Intent toGame = shadowOf(grid).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), toGame.getComponent().getClassName());
        assertFalse(toGame.getStringExtra("token").isEmpty());
        assertFalse(appToken.equals(toGame.getStringExtra("token")));

        // the loading screen's captions animate in an endless cycle: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        H5GameActivity play = Robolectric.buildActivity(H5GameActivity.class, toGame).setup().get();
        H5SplashActivity splash = follow(play, H5SplashActivity.class);
        H5GameActivity.H5Function page = play.new H5Function();
        page.changeSeekProgress(45);
        assertEquals(45, ((SeekBar) splash.findViewById(R.id.loading_seek)).getProgress());
        page.changeSeekProgress(100);
        assertTrue(splash.isFinishing());
    }
}
