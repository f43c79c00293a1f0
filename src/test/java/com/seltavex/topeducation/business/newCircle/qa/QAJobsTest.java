/*
 * Exercises the quick Q&A feature end to end under Robolectric: browsing questions, asking one,
 * viewing a question, answering it and reading an answer. Each test seeds data straight through
 * the HTTP API against a local backend, then drives the real screens and checks both what they
 * show and what the server kept. Private helpers split into API helpers, which block on the first
 * emission, and screen helpers, which navigate from MainActivity and poll with
 * LocalBackend.waitFor until the asynchronous loads land. Users are switched with
 * LocalBackend.signIn, so calls that follow act as the most recently signed-in user.
 */
package com.seltavex.topeducation.business.newCircle.qa;

import static com.seltavex.topeducation.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.Ui;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.ParamPageEntity;
import com.seltavex.topeducation.business.ParamPublishQuickQA;
import com.seltavex.topeducation.business.ParamQAEntity;
import com.seltavex.topeducation.business.ParamQaReply;
import com.seltavex.topeducation.business.QAAnswerEntity;
import com.seltavex.topeducation.business.QAEntity;
import com.seltavex.topeducation.business.home.MinePageActivity;
import com.seltavex.topeducation.business.newCircle.NewCircleFragment;
import com.seltavex.topeducation.business.newCircle.QAListFragment;
import com.seltavex.topeducation.business.newCircle.qa.detail.AnswerDetailActivity;
import com.seltavex.topeducation.business.newCircle.qa.detail.QADetailActivity;
import com.seltavex.topeducation.business.newCircle.qa.publish.PublishQAActivity;
import com.seltavex.topeducation.business.newCircle.qa.publish.PublishQAReplyActivity;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.dialog.BaseCommonDialog;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Q1-Q5 quick Q&A: browse, ask, view a question, answer it, read an answer. */
@RunWith(RobolectricTestRunner.class)
public class QAJobsTest {
    /**
     * Fetched anew before every test; the API helpers and the checks call it directly so server
     * state can be seeded and read without going through the screens.
     */
    private ApiService api;

    @Before
    public void consentedAndBackend() {
        // The flag is stored before initAPP runs, and the service is fetched only after the local
        // backend has started.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        api = HttpUtil.getInstance().getApiService();
    }

    // ------------------------------------------------------------------ helpers

    private String ask(String uid, String title, String supp) {
        // Publishes a question and returns its id; the publish response is not read, so the id is
        // found afterwards by looking the title up with newest().
        ParamPublishQuickQA p = new ParamPublishQuickQA();
        p.setUid(uid);
        p.setTitle(title);
        p.setQueSupp(supp);
        // blockingFirst waits for the publish call to emit, so the question is stored before the
        // lookup runs.
        api.publishQikAns(p).blockingFirst();
        return newest(uid, title).getId();
    }

    /**
     * Returns the first question in the list order of quickAnswers whose title matches exactly,
     * which is why each test asks with a title no other test uses.
     */
    private QAEntity newest(String uid, String title) {
        ParamPageEntity page = new ParamPageEntity();
        page.setUid(uid);
        // Unlike answers(), there is no guard here: a null result list would throw
        // NullPointerException instead of the AssertionError below.
        for (QAEntity q : api.quickAnswers(page).blockingFirst().getResult()) {
            if (q.getTitle().equals(title)) {
                return q;
            }
        }
        // Reached only when no listed question has that title, failing the test with the title in
        // the message.
        throw new AssertionError("no question " + title);
    }

    /**
     * Reads one question's detail; Q3's operator test treats a null result as the question being
     * gone.
     */
    private QAEntity question(String uid, String quickId) {
        ParamQAEntity p = new ParamQAEntity();
        p.setUid(uid);
        p.setQuickId(quickId);
        return api.quickAnswerInfo(p).blockingFirst().getResult();
    }

