/*
 * Robolectric tests that drive the app's community screens against a local backend. They cover hot
 * spot cards, hot spot and club topic articles, topic and keyword pages, the community tabs, data
 * cards, broken news, clubs and gardener groups. Each test signs in through LocalBackend, opens
 * screens and taps through the statically imported UI helpers. It then checks two things: what the
 * views show, and what the server kept, read back with direct ApiService calls and blockingFirst.
 * Many tests seed data through the API as one user, sign in as a second user and act through the
 * UI. Asynchronous answers are awaited with waitFor, which settles pending UI work before each
 * check.
 */
package com.seltavex.topeducation.business.newCircle;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.HotSpotKeyWordEntity;
import com.seltavex.topeducation.business.HotSpotNews;
import com.seltavex.topeducation.business.newCircle.adapter.DanMuAdapter;
import com.seltavex.topeducation.business.NewHotSpotBean;
import com.seltavex.topeducation.business.ParamCategory;
import com.seltavex.topeducation.business.ParamPage;
import com.seltavex.topeducation.business.ParamCategoryPage;
import com.seltavex.topeducation.business.ParamClubTopic;
import com.seltavex.topeducation.business.ParamTopicPageEntity;
import com.seltavex.topeducation.business.article.ArticleDetailActivity;
import com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity;
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity;
import com.seltavex.topeducation.business.home.VideoFragment;
import com.seltavex.topeducation.business.login.LoginActivity;
import com.seltavex.topeducation.business.login.bean.ParamUserInfo;
import com.seltavex.topeducation.business.newCircle.hotspot.HotSpotTopicDetailActivity;
import com.seltavex.topeducation.business.newCircle.hotspot.KeyWordTopicDetailActivity;
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;

import com.seltavex.topeducation.business.ClubActivityEntity;
import com.seltavex.topeducation.business.ClubDynamicEntity;
import com.seltavex.topeducation.business.HavMatEntity;
import com.seltavex.topeducation.business.ParamClubPage;
import com.seltavex.topeducation.business.ParamDynamic;
import com.seltavex.topeducation.business.ParamHavMat;
import com.seltavex.topeducation.business.ParamHavMatPublish;
import com.seltavex.topeducation.business.ParamInterest;
import com.seltavex.topeducation.business.ParamLike;
import com.seltavex.topeducation.business.ParamPageEntity;
import com.seltavex.topeducation.business.ParmaClubPublish;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle;
import com.seltavex.topeducation.business.newCircle.brokenNews.MeBrokenNewsActivity;
import com.seltavex.topeducation.business.newCircle.brokenNews.detail.BrokenNewsDetailActivity;
import com.seltavex.topeducation.business.newCircle.brokenNews.publish.PublishBrokenNewsActivity;
import com.seltavex.topeducation.business.newCircle.club.ClubDynamicFragment;
import com.seltavex.topeducation.business.newCircle.club.InterestClubActivity;
import com.seltavex.topeducation.business.newCircle.club.detail.ClubDetailActivity;
import com.seltavex.topeducation.business.newCircle.club.gardenergroup.ClubDynamicDetailActivity;
import com.seltavex.topeducation.business.newCircle.club.gardenergroup.GardenerGroupActivity;
import com.seltavex.topeducation.business.newCircle.club.publish.PublishClubDynamicActivity;
import com.seltavex.topeducation.widget.swipe.SwipeFlingAdapterView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** N1-N12: hot spots, keyword topics, the community tabs, data cards, broken news and clubs. */
@RunWith(RobolectricTestRunner.class)
public class NewCircleJobsTest {
    /**
     * Runs before every test in this order: the first-entry flag is written before initAPP runs,
     * and the backend is started last, before any screen or API call in the test body.
     */
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    // ------------------------------------------------------------------ helpers
    private static ApiService api() {
        // Every server read and write in this class goes through this one ApiService. Callers use
        // blockingFirst, so each call holds the test thread until the first answer comes.
        return HttpUtil.getInstance().getApiService();
    }

    /** Signs in and keeps the role as the login screen does (operators see more menu items). */
    private static String signIn(String phone) {
        // LocalBackend.signIn answers the uid. The user info request then reads that user's
        // sysRole and stores it under the key "sysRole". Tests that switch user call this again,
        // and each call overwrites the stored role with the new user's.
        String uid = LocalBackend.signIn(phone);
        ParamUserInfo p = new ParamUserInfo();
        p.setUid(uid);
        SpUtil.putString("sysRole", api().getUserInfo(p).blockingFirst().getResult().getSysRole());
        return uid;
    }

    /**
     * Wraps LocalBackend.waitFor so that settle runs before every evaluation of the condition.
     * Answers posted to the main thread (adapter updates, toasts, finishing screens) therefore get
     * a chance to land between checks.
     */
    private static void waitFor(Supplier<Boolean> c) {
        LocalBackend.waitFor(() -> {
            settle();
            return c.get();
        });
    }

    /**
     * MainActivity keeps its tab fragments and hides the inactive ones, so the first fragment that
     * is not hidden is taken as the shown tab. It answers null when every fragment is hidden or
     * none exists, and the cast at the call site then fails.
     */
    private static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Must follow a tap that opens the comment dialog, because it works on whatever dialog()
     * answers. It types into that dialog's input and taps send. An empty text still taps send,
     * which the empty-comment test relies on.
     */
    private static void comment(String text) {
        Dialog d = dialog();
        type(d.getWindow().getDecorView(), R.id.et_chat, text);
        tap(d, R.id.tv_chat_send);
    }

    /**
     * Reads the first page of up to ten hot spot news items for that uid straight from the server.
     * N1 uses it to see the vote the server kept, apart from what the card shows.
     */
    private static NewHotSpotBean hotSpots(String uid) {
        ParamPage p = new ParamPage();
        p.setUid(uid);
        p.setPageNum(1);
        p.setPageSize(10);
        return api().hotspotCommonNews(p).blockingFirst().getResult();
    }

