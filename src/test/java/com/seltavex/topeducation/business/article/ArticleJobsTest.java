/*
 * Robolectric tests that drive the app's article screens against a local stub backend and check
 * both what the screens show and what the backend stores. Before every test, consentedAndBackend
 * writes the first-run flag, initialises the app and starts the backend whose records the
 * assertions read by collection name. Static helpers find the home fragment, the article fragment
 * of the selected column and the header of a detail screen's list. Tests can then wait for UI
 * state and compare it with server.records(...). Tests that need a user sign in by phone number,
 * and the guest test does not sign in.
 */
package com.seltavex.topeducation.business.article;

import static com.seltavex.topeducation.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.home.HomeFragment;
import com.seltavex.topeducation.business.login.LoginActivity;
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

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** H1-H7: the home feed by column, the column manager, reading, comments, moderation, hot ranking, daily card. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    /**
     * Set before each test by consentedAndBackend; tests read its stored collections such as
     * "news", "browse", "collects" and "shareStats", and publish extra records into it.
     */
    private StubServer server;

    @Before
    public void consentedAndBackend() {
        // Written before initAPP runs, so initialisation already sees the flag.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        // Kept so tests can read what the app stored and publish records for the app to fetch.
        server = LocalBackend.start();
    }

    // ------------------------------------------------------------------ helpers
    private static HomeFragment home(MainActivity main) {
        // Fails the test with an AssertionError instead of returning null, so callers can use the
        // result without checks.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Reads the column name of the pager's current page from its adapter's list and matches it
     * against each child fragment's "article_type" argument. It returns null while there is no
     * adapter or no fragment for that column, which is why callers wait for a non-null result.
     */
    private static ArticleFragment shownColumn(HomeFragment home) {
        ViewPager pager = home.getView().findViewById(R.id.pager);
        // The adapter is still absent until the column list has loaded.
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

    private static Activity article(String newsId) {
        // Opens the detail screen directly with the id in the "newsId" extra, the same extra that
        // H1 checks is set when a feed row is tapped.
        return open(ArticleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("newsId", newsId));
    }

    private static View header(Activity detail) {
        // The detail screen puts the article (title, body, like label and the recommendation list)
        // in the header of the list inside refreshLayout, so the tests look up those views under
        // this header.
        return ((BaseQuickAdapter<?, ?>) list(detail.findViewById(R.id.refreshLayout)).getAdapter()).getHeaderLayout();
    }

    /** The shown texts of the column's list. */
    private static String column(HomeFragment home) {
        // Calls settle before reading. An empty string, not null, comes back while no column
        // fragment is shown, so contains() checks inside waitFor stay false instead of throwing.
        settle();
        return shownColumn(home) == null ? "" : texts(list(shownColumn(home).getView()));
    }

    private static List<JsonObject> where(List<JsonObject> l, String key, String value) {
        // Records without the key are skipped before getAsString is called. Nested calls combine
        // conditions, for example uid first and then bizId.
        return l.stream().filter(o -> o.has(key) && value.equals(o.get(key).getAsString())).collect(Collectors.toList());
    }

    /** Records the app's events (what and message). */
    public static class Events {
        /**
         * One entry per event code, and a later event with the same what overwrites the earlier
         * message.
         */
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
        MainActivity main = open(MainActivity.class);
        HomeFragment home = home(main);
        // At least two rows are needed, because row(rv, 1) and the child-count check below address
        // a second row.
        LocalBackend.waitFor(() -> shownColumn(home) != null && count(list(shownColumn(home).getView())) > 1);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        HomeFragment.MyPagerAdapter adapter = (HomeFragment.MyPagerAdapter) pager.getAdapter();
        // Index 0 is 最新, while the current item is 推荐, so the tab shown first is not the first
        // tab.
        assertEquals("最新", adapter.getList().get(0).getColumn());
        assertEquals("推荐", adapter.getList().get(pager.getCurrentItem()).getColumn());

        RecyclerView rv = list(shownColumn(home).getView());
        row(rv, 1);
        assertTrue(rv.getChildCount() > 1);
        // The column text is also the failure message, so a failed check shows what the column did
        // show.
        assertTrue(column(home), column(home).contains("高考志愿填报的五个常见误区"));
        tap(row(rv, 0));
        Intent next = started(ArticleDetailActivity.class);
        assertEquals(ArticleDetailActivity.class.getName(), target(next));
        // The id handed to the detail screen must consist of digits only.
        assertTrue(next.getStringExtra("newsId").matches("\\d+"));
    }

    @Test
    public void H1_theLocalColumnShowsNewsOfTheStoredCityAndTheSecondServiceColumnLoadsToo() {
        // Stored city for the 本地 column.
        SpUtil.putString("user_location", "北京市");
        MainActivity main = open(MainActivity.class);
        HomeFragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        List<String> cols = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().map(c -> c.getColumn()).collect(Collectors.toList());
        // The tab is chosen by name, because its position depends on the loaded column list.
        pager.setCurrentItem(cols.indexOf("本地"));
        LocalBackend.waitFor(() -> column(home).contains("北京市"));
        String local = column(home);
        assertTrue(local, local.contains("北京市2024年中考招生政策解读"));
        // A news item about another region must not leak into the local column.
        assertFalse(local, local.contains("考研复习时间规划参考"));

        pager.setCurrentItem(cols.indexOf("升学")); // a cType 1 column, through the second base URL
        // The same Beijing item must also show in this column.
        LocalBackend.waitFor(() -> column(home).contains("北京市2024年中考招生政策解读"));
    }

    // ------------------------------------------------------------------ H2
    @Test
    public void H2_columnsAddedMadeAndRemovedAreKeptOnTheServerAndTheHomeTabsFollow() {
        LocalBackend.signIn("13820000002");
        MainActivity main = open(MainActivity.class);
        HomeFragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        // Opens the column manager from the home tab's more button.
        tap(home.getView(), R.id.iv_column_more);
        // Built as a controller rather than opened with a helper, so the manager can be paused,
        // stopped and destroyed below before the home tabs are checked.
        org.robolectric.android.controller.ActivityController<ArticleColumnActivity> columns =
                Robolectric.buildActivity(ArticleColumnActivity.class, started(ArticleColumnActivity.class)).setup();
        ArticleColumnActivity manager = columns.get();
        RecyclerView mine = manager.findViewById(R.id.rv_me_column), more = manager.findViewById(R.id.rv_add_column);
        // At the start the user has four columns and two more can be added. Adding one moves it
        // across, giving 4→5 and 2→1.
        LocalBackend.waitFor(() -> count(mine) == 4 && count(more) == 2);

        tap(row(more, 0)); // 家庭教育
        LocalBackend.waitFor(() -> count(mine) == 5);
        assertEquals(1, count(more));

        tap(manager, R.id.tv_right_title);
        Activity custom = follow(manager, CustomColumnLabelActivity.class);
        // The first name, "物", is refused with the empty-label toast and the screen stays open.
        // The second name, "物理", is accepted.
        type(custom, R.id.et_name, "物");
        tap(custom, R.id.iv_right);
        assertEquals("自定义标签不能为空", toast());
        type(custom, R.id.et_name, "物理");
        tap(custom, R.id.iv_right);
        waitToast("自定义标签创建成功");
        // A successful create finishes the label screen, and the manager's list grows to six.
        assertTrue(custom.isFinishing());
        LocalBackend.waitFor(() -> count(mine) == 6);

        // Edit is tapped before the delete icon on the 高考 row is used.
        tap(manager, R.id.tv_column_edit);
        View gaokao = null;
        // Keeps the last row whose text contains 高考.
        for (int i = 0; i < count(mine); i++) {
            if (texts(row(mine, i)).contains("高考")) gaokao = row(mine, i);
        }
        tap(gaokao, R.id.iv_delete);
        // The home tabs are checked only after the manager has been closed.
        columns.pause().stop().destroy();

        LocalBackend.waitFor(() -> ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().anyMatch(c -> "物理".equals(c.getColumn())));
        List<String> tabs = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().map(c -> c.getColumn()).collect(Collectors.toList());
        // Expected order is 最新 and the user's columns, with the added 家庭教育 and the custom 物理 last
        // and 高考 gone.
        assertEquals(List.of("最新", "推荐", "本地", "升学", "家庭教育", "物理"), tabs);
    }

    @Test
    public void H2_theColumnManagerShowsEachColumnOnce() {
        LocalBackend.signIn("13820000012");
        HomeFragment home = home(open(MainActivity.class));
        LocalBackend.waitFor(() -> ((ViewPager) home.getView().findViewById(R.id.pager)).getAdapter() != null);
        tap(home.getView(), R.id.iv_column_more);
        RecyclerView mine = follow(ArticleColumnActivity.class).findViewById(R.id.rv_me_column);
        LocalBackend.waitFor(() -> count(mine) > 0);
        // Each column appears once in the expected string, so a repeated column would add an extra
        // part and fail the match.
        assertEquals(" | 推荐 | 本地 | 高考 | 升学", texts(mine));
    }

    // ------------------------------------------------------------------ H3
    @Test
    public void H3_readingAnArticleShowsItWithRecommendationsAndKeepsLikeCollectShareAndTheBrowseRecord() {
        String uid = LocalBackend.signIn("13820000003");
        Activity detail = article("101");
        // The title being filled marks the article as loaded.
        LocalBackend.waitFor(() -> text(header(detail), R.id.tv_title).length() > 0);
        View head = header(detail);
        assertEquals("高考志愿填报的五个常见误区", text(head, R.id.tv_title));
        assertTrue(texts(head), texts(head).contains("不少家长和考生"));
        // Recommendations are the other news items, capped at three per page. With 5 stored items
        // that is min(3, 4) = 3, and with 3 stored items it is min(3, 2) = 2.
        int others = Math.min(3, server.records("news").size() - 1); // three a page
        LocalBackend.waitFor(() -> count(list(head)) == others);
        // Opening the article stores exactly one browse record for this user and article.
        assertEquals(1, where(where(server.records("browse"), "uid", uid), "bizId", "101").size());

        // The check is relative to the stored count. If it was 7, the server must reach 8 and the
        // label must read 点赞\t8.
        int likes = where(server.records("news"), "id", "101").get(0).get("goodCnt").getAsInt();
        tap(detail, R.id.iv_detail_goods);
        LocalBackend.waitFor(() -> where(server.records("news"), "id", "101").get(0).get("goodCnt").getAsInt() == likes + 1);
        assertEquals("点赞\t" + (likes + 1), text(head, R.id.tv_article_detail_goods));

        tap(detail, R.id.iv_common_collect);
        assertEquals("收藏成功", toast());
        // The collect is stored once for this user and article.
        LocalBackend.waitFor(() -> where(where(server.records("collects"), "uid", uid), "bizId", "101").size() == 1);

        // Counted before sharing, so exactly one new record is required and the first record's
        // cbType must be SHARE.
        int shares = server.records("shareStats").size();
        tap(detail, R.id.iv_detail_forward);
        // The forward button opens a sheet, and its WeChat-friends entry is the share that gets
        // counted.
        tap(dialog(), R.id.tv_weixin_friends);
        LocalBackend.waitFor(() -> server.records("shareStats").size() == shares + 1);
        assertEquals("SHARE", server.records("shareStats").get(0).get("cbType").getAsString());

        // read again: the like and the collect come back from the server
        Activity again = article("101");
        // A fresh screen must show the raised like count from the server.
        LocalBackend.waitFor(() -> text(header(again), R.id.tv_article_detail_goods).equals("点赞\t" + (likes + 1)));
        // A second collect tap on an already collected article undoes it, so its record is removed
        // from the server.
        tap(again, R.id.iv_common_collect);
        assertEquals("取消成功", toast());
        LocalBackend.waitFor(() -> where(where(server.records("collects"), "uid", uid), "bizId", "101").isEmpty());
    }

    @Test
    public void H3_aGuestTappingCommentOrLikeIsSentToLoginAndNothingIsStored() {
        Activity detail = article("104");
        LocalBackend.waitFor(() -> text(header(detail), R.id.tv_title).length() > 0);
        tap(detail, R.id.rl_edit);
        // Without a session, the comment box starts the login screen instead of opening.
        assertEquals(LoginActivity.class.getName(), target(shadowOf(detail).getNextStartedActivity()));
        int likes = where(server.records("news"), "id", "104").get(0).get("goodCnt").getAsInt();
        tap(detail, R.id.iv_detail_goods);
        assertEquals(LoginActivity.class.getName(), target(shadowOf(detail).getNextStartedActivity()));
        // The condition holds at once, so the assertion that follows does not depend on it.
        LocalBackend.waitFor(() -> true);
        // The guest's like tap leaves the stored count as it was.
        assertEquals(likes, where(server.records("news"), "id", "104").get(0).get("goodCnt").getAsInt());
    }

    @Test
    public void H3_anArticleThatIsGoneShowsNoContent() {
        LocalBackend.signIn("13820000013");
        // No news record has this id.
        Activity detail = article("999999");
        LocalBackend.waitFor(() -> true);
        // The title stays empty and the operator bar stays hidden.
        assertEquals("", text(header(detail), R.id.tv_title));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_check_bottom).getVisibility());
    }

    // ------------------------------------------------------------------ H4
    @Test
    public void H4_commentReplyAndDeleteOwnCommentAreKeptOnTheServer() {
        String uid = LocalBackend.signIn("13820000004");
        Activity detail = article("102");
        LocalBackend.waitFor(() -> text(header(detail), R.id.tv_title).length() > 0);
        tap(detail, R.id.rl_edit);
        Dialog sheet = dialog();
        // An empty send is refused with a toast.
        tap(sheet, R.id.tv_chat_send);
        assertEquals("评论内容不能为空", toast());
        // The input is inside the dialog, so the dialog's decor view is searched rather than the
        // activity.
        type(sheet.getWindow().getDecorView(), R.id.et_chat, "说得很清楚");
        tap(sheet, R.id.tv_chat_send);
        waitToast("评论成功");
        RecyclerView comments = list(detail.findViewById(R.id.refreshLayout));
        // count reports one comment, while the comment itself is reached as row 1 below.
        LocalBackend.waitFor(() -> count(comments) == 1);
        // The stored comment carries the text and the signed-in uid, and the detail screen shows a
        // comment count of 1.
        JsonObject stored = where(server.records("newsComment"), "newsId", "102").get(0);
        assertEquals("说得很清楚", stored.get("content").getAsString());
        assertEquals(uid, stored.get("uid").getAsString());
        assertEquals("1", text(detail, R.id.tv_comment_num));

        tap(row(comments, 1), R.id.tv_reply);
        Activity thread = follow(detail, ArticleAnswerActivity.class);
        // A comment with no likes shows the bare 点赞 label, and one tap raises its stored goodCnt
        // to 1.
        assertEquals("点赞", text(header(thread), R.id.tv_comment_goods));
        tap(header(thread), R.id.tv_comment_goods);
        LocalBackend.waitFor(() -> where(server.records("newsComment"), "id", stored.get("id").getAsString()).get(0).get("goodCnt").getAsInt() == 1);
        tap(thread, R.id.rl_edit);
        type(dialog().getWindow().getDecorView(), R.id.et_chat, "同意");
        tap(dialog(), R.id.tv_chat_send);
        waitToast("回复成功");
        // The reply is stored with the comment's id as commentId.
        assertEquals(stored.get("id").getAsString(), server.records("newsReply").get(0).get("commentId").getAsString());
        LocalBackend.waitFor(() -> count(list(thread.findViewById(R.id.refreshLayout))) == 1);

        // Deleting one's own comment removes its record, and with no comments left the count label
        // is hidden.
        tap(row(comments, 1), R.id.tv_delete);
        LocalBackend.waitFor(() -> where(server.records("newsComment"), "newsId", "102").isEmpty());
        LocalBackend.waitFor(() -> count(comments) == 0);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_comment_num).getVisibility());
    }

    @Test
    public void H4_deletingOneOfThreeRepliesInAThreadCountsTheTwoLeft() {
        LocalBackend.signIn("13820000014");
        HomeFragment home = home(open(MainActivity.class));
        // The article is reached by tapping the first row of the shown column rather than by id.
        LocalBackend.waitFor(() -> shownColumn(home) != null && count(list(shownColumn(home).getView())) > 0);
        tap(row(list(shownColumn(home).getView()), 0));
        Activity detail = follow(ArticleDetailActivity.class);
        LocalBackend.waitFor(() -> text(header(detail), R.id.tv_title).length() > 0);
        tap(detail, R.id.rl_edit);
        type(dialog().getWindow().getDecorView(), R.id.et_chat, "写得好");
        tap(dialog(), R.id.tv_chat_send);
        RecyclerView comments = list(detail.findViewById(R.id.refreshLayout));
        LocalBackend.waitFor(() -> count(comments) == 1);

        tap(row(comments, 1), R.id.tv_reply);
        Activity thread = follow(detail, ArticleAnswerActivity.class);
        RecyclerView replies = list(thread.findViewById(R.id.refreshLayout));
        // Each send waits for the list to grow by one before the next, so each reply is seen
        // before the next is typed.
        for (String words : new String[]{"一", "二", "三"}) {
            int before = count(replies);
            tap(thread, R.id.rl_edit);
            type(dialog().getWindow().getDecorView(), R.id.et_chat, words);
            tap(dialog(), R.id.tv_chat_send);
            LocalBackend.waitFor(() -> count(replies) == before + 1);
        }
        // The title counts replies: three sent give 3回复, and one deleted gives 2回复.
        assertEquals("3回复", text(thread, R.id.tv_title));
        tap(row(replies, 1), R.id.tv_delete);
        LocalBackend.waitFor(() -> count(replies) == 2);
        assertEquals("2回复", text(thread, R.id.tv_title));
    }

    // ------------------------------------------------------------------ H5
    @Test
    public void H5_anOperatorPinsAndDeletesAnArticleAndOthersSeeNoOperatorBar() {
        // Puts an article straight into the store, with content given as a JSON string holding an
        // empty blocks list.
        server.publish("news", "{\"id\": \"820103\", \"news_id\": \"820103\", \"newsId\": \"820103\", \"uid\": \"1\", \"hasSelf\": 1, \"className\": \"考研\", \"title\": \"考研报名时间公布\", \"content\": \"{\\\"blocks\\\": []}\"}");
        Activity reader = article("820103");
        LocalBackend.waitFor(() -> text(header(reader), R.id.tv_title).length() > 0);
        // Before any sign-in the reader sees no operator bar.
        assertEquals(View.GONE, reader.findViewById(R.id.ll_check_bottom).getVisibility());

        String uid = LocalBackend.signIn("13820000005");
        // The server's user record and the locally stored value both carry role 119, and after
        // that the detail screen shows the operator bar.
        server.publish("users", "{\"id\": \"" + uid + "\", \"sysRole\": \"119\"}");
        SpUtil.putString("sysRole", "119"); // kept at login from the user's info, as the login screens do
        Activity detail = article("820103");
        LocalBackend.waitFor(() -> detail.findViewById(R.id.ll_check_bottom).getVisibility() == View.VISIBLE);
        tap(detail, R.id.btn_top);
        waitToast("操作成功");
        // Pinning sets is_top to 1 on the stored record.
        assertEquals("1", where(server.records("news"), "id", "820103").get(0).get("is_top").getAsString());

        Activity again = article("820103");
        LocalBackend.waitFor(() -> again.findViewById(R.id.ll_check_bottom).getVisibility() == View.VISIBLE);
        // Registered only around the delete, so the event it posts is captured. Unregistering
        // afterwards keeps this subscriber out of other tests.
        Events events = new Events();
        EventBus.getDefault().register(events);
        tap(again, R.id.btn_delete);
        waitToast("删除成功");
        EventBus.getDefault().unregister(events);
        // The delete posts event 3060 with the article id as its message, finishes the screen and
        // removes the record.
        assertEquals("820103", events.messageOf(3060));
        assertTrue(again.isFinishing());
        assertTrue(where(server.records("news"), "id", "820103").isEmpty());
    }

    // ------------------------------------------------------------------ H6
    @Test
    public void H6_theHotRankingOpensFromSearchAndATapOpensTheArticle() {
        Activity search = open(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(hot) > 0);
        // The hot-ranking entry sits in the header of the search screen's list, so the test waits
        // for the list to have rows first.
        tap(((BaseQuickAdapter<?, ?>) hot.getAdapter()).getHeaderLayout(), R.id.tv_hot_recommend);
        Activity rank = follow(search, HotRankActivity.class);
        assertEquals(HotRankActivity.class, rank.getClass());
        assertEquals("热榜", text(rank, R.id.tv_title));
        RecyclerView rv = list(rank.findViewById(R.id.container));
        // The ranking lists every stored news item.
        LocalBackend.waitFor(() -> count(rv) == server.records("news").size());
        tap(row(rv, 0));
        assertEquals(ArticleDetailActivity.class, follow(rank, ArticleDetailActivity.class).getClass());
    }

    // ------------------------------------------------------------------ H7
    @Test
    public void H7_theDailyCardOpensOnceADayAndItsShareIsCountedOnlyWithWeChatPresent() {
        String uid = LocalBackend.signIn("13820000007");
        MainActivity main = open(MainActivity.class);
        // The daily card opens by itself when the main screen starts.
        LocalBackend.waitFor(() -> dialog() instanceof com.seltavex.topeducation.dialog.DailyShareDialog);
        Dialog card = dialog();
        String shown = texts(card.getWindow().getDecorView());
        // The card shows the backend's daily quote and date, and sharing first opens the bottom
        // share panel.
        assertTrue(shown, shown.contains("读书破万卷") && shown.contains("06/20"));
        tap(card, R.id.rl_share);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_bottom_share).getVisibility());

        tap(card, R.id.rl_share_friend);
        // Without WeChat installed, sharing only toasts and stores no daily share for the user.
        assertEquals("您未安装微信", toast());
        assertTrue(where(server.records("dailyShares"), "uid", uid).isEmpty());

        // Once the WeChat package is present, the next share stores one record and closes the
        // card.
        wechatInstalled(main);
        tap(card, R.id.rl_share_dynamic);
        LocalBackend.waitFor(() -> where(server.records("dailyShares"), "uid", uid).size() == 1);
        assertFalse(card.isShowing());

        // Clears the recorded dialogs, so dialog() below can only see a dialog from the second
        // start.
        ShadowDialog.reset();
        open(MainActivity.class);
        // A real pause and then waitFor give the second start time to show a card; none may appear
        // on the same day.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        LocalBackend.waitFor(() -> true);
        assertFalse(dialog() instanceof com.seltavex.topeducation.dialog.DailyShareDialog);
    }

    @Test
    public void H7_theMineTabsDailyShareSharesAndIsCountedOnlyWhenShared() {
        String uid = LocalBackend.signIn("13820000017");
        MainActivity main = open(MainActivity.class);
        LocalBackend.waitFor(() -> dialog() instanceof com.seltavex.topeducation.dialog.DailyShareDialog);
        Dialog homeCard = dialog();
        // The card shown at start is closed first, so the Mine tab's card can be told apart as a
        // different dialog.
        tap(homeCard, R.id.iv_cancel);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_daily_share);
        LocalBackend.waitFor(() -> dialog() != homeCard && dialog() instanceof com.seltavex.topeducation.dialog.DailyShareDialog);
        Dialog card = dialog();
        tap(card, R.id.rl_share);
        // Opening the share panel alone stores nothing.
        assertTrue(where(server.records("dailyShares"), "uid", uid).isEmpty());

        wechatInstalled(main);
        tap(card, R.id.rl_share_friend);
        LocalBackend.waitFor(() -> where(server.records("dailyShares"), "uid", uid).size() == 1);
        assertFalse(card.isShowing());
    }

    /** WeChat as an installed app, so that the share sheet's targets go on to share. */
    private static void wechatInstalled(Activity a) {
        // Registers a package named com.tencent.mm with one signature in the shadow package
        // manager of the activity.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b")};
        shadowOf(a.getPackageManager()).installPackage(wechat);
    }
}