    private List<QAAnswerEntity> answers(String uid, String quickId) {
        ParamPageEntity p = new ParamPageEntity();
        p.setUid(uid);
        p.setQuickId(quickId);
        // A null result is turned into an empty list, so callers can call isEmpty() without a null
        // check; get(0) on it still throws IndexOutOfBoundsException.
        List<QAAnswerEntity> list = api.qikAnswersList(p).blockingFirst().getResult();
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Posts an answer and returns the id at index 0 of the answer list. That is the posted
     * answer's id only when it is listed first, as in the tests that post a single answer before
     * using the id.
     */
    private String answer(String uid, String quickId, String text) {
        ParamQaReply r = new ParamQaReply();
        r.setUid(uid);
        r.setQuickId(quickId);
        r.setAnswerContent(text);
        api.doAnswer(r).blockingFirst();
        return answers(uid, quickId).get(0).getId();
    }

    /** The community tabs as a user reaches them: the Mine tab's 社区 row. */
    private static NewCircleFragment community() {
        // Reaches the community the way a user does: Mine tab, then its community row, then the
        // started MinePageActivity, whose container fragment is cast to NewCircleFragment.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_community);
        MinePageActivity c = follow(MinePageActivity.class);
        return (NewCircleFragment) c.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Asks through the community's publish sheet (发布快答); the app lets one tap through a second. */
    /** Mine > 我的问答: the page with its tabs 我的提问 (shown first) and 我的回答. */
    private static MinePageActivity myQA() {
        // Same path as community() but through the 我的问答 row; the returned activity hosts
        // MeQuestionFragment in R.id.container.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_qa);
        return follow(MinePageActivity.class);
    }

    /** 我的问答's first tab, once its questions have loaded. */
    private static MeQuestionFragment myQuestions(MinePageActivity qa) {
        // Callers must have asked at least one question first, since the wait only ends once the
        // adapter holds a row.
        MeQuestionFragment mine = (MeQuestionFragment) qa.getSupportFragmentManager().findFragmentById(R.id.container);
        LocalBackend.waitFor(() -> mine.meQuestionAdapter.getData().size() > 0);
        return mine;
    }

    /**
     * Opens the publish sheet from the community's publish icon and follows its 发布快答 row into
     * PublishQAActivity.
     */
    private static PublishQAActivity askScreen() {
        View publish = community().requireView().findViewById(R.id.iv_nav_publish);
        // Each poll settles the looper and reads the current dialog. If the icon is visible and no
        // sheet with the Q&A row is up, it pauses a second and taps again. Because d is read
        // before the tap, a sheet opened by this round's tap is only seen on the next round.
        LocalBackend.waitFor(() -> {
            settle();
            Dialog d = dialog();
            if (publish.isShown() && (d == null || d.findViewById(R.id.rl_publish_qa) == null)) {
                aSecondLater();
                tap(publish);
            }
            return d != null && d.findViewById(R.id.rl_publish_qa) != null;
        });
        // dialog() is read again here rather than reusing d, which exists only inside the lambda.
        tap(dialog(), R.id.rl_publish_qa);
        return follow(PublishQAActivity.class);
    }

    /** The question of that title opened from 我的问答, once it shows its detail and its n answers. */
    private static QADetailActivity question(MeQuestionFragment mine, String title, int answers) {
        // Overloads the API helper question(String, String); Java picks this one by its
        // MeQuestionFragment parameter.
        tap(row(mine.requireView().findViewById(R.id.recyclerView), title));
        QADetailActivity detail = follow(QADetailActivity.class);
        // Waits for an exact answer count, so a list still showing the old count keeps the wait
        // going; for example, after a delete the reopen with 0 waits until the deleted answer is
        // gone.
        LocalBackend.waitFor(() -> detail.getEntity() != null && detail.quickQAAdapter.getData().size() == answers);
        return detail;
    }

    /** Opens the answer of that text from the question's detail and picks the entry of its menu. */
    private static AnswerDetailActivity answerMenu(QADetailActivity detail, String answer, String entry) {
        // The row is matched by the answer's text, so answers on one question must differ in text.
        tap(row(detail.findViewById(R.id.recyclerView), answer));
        AnswerDetailActivity read = follow(AnswerDetailActivity.class);
        LocalBackend.waitFor(() -> read.getAnswerEntity() != null);
        // iv_right opens the answer's bottom menu, and pickMenu then taps the entry named by its
        // text.
        tap(read, R.id.iv_right);
        pickMenu(entry);
        return read;
    }

    /** Picks an entry of the bottom "more" menu the detail screens open. */
    private static void pickMenu(String entry) {
        // row() yields null when no menu row carries that text; assertNotNull then fails with the
        // entry text as its message.
        View rowView = row(dialog().findViewById(R.id.recyclerView), entry);
        assertNotNull(entry, rowView);
        tap(rowView);
    }

    // ------------------------------------------------------------------ Q1

    @Test
    public void Q1_theQuestionListShowsTheNewestQuestionsAndATapOpensIt() {
        // signIn returns the uid that the API helpers pass along as the acting user.
        String uid = LocalBackend.signIn("13840000101");
        ask(uid, "初三数学怎样复习才能在中考拿高分？", "");
        NewCircleFragment f = community();
        // The 快答 tab only appears once the indicator has been filled in, so the test polls for it
        // before tapping.
        LocalBackend.waitFor(() -> {
            settle();
            return withText(f.requireView().findViewById(R.id.magicIndicator), "快答") != null;
        });
        tap(withText(f.requireView().findViewById(R.id.magicIndicator), "快答"));
        ViewPager pager = f.requireView().findViewById(R.id.viewPager);
        // Waits for the pager's scroll to settle on the chosen page: scrollX must equal
        // currentItem times width, e.g. page 1 at a width of 1080 needs scrollX 1080.
        LocalBackend.waitFor(() -> {
            settle();
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        // The list fragment is taken from the pager's adapter at the current item, the page the
        // tab tap moved to.
        QAListFragment list = (QAListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView rv = list.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.quickQAAdapter.getData().size() > 0);

        // The question asked at the start of this test must head the list.
        assertEquals("初三数学怎样复习才能在中考拿高分？", list.quickQAAdapter.getData().get(0).getTitle());
        View first = row(rv, "初三数学怎样复习才能在中考拿高分？");
        assertNotNull(first);
        // Bounds the row's laid-out height, so a single question row that stretches to 1000 pixels
        // or more fails.
        assertTrue(first.getHeight() < 1000);
        tap(first);
        // The started detail screen must carry the tapped question's id in its quickId extra.
        assertEquals(list.quickQAAdapter.getData().get(0).getId(), started(QADetailActivity.class).getStringExtra("quickId"));
    }

    @Test
    public void Q1_myQuestionsHoldOnlyMineAndMyAnswersTheQuestionsIAnswered() {
        // Two users: the other user's question is later answered by the second user, who also asks
        // one of their own.
        String other = LocalBackend.signIn("13840000102");
        String theirs = ask(other, "孩子写作业拖拉，家长应该怎么办？", "");
        String uid = LocalBackend.signIn("13840000103");
        ask(uid, "高一物理受力分析总是出错怎么办呢？", "");
        String answerId = answer(uid, theirs, "先定时，再奖励。");

        MinePageActivity qa = myQA();
        MeQuestionFragment mine = myQuestions(qa);
        // Every listed question must belong to the signed-in user, so the other user's question
        // must not appear.
        for (QAEntity q : mine.meQuestionAdapter.getData()) {
            assertEquals(uid, q.getUid());
        }
        assertEquals("高一物理受力分析总是出错怎么办呢？", mine.meQuestionAdapter.getData().get(0).getTitle());
        assertNotNull(row(mine.requireView().findViewById(R.id.recyclerView), "高一物理受力分析总是出错怎么办呢？"));

        // After switching tabs, the answers fragment is found by type among the activity's
        // fragments; if several match, the last one found is kept.
        tap(withText(qa.findViewById(R.id.ll_tabs), "我的回答"));
        MeAnswerFragment answered = null;
        for (Fragment f : qa.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeAnswerFragment) {
                answered = (MeAnswerFragment) f;
            }
        }
        // answered is reassigned in the loop, so it cannot be captured by the lambda; this
        // effectively final copy is used instead.
        MeAnswerFragment shownAnswers = answered;
        LocalBackend.waitFor(() -> shownAnswers.quickQAAdapter.getData().size() > 0);
        // Exactly one row: the user answered only the other user's question, and that row carries
        // the question's id, not the answer's.
        assertEquals(1, shownAnswers.quickQAAdapter.getData().size());
        assertEquals(theirs, shownAnswers.quickQAAdapter.getData().get(0).getId());
        View answeredRow = row(shownAnswers.requireView().findViewById(R.id.recyclerView), "孩子写作业拖拉，家长应该怎么办？");
        // The row for the answered question shows the user's own answer text.
        assertEquals("先定时，再奖励。", text(answeredRow, R.id.tv_answer_content));
        tap(answeredRow);
        // Tapping the row opens the answer itself, identified by the answerId extra.
        assertEquals(answerId, started(AnswerDetailActivity.class).getStringExtra("answerId"));
    }

    // ------------------------------------------------------------------ Q2

    @Test
    public void Q2_askingAQuestionStoresItAndClosesTheScreen() {
        String uid = LocalBackend.signIn("13840000201");
        PublishQAActivity ask = askScreen();
        type(ask, R.id.et_qa_title, "小学三年级英语启蒙用什么教材好？");
        type(ask, R.id.et_qa_des, "孩子之前没有接触过英语");
        // The counter tracks the title's length against 50: the title here is 16 characters, its
        // final full-width question mark included, giving "16/50"; the 11-character description
        // does not count.
        assertEquals("16/50", text(ask, R.id.tv_input_num));

        // The pause keeps this tap apart from the earlier taps that opened the screen.
        aSecondLater();
        tap(ask, R.id.tv_right_title);
        // The screen finishing is the signal that publishing succeeded.
        LocalBackend.waitFor(ask::isFinishing);

        assertEquals("发布成功", toast());
        // Checks the server copy, not only the screen: owner uid and supplement text must match
        // what was typed.
        QAEntity kept = newest(uid, "小学三年级英语启蒙用什么教材好？");
        assertEquals(uid, kept.getUid());
        assertEquals("孩子之前没有接触过英语", kept.getQueSupp());
    }

    @Test
    public void Q2_aTitleUnderTenCharactersOnlyWarnsAndSendsNothing() {
        String uid = LocalBackend.signIn("13840000202");
        PublishQAActivity ask = askScreen();
        // Seven characters, under the ten the warning names.
        type(ask, R.id.et_qa_title, "作业太多怎么办");
        aSecondLater();
        tap(ask, R.id.tv_right_title);

        // Instead of sending, the screen shows a tip dialog and stays open.
        Dialog tip = dialog();
        assertTrue(tip.isShowing());
        assertEquals("标题不足十个字", text(tip.getWindow().getDecorView(), R.id.tv_common_title));
        assertFalse(ask.isFinishing());
        ParamPageEntity mine = new ParamPageEntity();
        mine.setUid(uid);
        // Nothing was stored: the user's own list is null or empty.
        List<QAEntity> kept = api.myQuickAnswers(mine).blockingFirst().getResult();
        assertTrue(kept == null || kept.isEmpty());

        // leaving: "继续编辑" keeps the screen, "暂时离开" drops the draft
        tap(tip, R.id.tv_common_sure);
        // Back opens a confirm dialog asking whether to quit editing.
        tap(ask, R.id.iv_back);
        Dialog leave = dialog();
        assertEquals("确定要退出编辑吗？", text(leave.getWindow().getDecorView(), R.id.tv_common_title));
        // tv_common_sure is the button that keeps the screen open here.
        tap(leave, R.id.tv_common_sure);
        assertFalse(ask.isFinishing());
        tap(ask, R.id.iv_back);
        // The cancel button of the second confirm closes the screen.
        tap(dialog(), R.id.tv_common_cancel);
        assertTrue(ask.isFinishing());
    }

    // ------------------------------------------------------------------ Q3

    @Test
    public void Q3_theDetailShowsTheQuestionAndItsAnswersAndTheOwnerDeletesIt() {
        String uid = LocalBackend.signIn("13840000301");
        String quickId = ask(uid, "中考体育项目怎么选比较容易拿满分？", "");
        answer(uid, quickId, "选跳绳。");

        // Opens the detail directly with the quickId extra, skipping the list.
        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        // The question was answered once before opening, so the wait needs both the entity and
        // that one answer.
        LocalBackend.waitFor(() -> detail.getEntity() != null && detail.quickQAAdapter.getData().size() == 1);
        assertEquals("中考体育项目怎么选比较容易拿满分？", ((TextView) detail.headView.findViewById(R.id.tv_title)).getText().toString());
        // The header counts the answers, here "1人回答".
        assertEquals("1人回答", ((TextView) detail.headView.findViewById(R.id.tv_reply_num)).getText().toString());

        // As owner, the menu offers 删除, and deleting closes the screen.
        tap(detail, R.id.iv_right);
        pickMenu("删除");
        LocalBackend.waitFor(detail::isFinishing);
        assertEquals("删除成功", toast());
        ParamQAEntity p = new ParamQAEntity();
        p.setUid(uid);
        p.setQuickId(quickId);
        // Gone means either a null result or a code other than 200; the query is sent twice, once
        // per condition checked.
        assertTrue(api.quickAnswerInfo(p).blockingFirst().getResult() == null
                || api.quickAnswerInfo(p).blockingFirst().getCode() != 200);
    }

    @Test
    public void Q3_anAnswerDeletedNoLongerCountsOnTheQuestion() {
        String uid = LocalBackend.signIn("13840000306");
        String quickId = ask(uid, "初中英语单词总是记不住该怎么办？", "");
        answer(uid, quickId, "每天复习一遍。");
        // Reaches the question through 我的问答 so the same fragment can reopen it after the delete.
        MeQuestionFragment mine = myQuestions(myQA());
        QADetailActivity detail = question(mine, "初中英语单词总是记不住该怎么办？", 1);
        assertEquals("1人回答", ((TextView) detail.headView.findViewById(R.id.tv_reply_num)).getText().toString());

        // The answer is deleted from its own screen, which closes once done.
        AnswerDetailActivity read = answerMenu(detail, "每天复习一遍。", "删除");
        LocalBackend.waitFor(read::isFinishing);
        // The pause keeps the reopen tap apart from the earlier tap on the same row.
        aSecondLater();
        // Reopening with 0 waits until the deleted answer is gone from both the detail and its
        // list.
        QADetailActivity again = question(mine, "初中英语单词总是记不住该怎么办？", 0);
        assertEquals("0人回答", ((TextView) again.headView.findViewById(R.id.tv_reply_num)).getText().toString());
    }

    @Test
    public void Q3_anAnswerDeletedFromTheOpenQuestionLeavesItsHeaderCountingTheAnswersLeft() {
        String uid = LocalBackend.signIn("13840000307");
        String quickId = ask(uid, "初二几何证明题总是没有思路怎么办？", "");
        answer(uid, quickId, "先画辅助线。");
        answer(uid, quickId, "从结论倒推。");
        // Two answers are posted first, so the header starts at "2人回答".
        QADetailActivity detail = question(myQuestions(myQA()), "初二几何证明题总是没有思路怎么办？", 2);
        TextView count = detail.headView.findViewById(R.id.tv_reply_num);
        assertEquals("2人回答", count.getText().toString());

        AnswerDetailActivity read = answerMenu(detail, "从结论倒推。", "删除");
        // The wait needs three things at once: the answer screen closed, the list down to one, and
        // the header no longer reading "2人回答".
        LocalBackend.waitFor(() -> read.isFinishing() && detail.quickQAAdapter.getData().size() == 1
                && !"2人回答".equals(count.getText().toString())); // the list and the header load apart
        assertEquals("1人回答", count.getText().toString());
    }

    @Test
    public void Q3_theOwnerShieldsAnotherUsersAnswerAndNoLongerSeesOrCountsIt() {
        // The owner asks, another user posts two answers, and the owner signs in again before
        // opening the question.
        String owner = LocalBackend.signIn("13840000308");
        String quickId = ask(owner, "小学生每天看电视多久比较合适呢？", "");
        String other = LocalBackend.signIn("13840000309");
        answer(other, quickId, "半小时以内。");
        answer(other, quickId, "看完要远眺休息。");
        LocalBackend.signIn("13840000308");
        QADetailActivity detail = question(myQuestions(myQA()), "小学生每天看电视多久比较合适呢？", 2);
        TextView count = detail.headView.findViewById(R.id.tv_reply_num);

        // 屏蔽 is picked on the other user's answer, from the owner's session.
        AnswerDetailActivity read = answerMenu(detail, "看完要远眺休息。", "屏蔽");
        // The asserts run on each poll, and the wait ends once the answer screen has closed.
        LocalBackend.waitFor(() -> {
            assertEquals(1, detail.quickQAAdapter.getData().size()); // the list and the header load apart
            assertEquals("1人回答", count.getText().toString());
            return read.isFinishing();
        });
        // The answer left in the list is the one that was not shielded.
        assertEquals("半小时以内。", detail.quickQAAdapter.getData().get(0).getAnswerContent());
    }

    @Test
    public void Q3_anotherUserShieldsTheQuestionAndSeesNoDeleteEntry() {
        String owner = LocalBackend.signIn("13840000302");
        String quickId = ask(owner, "寄宿学校和走读学校哪个更适合初中生？", "");
        // Signing in as a second user makes the viewer someone other than the owner.
        LocalBackend.signIn("13840000303");

        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null);
        tap(detail, R.id.iv_right);
        RecyclerView menu = dialog().findViewById(R.id.recyclerView);
        // For a non-owner the menu has no 删除 row, so row() gives null.
        assertEquals(null, row(menu, "删除"));
        pickMenu("屏蔽");
        LocalBackend.waitFor(detail::isFinishing);
        assertEquals("屏蔽成功", toast());
    }

    @Test
    public void Q3_anOperatorDeletingAnotherUsersQuestionConfirmsFirstAndTheServerRemovesIt() {
        String owner = LocalBackend.signIn("13840000304");
        String quickId = ask(owner, "小升初择校要考虑哪些方面的因素？", "");
        // A sysRole value is stored after signing in and before the detail opens; with it this
        // non-owner's menu offers 删除, and deleting first asks for a confirm.
        LocalBackend.signIn("13840000305");
        SpUtil.putString("sysRole", "119");

        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null);
        tap(detail, R.id.iv_right);
        pickMenu("删除");
        // Waits until the current dialog is the confirm dialog rather than the menu.
        LocalBackend.waitFor(() -> dialog() instanceof BaseCommonDialog);
        Dialog confirm = dialog();
        assertEquals("该内容为真实用户发布，是否确认删除", text(confirm.getWindow().getDecorView(), R.id.tv_common_content));
        // Before confirming, the question must still exist: the expression equals quickId only
        // when question(owner, quickId) is not null.
        assertEquals(quickId, question(owner, quickId) == null ? null : quickId);

        tap(confirm, R.id.tv_common_sure);
        LocalBackend.waitFor(detail::isFinishing);
        assertEquals("删除成功", toast());
        ParamPageEntity all = new ParamPageEntity();
        // The page has no uid set, and no question in the returned list may carry the deleted id.
        for (QAEntity q : api.quickAnswers(all).blockingFirst().getResult()) {
            assertFalse(quickId.equals(q.getId()));
        }
    }

    // ------------------------------------------------------------------ Q4

    @Test
    public void Q4_answeringFromTheDetailPostsTheAnswerAndTheDetailCountsIt() {
        // The owner asks; a second user opens the question and answers it.
        String owner = LocalBackend.signIn("13840000401");
        String quickId = ask(owner, "怎样培养孩子每天阅读的好习惯呢？", "");
        String uid = LocalBackend.signIn("13840000402");
        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null);

        // The answer button sits in the detail's header view, and follow is given the detail as
        // the activity that starts the reply screen.
        tap(detail.headView, R.id.rl_anwser);
        PublishQAReplyActivity reply = follow(detail, PublishQAReplyActivity.class);
        type(reply, R.id.richEditText, "每天睡前陪读二十分钟。");
        aSecondLater();
        tap(reply, R.id.tv_right_title);
        LocalBackend.waitFor(reply::isFinishing);

        assertEquals("回复成功", toast());
        // The server must hold exactly one answer, with the typed text and the second user as its
        // author.
        List<QAAnswerEntity> kept = answers(uid, quickId);
        assertEquals(1, kept.size());
        assertEquals("每天睡前陪读二十分钟。", kept.get(0).getAnswerContent());
        assertEquals(uid, kept.get(0).getUid());
        // The detail reloads its list once the reply screen closes, and the header then counts
        // "1人回答".
        LocalBackend.waitFor(() -> detail.quickQAAdapter.getData().size() == 1);
        assertEquals("1人回答", ((TextView) detail.headView.findViewById(R.id.tv_reply_num)).getText().toString());
    }