    // ------------------------------------------------------------------ N1
    @Test
    public void N1_theHotSpotTabShowsPickedArticlesAndVoteCardsAndAVoteIsKeptOnce() {
        // The uid is kept so the server-side vote can be read back for the same user.
        String uid = signIn("13830000001");
        MainActivity main = open(MainActivity.class);
        // The rl_msg tab shows the hot spot fragment; the cast holds only while that is the tab
        // left unhidden.
        tap(main, R.id.rl_msg);
        HotSpotFragment hot = (HotSpotFragment) shownTab(main);
        RecyclerView list = hot.requireView().findViewById(R.id.recyclerView);
        RecyclerView cards = hot.requireView().findViewById(R.id.rv_topic_card);
        RecyclerView news = hot.requireView().findViewById(R.id.rv_topic_news);
        // Waits for exactly two vote cards, and for more than two rows in the main list, so that
        // row 1 (the first row below the header at row 0) exists.
        waitFor(() -> cards.getAdapter().getItemCount() == 2 && list.getAdapter().getItemCount() > 2);
        // picked articles below the header, vote cards and topic news in it
        assertTrue(texts(row(list, 1)).contains("高考志愿填报的五个常见误区"));
        assertTrue(news.getAdapter().getItemCount() >= 2);

        View card = row(cards, 0);
        String title = text(card, R.id.tv_title);
        // Agreeing changes the card label to the count at once. The server vote is then awaited by
        // matching the card's title, since the card list and the news list may order items
        // differently.
        tap(card, R.id.rl_agree);
        assertEquals("顶+\t1", text(row(cards, 0), R.id.tv_agree));
        waitFor(() -> hotSpots(uid).getHasLikeCommonNewsVOList().stream().anyMatch(n -> n.getTitle().equals(title) && n.getHasLike() == 1));
        // a card voted on takes no second vote
        tap(row(cards, 0), R.id.rl_oppose);
        HotSpotNews kept = hotSpots(uid).getHasLikeCommonNewsVOList().stream().filter(n -> n.getTitle().equals(title)).findFirst().get();
        assertEquals(1, kept.getHasLike());

        // a tap on a card opens it as a hot-spot article
        tap(row(cards, 0));
        assertTrue(started(ArticleClassifyDetailActivity.class).getBooleanExtra("isHotSpot", false));
    }

    @Test
    public void N1_aGuestVoteOpensTheLoginInsteadOfVoting() {
        // No signIn in this test, so the vote is made as a guest.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_msg);
        HotSpotFragment hot = (HotSpotFragment) shownTab(main);
        RecyclerView cards = hot.requireView().findViewById(R.id.rv_topic_card);
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        tap(row(cards, 0), R.id.rl_agree);
        assertNotNull(started(LoginActivity.class));
        // The label keeps its default text, so no vote was counted on the card.
        assertEquals("顶一下", text(row(cards, 0), R.id.tv_agree));
    }

    // ------------------------------------------------------------------ N2
    private static List<CircleCommentEntity> hotComments(String articleId) {
        // Reads up to fifty comments of a hot spot article from the server, enough for every
        // comment these tests add.
        ParamCategoryPage p = new ParamCategoryPage();
        p.setArticleId(articleId);
        p.setPageNum(1);
        p.setPageSize(50);
        return api().hotspotArticleComments(p).blockingFirst().getResult();
    }

    private static int hotCommentCount(String articleId) {
        // The count comes from articleInfo's commentCnt, a field kept apart from the comment list,
        // so tests check both.
        ParamCategory p = new ParamCategory();
        p.setArticleId(articleId);
        return api().articleInfo(p).blockingFirst().getResult().getCommentCnt();
    }

    private static ArticleClassifyDetailActivity openArticle(String id, boolean hotSpot, boolean clubTopic) {
        // The two flags choose how the detail screen treats the id: as a hot spot article, as a
        // club topic, or as neither.
        Intent i = new Intent(App.getInstance(), ArticleClassifyDetailActivity.class)
                .putExtra("articleId", id).putExtra("isHotSpot", hotSpot).putExtra("isClubTopic", clubTopic);
        ArticleClassifyDetailActivity a = open(ArticleClassifyDetailActivity.class, i);
        // getEntity stays null until the detail answer arrives. Waiting here lets callers read the
        // head view and the bar at once.
        waitFor(() -> a.getEntity() != null);
        return a;
    }

    @Test
    public void N2_aCommentOnAHotSpotArticleIsKeptCountedAndItsAuthorDeletesIt() {
        signIn("13830000021");
        // Article 602 is opened as a hot spot article.
        ArticleClassifyDetailActivity a = openArticle("602", true, false);
        assertEquals("专家：课间活动有助于提高注意力", text(a.getHeadView(), R.id.tv_title));
        // The server count before the comment, so the test can check it rises by exactly one.
        int before = hotCommentCount("602");

        tap(a, R.id.rl_edit);
        comment("课间动一动，上课更专心");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // A count of exactly 2 means the header at position 0 and the new comment at position 1.
        // Any other existing comment on 602 would break this wait.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("评论成功", toast());
        assertTrue(texts(row(list, 1)).contains("课间动一动，上课更专心"));
        assertEquals(before + 1, hotCommentCount("602"));
        assertTrue(hotComments("602").stream().anyMatch(c -> "课间动一动，上课更专心".equals(c.getContent())));

        // The author's own row offers tv_del. Removal is checked on the server, and the wait ends
        // once no comment with that text remains.
        tap(row(list, 1), R.id.tv_del);
        waitFor(() -> hotComments("602").stream().noneMatch(c -> "课间动一动，上课更专心".equals(c.getContent())));
    }

    @Test
    public void N2_aHotSpotArticleReopenedAfterItsCommentWasDeletedShowsTheCountItHadBefore() {
        signIn("13830000024");
        ArticleClassifyDetailActivity a = openArticle("601", true, false);
        // The count shown on the bar before commenting; it is compared with a freshly opened
        // screen at the end.
        int before = shownCommentCount(a);
        tap(a, R.id.rl_edit);
        comment("下课多晒太阳");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && texts(row(list, 1)).contains("下课多晒太阳"));
        assertEquals(before + 1, shownCommentCount(a));
        tap(row(list, 1), R.id.tv_del);
        waitFor(() -> hotComments("601").stream().noneMatch(c -> "下课多晒太阳".equals(c.getContent())));
        // The first screen is closed so the reopened one must load the count anew instead of
        // keeping its own.
        a.finish();

