package com.seltavex.topeducation.business.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.home.HomeFragment;
import com.seltavex.topeducation.business.search.SearchActivity;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.seltavex.topeducation.widget.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** H1-H7: the home feed by column, the column manager, reading, comments, moderation, hot ranking, daily card. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    private StubServer server;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        server = LocalBackend.start();
    }

    // ------------------------------------------------------------------ helpers
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private static ArticleFragment shownColumn(HomeFragment home) {
        ViewPager pager = home.getView().findViewById(R.id.pager);
        if (pager.getAdapter() == null) return null;
        String col = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().get(pager.getCurrentItem()).getColumn();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment && col.equals(f.getArguments().getString("article_type"))) return (ArticleFragment) f;
        }
        return null;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /** Lays the view out on a phone-sized screen so that list rows exist. */
    private static <T extends View> T laid(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return open(intent);
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            LocalBackend.waitFor(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The text of the latest toast, plain or with the app's custom view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return texts(t.getView()).replace("|", "");
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity article(String newsId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("newsId", newsId));
    }

    private static View header(Activity detail) {
        RecyclerView rv = laid(list(detail.findViewById(R.id.refreshLayout)));
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayout();
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    private static List<JsonObject> where(List<JsonObject> l, String key, String value) {
        return l.stream().filter(o -> o.has(key) && value.equals(o.get(key).getAsString())).collect(Collectors.toList());
    }

    /** Records the app's events (what and message). */
    public static class Events {
        final java.util.Map<Integer, String> seen = new java.util.HashMap<>();

        @Subscribe
        public void on(MessageEvent e) {
            seen.put(e.getWhat(), e.getMessage());
        }

        String messageOf(int what) {
            return seen.get(what);
        }
    }

    // ------------------------------------------------------------------ H1
    @Test
    public void H1_homeFeedShowsColumnsWithRecommendedPreselectedAndATapOpensTheArticle() {
        LocalBackend.signIn("13820000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        LocalBackend.waitFor(() -> shownColumn(home) != null && rows(list(shownColumn(home).getView())) > 1);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        HomeFragment.MyPagerAdapter adapter = (HomeFragment.MyPagerAdapter) pager.getAdapter();
        assertEquals("最新", adapter.getList().get(0).getColumn());
        assertEquals("推荐", adapter.getList().get(pager.getCurrentItem()).getColumn());

        RecyclerView rv = laid(list(shownColumn(home).getView()));
        assertTrue(rv.getChildCount() > 1);
        assertTrue(texts(rv), texts(rv).contains("高考志愿填报的五个常见误区"));
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("newsId").matches("\\d+"));
    }

    @Test
    public void H1_theLocalColumnShowsNewsOfTheStoredCityAndTheSecondServiceColumnLoadsToo() {
        SpUtil.putString("user_location", "北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        List<String> cols = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().map(c -> c.getColumn()).collect(Collectors.toList());
        pager.setCurrentItem(cols.indexOf("本地"));
        LocalBackend.waitFor(() -> shownColumn(home) != null && texts(laid(list(shownColumn(home).getView()))).contains("北京市"));
        String local = texts(laid(list(shownColumn(home).getView())));
        assertTrue(local, local.contains("北京市2024年中考招生政策解读"));
        assertFalse(local, local.contains("考研复习时间规划参考"));

        pager.setCurrentItem(cols.indexOf("升学")); // a cType 1 column, through the second base URL
        LocalBackend.waitFor(() -> shownColumn(home) != null && texts(laid(list(shownColumn(home).getView()))).contains("北京市2024年中考招生政策解读"));
    }

    // ------------------------------------------------------------------ H2
    @Test
    public void H2_columnsAddedMadeAndRemovedAreKeptOnTheServerAndTheHomeTabsFollow() {
        LocalBackend.signIn("13820000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        home.getView().findViewById(R.id.iv_column_more).performClick();
        org.robolectric.android.controller.ActivityController<ArticleColumnActivity> columns =
                Robolectric.buildActivity(ArticleColumnActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ArticleColumnActivity manager = columns.get();
        RecyclerView mine = manager.findViewById(R.id.rv_me_column), more = manager.findViewById(R.id.rv_add_column);
        LocalBackend.waitFor(() -> rows(mine) == 5 && rows(more) == 2);

        laid(more).getChildAt(0).performClick(); // 家庭教育
        LocalBackend.waitFor(() -> rows(mine) == 6);
        assertEquals(1, rows(more));

        manager.findViewById(R.id.tv_right_title).performClick();
        Activity custom = open(manager);
        EditText name = custom.findViewById(R.id.et_name);
        name.setText("物");
        custom.findViewById(R.id.iv_right).performClick();
        assertEquals("自定义标签不能为空", toast());
        name.setText("物理");
        custom.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(() -> "自定义标签创建成功".equals(toast()));
        assertTrue(custom.isFinishing());
        LocalBackend.waitFor(() -> rows(mine) == 7);

        manager.findViewById(R.id.tv_column_edit).performClick();
        laid(mine);
        View gaokao = null;
        for (int i = 0; i < mine.getChildCount(); i++) {
            if (texts(mine.getChildAt(i)).contains("高考")) gaokao = mine.getChildAt(i);
        }
        gaokao.findViewById(R.id.iv_delete).performClick();
        columns.pause().stop().destroy();

        LocalBackend.waitFor(() -> ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().anyMatch(c -> "物理".equals(c.getColumn())));
        List<String> tabs = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().map(c -> c.getColumn()).collect(Collectors.toList());
        assertEquals(List.of("最新", "推荐", "本地", "升学", "家庭教育", "物理"), tabs);
    }

    // ------------------------------------------------------------------ H3
    @Test
    public void H3_readingAnArticleShowsItWithRecommendationsAndKeepsLikeCollectShareAndTheBrowseRecord() {
        String uid = LocalBackend.signIn("13820000003");
        Activity detail = article("101");
        LocalBackend.waitFor(() -> ((TextView) header(detail).findViewById(R.id.tv_title)).getText().length() > 0);
        View head = header(detail);
        assertEquals("高考志愿填报的五个常见误区", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(head), texts(head).contains("不少家长和考生"));
        int others = Math.min(3, server.records("news").size() - 1); // three a page
        LocalBackend.waitFor(() -> rows(list(head)) == others);
        assertEquals(1, where(where(server.records("browse"), "uid", uid), "bizId", "101").size());

        int likes = where(server.records("news"), "id", "101").get(0).get("goodCnt").getAsInt();
        detail.findViewById(R.id.iv_detail_goods).performClick();
        LocalBackend.waitFor(() -> where(server.records("news"), "id", "101").get(0).get("goodCnt").getAsInt() == likes + 1);
        assertEquals("点赞\t" + (likes + 1), ((TextView) head.findViewById(R.id.tv_article_detail_goods)).getText().toString());

        detail.findViewById(R.id.iv_common_collect).performClick();
        assertEquals("收藏成功", toast());
        LocalBackend.waitFor(() -> where(where(server.records("collects"), "uid", uid), "bizId", "101").size() == 1);

        int shares = server.records("shareStats").size();
        detail.findViewById(R.id.iv_detail_forward).performClick();
        latestDialog().findViewById(R.id.tv_weixin_friends).performClick();
        LocalBackend.waitFor(() -> server.records("shareStats").size() == shares + 1);
        assertEquals("SHARE", server.records("shareStats").get(0).get("cbType").getAsString());

        // read again: the like and the collect come back from the server
        Activity again = article("101");
        LocalBackend.waitFor(() -> ((TextView) header(again).findViewById(R.id.tv_article_detail_goods)).getText().toString().equals("点赞\t" + (likes + 1)));
        detail.findViewById(R.id.iv_common_collect).performClick();
        assertEquals("取消成功", toast());
        LocalBackend.waitFor(() -> where(where(server.records("collects"), "uid", uid), "bizId", "101").isEmpty());
    }

    @Test
    public void H3_aGuestTappingCommentOrLikeIsSentToLoginAndNothingIsStored() {
        Activity detail = article("104");
        LocalBackend.waitFor(() -> ((TextView) header(detail).findViewById(R.id.tv_title)).getText().length() > 0);
        detail.findViewById(R.id.rl_edit).performClick();
        assertEquals("com.seltavex.topeducation.business.login.LoginActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        int likes = where(server.records("news"), "id", "104").get(0).get("goodCnt").getAsInt();
        detail.findViewById(R.id.iv_detail_goods).performClick();
        assertEquals("com.seltavex.topeducation.business.login.LoginActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        LocalBackend.waitFor(() -> true);
        assertEquals(likes, where(server.records("news"), "id", "104").get(0).get("goodCnt").getAsInt());
    }

    @Test
    public void H3_anArticleThatIsGoneShowsNoContent() {
        LocalBackend.signIn("13820000013");
        Activity detail = article("999999");
        LocalBackend.waitFor(() -> true);
        assertEquals("", ((TextView) header(detail).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_check_bottom).getVisibility());
    }

    // ------------------------------------------------------------------ H4
    @Test
    public void H4_commentReplyAndDeleteOwnCommentAreKeptOnTheServer() {
        String uid = LocalBackend.signIn("13820000004");
        Activity detail = article("102");
        LocalBackend.waitFor(() -> ((TextView) header(detail).findViewById(R.id.tv_title)).getText().length() > 0);
        detail.findViewById(R.id.rl_edit).performClick();
        Dialog sheet = latestDialog();
        sheet.findViewById(R.id.tv_chat_send).performClick();
        assertEquals("评论内容不能为空", toast());
        ((EditText) sheet.findViewById(R.id.et_chat)).setText("说得很清楚");
        sheet.findViewById(R.id.tv_chat_send).performClick();
        LocalBackend.waitFor(() -> "评论成功".equals(toast()));
        RecyclerView comments = list(detail.findViewById(R.id.refreshLayout));
        LocalBackend.waitFor(() -> rows(comments) == 2);
        JsonObject stored = where(server.records("newsComment"), "newsId", "102").get(0);
        assertEquals("说得很清楚", stored.get("content").getAsString());
        assertEquals(uid, stored.get("uid").getAsString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());

        laid(comments).getChildAt(1).findViewById(R.id.tv_reply).performClick();
        Activity thread = open(detail);
        thread.findViewById(R.id.rl_edit).performClick();
        ((EditText) latestDialog().findViewById(R.id.et_chat)).setText("同意");
        latestDialog().findViewById(R.id.tv_chat_send).performClick();
        LocalBackend.waitFor(() -> "回复成功".equals(toast()));
        assertEquals(stored.get("id").getAsString(), server.records("newsReply").get(0).get("commentId").getAsString());
        LocalBackend.waitFor(() -> rows(list(thread.findViewById(R.id.refreshLayout))) == 2);

        laid(comments).getChildAt(1).findViewById(R.id.tv_delete).performClick();
        LocalBackend.waitFor(() -> where(server.records("newsComment"), "newsId", "102").isEmpty());
        LocalBackend.waitFor(() -> rows(comments) == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_comment_num).getVisibility());
    }

    // ------------------------------------------------------------------ H5
    @Test
    public void H5_anOperatorPinsAndDeletesAnArticleAndOthersSeeNoOperatorBar() {
        Activity reader = article("103");
        LocalBackend.waitFor(() -> ((TextView) header(reader).findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals(View.GONE, reader.findViewById(R.id.ll_check_bottom).getVisibility());

        String uid = LocalBackend.signIn("13820000005");
        server.publish("users", "{\"id\": \"" + uid + "\", \"sysRole\": \"119\"}");
        SpUtil.putString("sysRole", "119"); // kept at login from the user's info, as the login screens do
        Activity detail = article("103");
        LocalBackend.waitFor(() -> detail.findViewById(R.id.ll_check_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_top).performClick();
        LocalBackend.waitFor(() -> "操作成功".equals(toast()));
        assertEquals("1", where(server.records("news"), "id", "103").get(0).get("is_top").getAsString());

        Activity again = article("103");
        LocalBackend.waitFor(() -> again.findViewById(R.id.ll_check_bottom).getVisibility() == View.VISIBLE);
        Events events = new Events();
        EventBus.getDefault().register(events);
        again.findViewById(R.id.btn_delete).performClick();
        LocalBackend.waitFor(() -> "删除成功".equals(toast()));
        EventBus.getDefault().unregister(events);
        assertEquals("103", events.messageOf(3060));
        assertTrue(again.isFinishing());
        assertTrue(where(server.records("news"), "id", "103").isEmpty());
    }

    // ------------------------------------------------------------------ H6
    @Test
    public void H6_theHotRankingOpensFromSearchAndATapOpensTheArticle() {
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows(hot) > 1);
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) hot.getAdapter()).getHeaderLayout().findViewById(R.id.tv_hot_recommend).performClick();
        Activity rank = open(search);
        assertEquals(HotRankActivity.class, rank.getClass());
        assertEquals("热榜", ((TextView) rank.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = list(rank.findViewById(R.id.container));
        LocalBackend.waitFor(() -> rows(rv) == server.records("news").size());
        laid(rv).getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class, open(rank).getClass());
    }

    // ------------------------------------------------------------------ H7
    @Test
    public void H7_theDailyCardOpensOnceADayAndItsShareIsCountedOnlyWithWeChatPresent() {
        String uid = LocalBackend.signIn("13820000007");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.seltavex.topeducation.dialog.DailyShareDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        String shown = texts(card.getWindow().getDecorView());
        assertTrue(shown, shown.contains("读书破万卷") && shown.contains("06/20"));
        card.findViewById(R.id.rl_share).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_bottom_share).getVisibility());

        card.findViewById(R.id.rl_share_friend).performClick();
        assertEquals("您未安装微信", toast());
        assertTrue(where(server.records("dailyShares"), "uid", uid).isEmpty());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b")};
        shadowOf(main.getPackageManager()).installPackage(wechat);
        card.findViewById(R.id.rl_share_dynamic).performClick();
        LocalBackend.waitFor(() -> where(server.records("dailyShares"), "uid", uid).size() == 1);
        assertFalse(card.isShowing());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalBackend.waitFor(() -> true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        LocalBackend.waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.seltavex.topeducation.dialog.DailyShareDialog);
    }
}