    @Test
    public void Q4_anEmptyAnswerIsRefusedWithTheCodesMessage() {
        String uid = LocalBackend.signIn("13840000403");
        String quickId = ask(uid, "数学应用题读不懂题意该怎么训练？", "");
        // The reply screen is opened directly with its quickId and quickTitle extras.
        PublishQAReplyActivity reply = open(PublishQAReplyActivity.class,
                new Intent(App.getInstance(), PublishQAReplyActivity.class).putExtra("quickId", quickId).putExtra("quickTitle", "t"));
        aSecondLater();
        tap(reply, R.id.tv_right_title);
        // Sending with nothing typed shows a toast, keeps the screen open and stores no answer.
        assertEquals("内容不能为空", toast());
        assertFalse(reply.isFinishing());
        assertTrue(answers(uid, quickId).isEmpty());
    }

    // ------------------------------------------------------------------ Q5

    @Test
    public void Q5_readingAnAnswerLikesAndCommentsAreStored() {
        // The owner asks and answers their own question; a second user then reads that answer.
        String owner = LocalBackend.signIn("13840000501");
        String quickId = ask(owner, "初二孩子叛逆期家长如何沟通比较好？", "");
        String answerId = answer(owner, quickId, "多倾听，少说教。");
        String uid = LocalBackend.signIn("13840000502");

        AnswerDetailActivity read = open(AnswerDetailActivity.class,
                new Intent(App.getInstance(), AnswerDetailActivity.class).putExtra("answerId", answerId));
        // The like counter is taken from the header view before the wait and read again after the
        // tap.
        TextView goods = read.headView.findViewById(R.id.tv_detail_goods);
        LocalBackend.waitFor(() -> read.getAnswerEntity() != null);
        assertEquals("初二孩子叛逆期家长如何沟通比较好？", ((TextView) read.headView.findViewById(R.id.tv_title)).getText().toString());

        tap(goods);
        LocalBackend.waitFor(() -> "1".equals(goods.getText().toString()));
        ParamQAEntity p = new ParamQAEntity();
        p.setUid(uid);
        p.setAnswerId(answerId);
        // the count shows at once; the like reaches the server a moment later
        LocalBackend.waitFor(() -> api.answerInfo(p).blockingFirst().getResult().getAnswer().getGoodCnt() == 1);
        QAAnswerEntity kept = api.answerInfo(p).blockingFirst().getResult().getAnswer();
        assertEquals(1, kept.getGoodCnt());
        // The like is recorded for the reading user: hasGood is true in the answer info fetched
        // with that uid.
        assertTrue(kept.getHasGood());

        // rl_edit opens the comment dialog; the comment is typed into that dialog's window, not
        // the activity.
        tap(read, R.id.rl_edit);
        Dialog box = dialog();
        type(box.getWindow().getDecorView(), R.id.et_chat, "说得对");
        tap(box, R.id.tv_chat_send);
        LocalBackend.waitFor(() -> read.commentDetailAdapter.getData().size() == 1);
        assertEquals("说得对", read.commentDetailAdapter.getData().get(0).getContent());
        // The stored comment count must be 1, matching the single row in the comment list.
        assertEquals(1, api.answerInfo(p).blockingFirst().getResult().getAnswer().getCommentCnt());
    }

    @Test
    public void Q5_anEmptyCommentIsRefusedAndTheAuthorDeletesTheAnswer() {
        String uid = LocalBackend.signIn("13840000503");
        String quickId = ask(uid, "高三最后一百天怎样安排作息最合理？", "");
        String answerId = answer(uid, quickId, "早睡早起。");

        AnswerDetailActivity read = open(AnswerDetailActivity.class,
                new Intent(App.getInstance(), AnswerDetailActivity.class).putExtra("answerId", answerId));
        LocalBackend.waitFor(() -> read.getAnswerEntity() != null);
        tap(read, R.id.rl_edit);
        Dialog box = dialog();
        // Sending with nothing typed shows a toast and leaves the dialog showing.
        tap(box, R.id.tv_chat_send);
        assertEquals("评论内容不能为空", toast());
        assertTrue(box.isShowing());
        // The comment dialog is dismissed by hand before the screen's menu is opened.
        box.dismiss();

        tap(read, R.id.iv_right);
        // The author's menu offers 删除 for their own answer; after the screen closes, the question
        // has no answers left.
        pickMenu("删除");
        LocalBackend.waitFor(read::isFinishing);
        assertTrue(answers(uid, quickId).isEmpty());
    }
}