        ArticleClassifyDetailActivity again = openArticle("601", true, false);
        // After the delete, the fresh screen must show the same number as before the comment, not
        // the number plus one.
        assertEquals(before, shownCommentCount(again));
    }

    @Test
    public void N2_aFingerOnACommentersAvatarOpensThatCommentersCard() {
        // The writer's uid is kept to compare with the card the second user opens.
        String writer = signIn("13830000025");
        ArticleClassifyDetailActivity a = openArticle("602", true, false);
        tap(a, R.id.rl_edit);
        comment("眼保健操也要认真做");
        waitFor(() -> hotComments("602").stream().anyMatch(c -> "眼保健操也要认真做".equals(c.getContent())));
        a.finish();

        // Signing in as a second user makes the avatar belong to someone else.
        signIn("13830000026");
        RecyclerView list = openArticle("602", true, false).findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "眼保健操也要认真做") != null);
        tap(row(list, "眼保健操也要认真做"), R.id.iv_photo);
        // The card opens with the writer's uid as targetId.
        assertEquals(writer, started(UserInfoCardActivity.class).getStringExtra("targetId"));
    }

    @Test
    public void N2_aFingerOnOnesOwnCommentsAvatarOpensACardWithoutAddToContacts() {
        signIn("13830000027");
        ArticleClassifyDetailActivity a = openArticle("602", true, false);
        tap(a, R.id.rl_edit);
        comment("做操前先喝口水");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "做操前先喝口水") != null);
        tap(row(list, "做操前先喝口水"), R.id.iv_photo);
        // follow hands back the card activity started from the detail screen.
        UserInfoCardActivity card = follow(a, UserInfoCardActivity.class);
        // both answers in: the name (the user's info) and the friend rows set (the friendship's)
        waitFor(() -> !text(card, R.id.tv_name).isEmpty() && card.findViewById(R.id.rl_del_friend).getVisibility() == View.GONE);
        // On one's own card the add row is hidden as well.
        assertEquals(View.GONE, card.findViewById(R.id.rl_add_friend).getVisibility());
    }

    /** The comment count the detail's bar shows (none shown: 0). */
    private static int shownCommentCount(Activity a) {
        // The bar hides the number when there is none, and a hidden view counts as 0. For example,
        // a visible "3" answers 3 and a hidden view answers 0. A visible text that is not a number
        // makes parseInt throw.
        View num = a.findViewById(R.id.tv_comment_num);
        return num.getVisibility() == View.VISIBLE ? Integer.parseInt(((TextView) num).getText().toString()) : 0;
    }

    @Test
    public void N2_anEmptyCommentGivesTheCodesMessageAndSendsNothing() {
        signIn("13830000022");
        ArticleClassifyDetailActivity a = openArticle("601", true, false);
        // Counts only the first fifty comments, the page the helper reads.
        int before = hotComments("601").size();
        tap(a, R.id.rl_edit);
        comment("");
        assertEquals("评论内容不能为空", toast());
        // The dialog stays open after the refused send.
        assertTrue(dialog().isShowing());
        // The server holds the same number of comments as before, so nothing was sent.
        assertEquals(before, hotComments("601").size());
    }

    @Test
    public void N2_aClubTopicIsLikedAndCommentedOnTheServer() {
        String uid = signIn("13830000023");
        // Id 1301 is opened as a club topic, not as a hot spot.
        ArticleClassifyDetailActivity a = openArticle("1301", false, true);
        // The club topic mode shows the topic-detail title on the screen.
        assertNotNull(withText(a.getWindow().getDecorView(), "话题详情"));
        ParamClubTopic q = new ParamClubTopic();
        q.setTopicId("1301");
        q.setUid(uid);
        // The like and comment counts are read before acting, each through its own request.
        int likes = api().clubTopicDetails(q).blockingFirst().getResult().getGoodCnt();
        int comments = api().clubTopicDetails(q).blockingFirst().getResult().getCommentCnt();

        tap(a, R.id.iv_detail_goods);
        // Waits for hasGood for this uid, then expects the like count to rise by one.
        waitFor(() -> api().clubTopicDetails(q).blockingFirst().getResult().getHasGood());
        assertEquals(likes + 1, api().clubTopicDetails(q).blockingFirst().getResult().getGoodCnt());

        tap(a, R.id.rl_edit);
        comment("那堂物理实验课");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The new comment is looked for at row 1, below the header.
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && texts(row(list, 1)).contains("那堂物理实验课"));
        // The topic's server comment count rises by one.
        assertEquals(comments + 1, api().clubTopicDetails(q).blockingFirst().getResult().getCommentCnt());
    }

    // ------------------------------------------------------------------ N3
    @Test
    public void N3_aTopicShowsItsArticlesAndHotCommentsAndAnOperatorRemovesOne() {
        // Seeding as a first user: a comment on article 601 and a vote with hasLike 0 on news 401.
        // Both belong to topic 501 opened below, which supplies its shares and hot comments.
        signIn("13830000031");
        ParamCategory c = new ParamCategory();
        c.setBizId("601");
        c.setContent("课间十五分钟刚刚好");
        api().hotspotArticleDoComment(c).blockingFirst();
        ParamLike vote = new ParamLike();
        vote.setNewsId("401");
        vote.setHasLike(0);
        api().hasLikeHotspotCommonNews(vote).blockingFirst();

        // no screen of the app opens a topic (no entry in the code): the test opens it with its id
        signIn("13800000119");
        // Opened with its id directly, as the existing comment notes.
        Intent i = new Intent(App.getInstance(), HotSpotTopicDetailActivity.class).putExtra("hotspotId", "501");
        HotSpotTopicDetailActivity a = open(HotSpotTopicDetailActivity.class, i);
        // The title shows once the topic answer has arrived.
        waitFor(() -> "课间15分钟".equals(text(a, R.id.tv_hotspot_title)));
        // the agree / oppose shares come from the votes on the topic's cards
        int left = Integer.parseInt(text(a, R.id.tv_left_level).replace("%", ""));
        int right = Integer.parseInt(text(a, R.id.tv_right_level).replace("%", ""));
        assertEquals(100, left + right);
        // The right-hand share must be above zero after the seeded vote.
        assertTrue(right > 0);
        ViewPager pager = a.findViewById(R.id.pager);
        // The pager holds two pages: the topic's articles and its hot comments.
        assertEquals(2, pager.getAdapter().getCount());

        // Relies on the fragment manager listing the articles page first.
        Fragment articles = a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView articleList = articles.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> articleList.getAdapter().getItemCount() >= 2);
        // Opening an article from the topic carries its id and the hot spot flag.
        tap(row(articleList, rowWith(articleList, "课间15分钟，孩子们去哪儿了")));
        Intent open = started(ArticleClassifyDetailActivity.class);
        assertEquals("601", open.getStringExtra("articleId"));
        assertTrue(open.getBooleanExtra("isHotSpot", false));

        // Tapping the tab title moves the pager to page 1. turned then waits for the scroll to
        // finish before the second page's list is read.
        tap(withText(a.findViewById(R.id.magicIndicator), "热门评论"));
        assertEquals(1, pager.getCurrentItem());
        turned(pager);
        Fragment comments = a.getSupportFragmentManager().getFragments().get(1);
        RecyclerView commentList = comments.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(commentList).contains("课间十五分钟刚刚好"));
        // tv_comment_del on the seeded comment; the toast is awaited before the server and the
        // list are checked.
        tap(row(commentList, rowWith(commentList, "课间十五分钟刚刚好")), R.id.tv_comment_del);
        ParamTopicPageEntity t = new ParamTopicPageEntity();
        t.setTopicId("501");
        t.setPageSize(50);
        waitToast("删除成功");
        assertTrue(api().topicComments(t).blockingFirst().getResult().stream().noneMatch(x -> x.getContent().equals("课间十五分钟刚刚好")));
        assertTrue(!texts(commentList).contains("课间十五分钟刚刚好"));
    }

    // ------------------------------------------------------------------ N4
    /** The keyword strip (DanMuAdapter) has no host screen in the app (no entry in the code): a bare list hosts it. */
    private static KeyWordTopicDetailActivity keyword(String word) {
        // Reads the keyword list from the server and copies it into an ArrayList. A plain Activity
        // then hosts a RecyclerView with a DanMuAdapter over that list.
        List<HotSpotKeyWordEntity> words = new ArrayList<>(api().hotspotKeyWords(new ParamUserInfo()).blockingFirst().getResult());
        Activity host = open(Activity.class);
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        strip.setAdapter(new DanMuAdapter(host, words));
        host.setContentView(strip);
        // The position is that of the first entry with the given word. get throws
        // NoSuchElementException when the server sent no such word.
        int pos = words.indexOf(words.stream().filter(w -> w.getKeyWord().equals(word)).findFirst().get());
        tap(row(strip, pos), R.id.tv);
        // follow hands back the keyword detail screen started by the tap.
        return follow(host, KeyWordTopicDetailActivity.class);
    }

    private static RecyclerView results(KeyWordTopicDetailActivity a) {
        // Relies on the first fragment of the keyword screen holding the result list.
        return a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void N4_aKeywordTopicListsWhatTheKeywordFindsAndOpensIt() {
        signIn("13830000041");
        KeyWordTopicDetailActivity a = keyword("高考");
        // The title is the tapped keyword.
        assertEquals("高考", text(a, R.id.tv_title));
        RecyclerView list = results(a);
        waitFor(() -> texts(list).contains("高考志愿填报的五个常见误区"));
        tap(row(list, rowWith(list, "高考志愿填报的五个常见误区")));
        // A result opens ArticleDetailActivity, not the classify detail screen used for hot spots.
        assertNotNull(started(ArticleDetailActivity.class));
    }

    @Test
    public void N4_aKeywordTopicAlsoFindsTheHotSpotArticles() {
        signIn("13830000042");
        KeyWordTopicDetailActivity a = keyword("课间");
        // The title here differs from the tapped word, so this entry's title does not come from
        // the keyword itself.
        assertEquals("课间15分钟", text(a, R.id.tv_title));
        RecyclerView list = results(a);
        waitFor(() -> texts(list).contains("课间15分钟，孩子们去哪儿了"));
        // Both hot spot articles of that topic are listed once the first has arrived.
        assertTrue(texts(list).contains("专家：课间活动有助于提高注意力"));
    }

    // ------------------------------------------------------------------ N5, N6: the community tabs
    /** The community tabs as a user reaches them: the Mine tab's 社区 row. */
    private static NewCircleFragment community() {
        // Reaches the community tabs the way a user does: Mine tab, then its community row, which
        // starts MinePageActivity. The fragment is found in that activity's container.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_community);
        com.seltavex.topeducation.business.home.MinePageActivity c = follow(com.seltavex.topeducation.business.home.MinePageActivity.class);
        NewCircleFragment f = (NewCircleFragment) c.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = f.requireView().findViewById(R.id.viewPager);
        // Waits until the pager has an adapter with at least one page before any tab is tapped.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return f;
    }

    /** Taps the tab with that title and answers its page. */
    private static Fragment page(NewCircleFragment f, String tab) {
        // The tab is found by its title in the indicator; the assert names the missing tab.
        View title = withText(f.requireView().findViewById(R.id.magicIndicator), tab);
        assertNotNull("no tab " + tab, title);
        tap(title);
        ViewPager pager = f.requireView().findViewById(R.id.viewPager);
        turned(pager);
        // getItem must answer the attached page, since callers call requireView on it, and
        // requireView throws when the fragment has no view.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Waits until the pager has scrolled to its current page (its scroll advances as frames are drawn). */
    static void turned(ViewPager pager) {
        // computeScroll moves the pager's scroller one step on each check. The page is reached
        // when scrollX equals currentItem times width; for example, page 2 at a width of 1080
        // means 2160. With a width of 0, both sides are 0 at once.
        waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** Opens the publish sheet; the app lets one tap through a second, and another dialog may come meanwhile. */
    private static Dialog publishSheet(NewCircleFragment f) {
        // The publish button must be visible before tapping.
        View publish = f.requireView().findViewById(R.id.iv_nav_publish);
        waitFor(() -> publish.getVisibility() == View.VISIBLE);
        // If no dialog is up, or the dialog that is up is not the sheet (it lacks rl_publish_qa),
        // the loop waits a second and taps again. It returns false so waitFor checks once more,
        // and true once the sheet is the dialog shown.
        waitFor(() -> {
            Dialog d = dialog();
            if (d == null || d.findViewById(R.id.rl_publish_qa) == null) {
                aSecondLater();
                tap(publish);
                return false;
            }
            return true;
        });
        // After the loop, dialog() is the publish sheet.
        return dialog();
    }

    /** The page the video pager shows now. */
    private static View shownPage(androidx.viewpager2.widget.ViewPager2 pager) {
        // ViewPager2's first child is its inner RecyclerView. The holder at the current position
        // is null while that page is not laid out, and the method then answers null.
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return page == null ? null : page.itemView;
    }

    @Test
    public void N5_theCommunitysVideoTabShowsTheServersVideosAPageEachAndItsShareOpensTheShareSheet() {
        // Account 13830000052 is also used by the article preview test.
        signIn("13830000052");
        NewCircleFragment f = community();
        androidx.viewpager2.widget.ViewPager2 pager = page(f, "视频").requireView().findViewById(R.id.viewPager2);
        List<String> served = new ArrayList<>();
        // The expected titles are the backend's catData records with dataType 2, in record order.
        // The final equality therefore also checks the order the pager shows them in.
        for (com.google.gson.JsonObject o : LocalBackend.start().records("catData")) {
            if (o.get("dataType").getAsInt() == 2) {
                served.add(o.get("title").getAsString());
            }
        }
        // Waits until the adapter holds at least as many pages as were served and the current page
        // is laid out.
        waitFor(() -> pager.getAdapter().getItemCount() >= served.size() && shownPage(pager) != null);
        tap(shownPage(pager), R.id.tv_live_share);
        Dialog sheet = dialog();
        assertTrue(sheet instanceof com.seltavex.topeducation.dialog.ShareItemDialog && sheet.isShowing());
        // Choosing a share target closes the sheet.
        tap(sheet, R.id.tv_weixin_friends);
        assertFalse(sheet.isShowing());

        // a finger drawn up the page turns to the next video
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < served.size(); i++) {
            // The first page is read as shown; each later page needs one upward pull.
            if (i > 0) {
                pullUp(f.requireActivity(), pager);
            }
            int at = i;
            // Top at 0 means the pull has settled on the new page before its text is read.
            waitFor(() -> pager.getCurrentItem() == at && shownPage(pager) != null && shownPage(pager).getTop() == 0);
            shown.add(text(shownPage(pager), R.id.tv_video_content));
        }
        assertEquals(served, shown);
    }

    @Test
    public void N5_theCommunityTabsFollowTheServersTabsAndThePublishSheetOpensBrokenNews() {
        signIn("13830000051");
        NewCircleFragment f = community();
        ViewPager pager = f.requireView().findViewById(R.id.viewPager);
        // Parallel arrays: each tab title and the page class it must show, in pager order. The
        // pager must hold exactly these seven.
        String[] titles = {"动态", "快答", "文章", "热点", "资料", "俱乐部", "视频"};
        Class<?>[] tabs = {DynamicFragment.class, QAListFragment.class, ArticleListFragment.class, HotSpotFragment.class,
            StatisticsDataFrag.class, ClubDynamicFragment.class, VideoFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(page(f, titles[i])));
        }
        // the article tab lists the category articles and opens one in category mode
        RecyclerView articles = page(f, "文章").requireView().findViewById(R.id.recyclerView);
        // Waits for the category article before tapping it.
        waitFor(() -> texts(articles).contains("勾股定理的五种证明"));
        tap(row(articles, rowWith(articles, "勾股定理的五种证明")));
        // The tapped article opens with its id 301.
        assertEquals("301", started(ArticleClassifyDetailActivity.class).getStringExtra("articleId"));
        // The sheet is opened through the retrying helper.
        Dialog sheet = publishSheet(f);
        shown(sheet.findViewById(R.id.rl_publish_qa));
        // The dynamic entry of the publish sheet starts the broken news publish screen.
        tap(sheet, R.id.rl_publish_dynamic);
        assertNotNull(started(PublishBrokenNewsActivity.class));
    }

    @Test
    public void N5_anArticlesPreviewAndPageShowItsTextWithoutMarkup() {
        signIn("13830000052");
        RecyclerView articles = page(community(), "文章").requireView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(articles).contains("勾股定理的五种证明"));
        View row = row(articles, rowWith(articles, "勾股定理的五种证明"));
        // The preview shows the article's plain text.
        assertEquals("勾股定理是几何中最重要的定理之一，这里介绍五种经典证明方法。", text(row, R.id.tv_article_content));
        tap(row);
        String page = texts(follow(ArticleClassifyDetailActivity.class).getWindow().getDecorView());
        // The detail page must contain the text and no "</p>" tag; the page text is added to the
        // assert message.
        assertTrue(page, page.contains("| 勾股定理是几何中最重要的定理之一，这里介绍五种经典证明方法。") && !page.contains("</p>"));
    }

    @Test
    public void N6_theDataCardsOfATabSwipeAwayAndTheStackRefills() {
        signIn("13830000061");
        // The data page of the community tabs.
        Fragment data = page(community(), "资料");
        SwipeFlingAdapterView cards = data.requireView().findViewById(R.id.swipe_view);
        RecyclerView tabs = data.requireView().findViewById(R.id.rv);
        // The stack starts with four cards under one data tab.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 4);
        assertEquals(1, tabs.getAdapter().getItemCount());
        assertTrue(texts(row(tabs, 0)).contains("高考数据"));
        assertTrue(texts(cards).contains("近五年高考报名人数"));

        // iv_card_right swipes the top card away.
        tap(data.requireView(), R.id.iv_card_right);
        // Idles the main looper for 500 ms of fake time so the swipe can finish, then settles the
        // work it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        // three cards left, about to run out: the stack takes the charts again
        assertEquals(7, cards.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ N7, N8, N9: broken news
    private static String publishHavMat(String text) {
        // Publishes as the signed-in user, whose id is read from SpUtil under "userId".
        ParamHavMatPublish p = new ParamHavMatPublish();
        p.setContent(text);
        p.setUid(SpUtil.getString("userId", ""));
        api().publishHavMat(p).blockingFirst();
        ParamPageEntity q = new ParamPageEntity();
        q.setPageSize(50);
        // The new post's id is found by its content among the first fifty of the user's own posts.
        // The first match wins when two posts share a text, and the method throws when none
        // matches.
        for (HavMatEntity h : api().myHavMats(q).blockingFirst().getResult()) {
            if (text.equals(h.getContent())) {
                return h.getId();
            }
        }
        throw new AssertionError("not published: " + text);
    }

    private static HavMatEntity havMat(String id) {
        // The uid is sent so hasGood reflects the signed-in user.
        ParamHavMat p = new ParamHavMat();
        p.setHavMatId(id);
        p.setUid(SpUtil.getString("userId", ""));
        com.seltavex.topeducation.net.ResultEntity<HavMatEntity> r = api().havMatInfo(p).blockingFirst();
        return r.getResult();
    }

    /**
     * Answers the contents of up to fifty comments, in the order the server gives them.
     */
    private static List<String> havMatComments(String id) {
        ParamPageEntity q = new ParamPageEntity();
        q.setHavMatId(id);
        q.setPageSize(50);
        List<String> out = new ArrayList<>();
        for (CircleCommentEntity c : api().hasMatComments(q).blockingFirst().getResult()) {
            out.add(c.getContent());
        }
        return out;
    }

    private static int rowWith(RecyclerView list, String text) {
        // Answers the first position whose row text contains the given text, as a substring, and
        // throws when no row does.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            if (texts(row(list, p)).contains(text)) {
                return p;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static BrokenNewsDetailActivity openBrokenNews(String id) {
        Intent i = new Intent(App.getInstance(), BrokenNewsDetailActivity.class).putExtra("havMatId", id);
        BrokenNewsDetailActivity a = open(BrokenNewsDetailActivity.class, i);
        // Waits until the head view shows the post's content, meaning the detail answer arrived.
        waitFor(() -> text(a.getHeadView(), R.id.tv_content).length() > 0);
        return a;
    }

    private static void menu(Activity a, String item) {
        // iv_right opens the menu dialog; the item is picked by its label.
        tap(a, R.id.iv_right);
        RecyclerView items = dialog().findViewById(R.id.recyclerView);
        tap(row(items, rowWith(items, item)));
    }

    @Test
    public void N7_theFeedShowsBrokenNewsALikeIsKeptAndMyListShowsMinePending() {
        signIn("13830000071");
        // Posted as the first user; a second user then likes it through the feed.
        String id = publishHavMat("操场边的桂花开了");
        signIn("13830000072");
        Fragment feed = page(community(), "动态");
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("操场边的桂花开了"));
        tap(row(list, rowWith(list, "操场边的桂花开了")), R.id.iv_like);
        // The server marks the like for the reader, the count becomes 1, and the row shows "1".
        waitFor(() -> havMat(id).getHasGood());
        assertEquals(1, havMat(id).getGoodCnt());
        assertNotNull(withText(row(list, rowWith(list, "操场边的桂花开了")), "1"));
        // a second tap takes the like back
        tap(row(list, rowWith(list, "操场边的桂花开了")), R.id.iv_like);
        // A second tap removes the like; the count returns to 0.
        waitFor(() -> !havMat(id).getHasGood());
        assertEquals(0, havMat(id).getGoodCnt());
        tap(row(list, rowWith(list, "操场边的桂花开了")));
        // A tap on the row opens the detail with the post's id.
        assertEquals(id, started(BrokenNewsDetailActivity.class).getStringExtra("havMatId"));

        // the author's own list, from the Mine tab
        signIn("13830000071");
        MainActivity main2 = open(MainActivity.class);
        tap(main2, R.id.rl_mine);
        tap(main2, R.id.rl_broken_news);
        MeBrokenNewsActivity my = follow(MeBrokenNewsActivity.class);
        RecyclerView myList = my.findViewById(R.id.recyclerView);
        waitFor(() -> texts(myList).contains("操场边的桂花开了"));
        // The author's own list marks it as awaiting audit.
        assertTrue(texts(row(myList, rowWith(myList, "操场边的桂花开了"))).contains("审核中"));
    }

    private static File picture(String name) throws IOException {
        // Writes an 8 by 8 PNG of one colour to the app's external files dir, creating the folder
        // first. The stream is closed by try-with-resources, and write failures surface as
        // IOException.
        File f = new File(App.getInstance().getExternalFilesDir(null), name);
        f.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The gallery is a device: its answer is the picture the run put on the storage. */
    private static void pick(Activity a, RecyclerView grid, File... files) {
        // Taps the grid's last cell, which these screens use to ask for pictures.
        tap(row(grid, grid.getAdapter().getItemCount() - 1));
        // The request the screen started for a result is answered with RESULT_OK and one
        // LocalMedia per file. settle lets the screen handle the answer.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        List<LocalMedia> l = new ArrayList<>();
        for (File file : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(file.getAbsolutePath());
            l.add(m);
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(l));
        settle();
    }

    @Test
    public void N8_publishingTextAndAPictureUploadsItAndKeepsThePost() throws IOException {
        signIn("13830000081");
        // The publish screen is reached from the broken news list, so that list can be checked
        // after publishing.
        MeBrokenNewsActivity my = open(MeBrokenNewsActivity.class);
        tap(my, R.id.iv_publish_broken_news);
        PublishBrokenNewsActivity pub = follow(my, PublishBrokenNewsActivity.class);
        type(pub, R.id.et_input, "今天的晚自习取消了");
        RecyclerView grid = pub.findViewById(R.id.recyclerView_select);
        pick(pub, grid, picture("n8.png"));
        // One picked picture plus the grid's trailing cell gives 2.
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(pub, R.id.tv_right_title);
        // The screen finishes only after the upload and the publish have answered.
        waitFor(pub::isFinishing);
        assertEquals("发布成功", toast());
        ParamPageEntity q = new ParamPageEntity();
        q.setPageSize(50);
        HavMatEntity kept = api().myHavMats(q).blockingFirst().getResult().stream()
                .filter(h -> "今天的晚自习取消了".equals(h.getContent())).findFirst().get();
        // The kept post holds one image whose address contains "/files/".
        assertEquals(1, kept.getImages().size());
        assertTrue(kept.getImages().get(0).getCdnUrl().contains("/files/"));
        // back on "my broken news" the new post is listed, awaiting audit
        RecyclerView myList = my.findViewById(R.id.recyclerView);
        // The list behind the publish screen shows the new post, awaiting audit.
        waitFor(() -> texts(myList).contains("今天的晚自习取消了"));
        assertTrue(texts(row(myList, rowWith(myList, "今天的晚自习取消了"))).contains("审核中"));
    }

    @Test
    public void N8_anEmptyPostGivesTheCodesMessage() {
        signIn("13830000082");
        PublishBrokenNewsActivity pub = open(PublishBrokenNewsActivity.class);
        tap(pub, R.id.tv_right_title);
        assertEquals("发布的内容不能为空", toast());
        // The screen stays open after the refused post.
        assertTrue(!pub.isFinishing());
    }

    @Test
    public void N9_aReaderCommentsLikesAndDeletesOwnCommentThenShieldsThePost() {
        signIn("13830000091");
        // The author publishes; a second user then reads, comments and likes.
        String id = publishHavMat("谁知道期中考试的时间？");
        signIn("13830000092");
        BrokenNewsDetailActivity a = openBrokenNews(id);
        tap(a, R.id.rl_edit);
        comment("下周三开始");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waits for both the server and the list to hold the comment.
        waitFor(() -> havMatComments(id).contains("下周三开始") && texts(list).contains("下周三开始"));
        // The post's comment count is 1.
        assertEquals(1, havMat(id).getCommentCnt());

        tap(a, R.id.iv_detail_goods);
        waitFor(() -> havMat(id).getHasGood());

        // The reader deletes their own comment; the server drops it.
        tap(row(list, rowWith(list, "下周三开始")), R.id.tv_del);
        waitFor(() -> !havMatComments(id).contains("下周三开始"));

        // Shielding the post closes the detail screen.
        menu(a, "屏蔽");
        waitFor(a::isFinishing);
        assertEquals("屏蔽成功", toast());
    }

    @Test
    public void N9_theAuthorDeletesThePost() {
        signIn("13830000093");
        String id = publishHavMat("这条发错了");
        BrokenNewsDetailActivity a = openBrokenNews(id);
        // The author's menu offers delete.
        menu(a, "删除");
        waitFor(a::isFinishing);
        assertEquals("删除成功", toast());
        ParamHavMat p = new ParamHavMat();
        p.setHavMatId(id);
        // After deletion the server answers a null result for the post.
        assertEquals(null, api().havMatInfo(p).blockingFirst().getResult());
    }

    @Test
    public void N9_anOperatorApprovesAPendingPostAndDeletesAnotherAfterConfirming() {
        signIn("13830000094");
        String pending = publishHavMat("学校食堂新菜单");
        String other = publishHavMat("广告：低价补课");
        // A fresh post is pending, with audit status 1.
        assertEquals(1, havMat(pending).getAuditStatus());

        // Signs in the account used for approving and deleting posts.
        signIn("13800000119");
        BrokenNewsDetailActivity a = openBrokenNews(pending);
        menu(a, "通过");
        waitFor(a::isFinishing);
        // Approval finishes the screen and sets audit status to 0.
        assertEquals(0, havMat(pending).getAuditStatus());

        BrokenNewsDetailActivity b = openBrokenNews(other);
        menu(b, "删除");
        // Deleting another user's post asks first; the confirm dialog is awaited by its text
        // before tv_common_sure is tapped.
        waitFor(() -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains("该内容为真实用户发布"));
        tap(dialog(), R.id.tv_common_sure);
        waitFor(b::isFinishing);
        ParamHavMat p = new ParamHavMat();
        p.setHavMatId(other);
        // After confirming, the post is gone from the server.
        assertEquals(null, api().havMatInfo(p).blockingFirst().getResult());
    }

    // ------------------------------------------------------------------ N10, N11, N12: clubs
    private static String publishClubDynamic(String title) {
        // Publishes into group 1201 with the title also used as the content and no images.
        ParmaClubPublish p = new ParmaClubPublish();
        p.setGroupId("1201");
        p.setTitle(title);
        p.setContent(title);
        p.setUid(SpUtil.getString("userId", ""));
        p.setImages(new ArrayList<>());
        api().clubPublishDynamic(p).blockingFirst();
        ParamClubPage q = new ParamClubPage();
        q.setGroupId("1201");
        q.setPageSize(50);
        // The id is found by title among the group's first fifty dynamics; get throws when none
        // matches.
        return api().clubDynamics(q).blockingFirst().getResult().stream().filter(d -> title.equals(d.getTitle())).findFirst().get().getId();
    }

    private static com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity dynamic(String id) {
        ParamDynamic p = new ParamDynamic();
        p.setDynamicId(id);
        // The uid is sent so isHasGood reflects the signed-in user.
        p.setUid(SpUtil.getString("userId", ""));
        return api().getCircleDynamicInfo(p).blockingFirst().getResult();
    }

    /** The club tab's list, reached through the Mine tab's 社区 row. */
    private static RecyclerView clubs() {
        // The club page of the community tabs; the group name shows once its list has loaded.
        ClubDynamicFragment club = (ClubDynamicFragment) page(community(), "俱乐部");
        RecyclerView list = club.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("园丁交流群"));
        return list;
    }

    @Test
    public void N10_theClubFeedShowsGroupDynamicsALikeAndACommentAreKept() {
        signIn("13830000101");
        // Published as one user; a second user likes and comments.
        String id = publishClubDynamic("班会课的小游戏");
        signIn("13830000102");
        RecyclerView list = clubs();
        View header = row(list, 0);
        // Row 0 is the header holding the club topic and the club activity.
        assertTrue(texts(header).contains("你班上最难忘的一堂课"));
        assertTrue(texts(header).contains("周末亲子读书会"));
        waitFor(() -> texts(list).contains("班会课的小游戏"));
        // Liking is a tap on tv_goodCnt in the dynamic's row.
        tap(row(list, rowWith(list, "班会课的小游戏")), R.id.tv_goodCnt);
        waitFor(() -> dynamic(id).isHasGood());

        tap(row(list, rowWith(list, "班会课的小游戏")));
        // A tap on the row opens the dynamic's detail.
        ClubDynamicDetailActivity d = follow(ClubDynamicDetailActivity.class);
        waitFor(() -> texts(d.getWindow().getDecorView()).contains("班会课的小游戏"));
        tap(d, R.id.rl_edit);
        comment("我们班也玩过");
        ParamCircle q = new ParamCircle();
        q.setDynamicId(id);
        q.setPageSize(50);
        // The comment is checked on the server, then the dynamic's comment count is 1.
        waitFor(() -> api().groupDynamicComments(q).blockingFirst().getResult().stream().anyMatch(c -> "我们班也玩过".equals(c.getContent())));
        assertEquals(1, dynamic(id).getCommentCnt());
    }

    @Test
    public void N10_theAuthorDeletesTheirClubDynamicAndTheGroupDropsIt() {
        signIn("13830000103");
        String id = publishClubDynamic("这条动态要删掉");
        // The club dynamic detail takes its id under the extra "havMatId".
        Intent i = new Intent(App.getInstance(), ClubDynamicDetailActivity.class).putExtra("havMatId", id);
        ClubDynamicDetailActivity d = open(ClubDynamicDetailActivity.class, i);
        waitFor(() -> texts(d.getWindow().getDecorView()).contains("这条动态要删掉"));
        menu(d, "删除");
        waitFor(d::isFinishing);
        assertEquals("删除成功", toast());
        ParamClubPage q = new ParamClubPage();
        q.setGroupId("1201");
        q.setPageSize(50);
        // The deleted dynamic is gone from the group's first fifty.
        assertTrue(api().clubDynamics(q).blockingFirst().getResult().stream().noneMatch(x -> x.getId().equals(id)));
    }

    @Test
    public void N11_markingInterestInAClubActivityIsKeptAndShowsMyAvatar() {
        signIn("13830000111");
        RecyclerView list = clubs();
        // The header's more button opens the list of club activities.
        tap(row(list, 0), R.id.iv_interest_club_more);
        InterestClubActivity more = follow(InterestClubActivity.class);
        RecyclerView clubsList = more.findViewById(R.id.recyclerView);
        waitFor(() -> texts(clubsList).contains("周末亲子读书会"));
        tap(row(clubsList, rowWith(clubsList, "周末亲子读书会")));
        ClubDetailActivity detail = follow(ClubDetailActivity.class);
        TextView love = detail.findViewById(R.id.tv_love);
        // Waits until the detail has loaded and shows the unmarked label.
        waitFor(() -> "感兴趣".contentEquals(love.getText()));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("免费"));

        tap(love);
        // The label changes at once on tap; the server is then awaited.
        assertEquals("已标记", love.getText().toString());
        ParamInterest q = new ParamInterest();
        q.setActivityId("1101");
        waitFor(() -> api().clubDetail(q).blockingFirst().getResult().getHasInterest());
        ClubActivityEntity kept = api().clubDetail(q).blockingFirst().getResult();
        // The server keeps one avatar, the signed-in user's.
        assertEquals(1, kept.getUserImg().size());

        // A second detail screen for activity 1101 shows the mark and one avatar.
        ClubDetailActivity again = open(ClubDetailActivity.class, new Intent(App.getInstance(), ClubDetailActivity.class).putExtra("clubId", "1101"));
        waitFor(() -> "已标记".equals(text(again, R.id.tv_love)));
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.ll_photo_container)).getChildCount());
        // a second tap within a second is taken as the same tap
        aSecondLater();
        tap(love);
        tap(love);
        assertEquals("感兴趣", love.getText().toString());
        // The server drops the interest as well.
        waitFor(() -> !api().clubDetail(q).blockingFirst().getResult().getHasInterest());
    }

    @Test
    public void N12_aGardenerGroupShowsItsDynamicsAndAMemberPublishesOneWithPictures() throws IOException {
        signIn("13830000121");
        RecyclerView list = clubs();
        // The group list sits inside the header row; its first group opens the gardener group.
        RecyclerView groups = row(list, 0).findViewById(R.id.rv_circle);
        tap(row(groups, 0));
        GardenerGroupActivity group = follow(GardenerGroupActivity.class);
        waitFor(() -> "园丁交流群".equals(text(group, R.id.tv_club_group_title)));

        tap(group, R.id.ll_publish);
        PublishClubDynamicActivity pub = follow(group, PublishClubDynamicActivity.class);
        // Publishing without a title is refused with a message.
        tap(pub, R.id.iv_right);
        assertEquals("还没有填写标题哦", toast());
        type(pub, R.id.tv_article_title, "新学期的座位表");
        type(pub, R.id.tv_article_content, "按身高和视力排了座位");
        RecyclerView grid = pub.findViewById(R.id.rv_photo);
        pick(pub, grid, picture("n12a.png"), picture("n12b.png"));
        // Two picked pictures plus the trailing cell gives 3.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Waits out the one-second window, since the refused tap came less than a second before.
        aSecondLater();
        tap(pub, R.id.iv_right);
        waitFor(pub::isFinishing);
        assertEquals("发布成功", toast());

        RecyclerView dynamics = group.findViewById(R.id.rv);
        // The group screen lists the new dynamic.
        waitFor(() -> texts(dynamics).contains("新学期的座位表"));
        // both pictures were uploaded one after the other and went with the post
        ParamClubPage q = new ParamClubPage();
        q.setGroupId("1201");
        q.setPageSize(50);
        ClubDynamicEntity kept = api().clubDynamics(q).blockingFirst().getResult().stream()
                .filter(d -> "新学期的座位表".equals(d.getTitle())).findFirst().get();
        // The kept dynamic holds both pictures, each with an address containing "/files/".
        assertEquals(2, kept.getImageList().size());
        assertTrue(kept.getImageList().stream().allMatch(u -> u.contains("/files/")));
    }
}
