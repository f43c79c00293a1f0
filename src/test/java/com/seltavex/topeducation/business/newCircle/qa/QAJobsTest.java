package com.seltavex.topeducation.business.newCircle.qa;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.ParamPageEntity;
import com.seltavex.topeducation.business.ParamPublishQuickQA;
import com.seltavex.topeducation.business.ParamQAEntity;
import com.seltavex.topeducation.business.ParamQaReply;
import com.seltavex.topeducation.business.QAAnswerEntity;
import com.seltavex.topeducation.business.QAEntity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Q1-Q5 quick Q&A: browse, ask, view a question, answer it, read an answer. */
@RunWith(RobolectricTestRunner.class)
public class QAJobsTest {
    private ApiService api;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        api = HttpUtil.getInstance().getApiService();
    }

    // ------------------------------------------------------------------ helpers

    private String ask(String uid, String title, String supp) {
        ParamPublishQuickQA p = new ParamPublishQuickQA();
        p.setUid(uid);
        p.setTitle(title);
        p.setQueSupp(supp);
        api.publishQikAns(p).blockingFirst();
        return newest(uid, title).getId();
    }

    private QAEntity newest(String uid, String title) {
        ParamPageEntity page = new ParamPageEntity();
        page.setUid(uid);
        for (QAEntity q : api.quickAnswers(page).blockingFirst().getResult()) {
            if (q.getTitle().equals(title)) {
                return q;
            }
        }
        throw new AssertionError("no question " + title);
    }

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
        List<QAAnswerEntity> list = api.qikAnswersList(p).blockingFirst().getResult();
        return list == null ? Collections.emptyList() : list;
    }

    private String answer(String uid, String quickId, String text) {
        ParamQaReply r = new ParamQaReply();
        r.setUid(uid);
        r.setQuickId(quickId);
        r.setAnswerContent(text);
        api.doAnswer(r).blockingFirst();
        return answers(uid, quickId).get(0).getId();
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

    /** A tap on a button the code guards against double taps (DateUtil.isClickEnable: one a second). */
    private static void tapGuarded(View button) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /** Picks an entry of the bottom "more" menu the detail screens open. */
    private static void pickMenu(String entry) {
        Dialog menu = latestDialog();
        View rowView = row(menu.findViewById(R.id.recyclerView), entry);
        assertNotNull(entry, rowView);
        rowView.performClick();
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // ------------------------------------------------------------------ Q1

    @Test
    public void Q1_theQuestionListShowsTheNewestQuestionsAndATapOpensIt() {
        String uid = LocalBackend.signIn("13840000101");
        ask(uid, "初三数学怎样复习才能在中考拿高分？", "");
        QAListFragment list = host(new QAListFragment());
        RecyclerView rv = list.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.quickQAAdapter.getData().size() > 0);

        assertEquals("初三数学怎样复习才能在中考拿高分？", list.quickQAAdapter.getData().get(0).getTitle());
        View first = row(rv, "初三数学怎样复习才能在中考拿高分？");
        assertNotNull(first);
        assertTrue(first.getMeasuredHeight() < 1000);
        first.performClick();
        Intent next = shadowOf(list.requireActivity()).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(list.quickQAAdapter.getData().get(0).getId(), next.getStringExtra("quickId"));
    }

    @Test
    public void Q1_myQuestionsHoldOnlyMineAndMyAnswersTheQuestionsIAnswered() {
        String other = LocalBackend.signIn("13840000102");
        String theirs = ask(other, "孩子写作业拖拉，家长应该怎么办？", "");
        String uid = LocalBackend.signIn("13840000103");
        ask(uid, "高一物理受力分析总是出错怎么办呢？", "");
        answer(uid, theirs, "先定时，再奖励。");

        MeQuestionFragment mine = host(new MeQuestionFragment());
        LocalBackend.waitFor(() -> mine.meQuestionAdapter.getData().size() > 0);
        for (QAEntity q : mine.meQuestionAdapter.getData()) {
            assertEquals(uid, q.getUid());
        }
        assertEquals("高一物理受力分析总是出错怎么办呢？", mine.meQuestionAdapter.getData().get(0).getTitle());

        MeAnswerFragment answered = host(new MeAnswerFragment());
        LocalBackend.waitFor(() -> answered.quickQAAdapter.getData().size() > 0);
        assertEquals(1, answered.quickQAAdapter.getData().size());
        assertEquals(theirs, answered.quickQAAdapter.getData().get(0).getId());
    }

    // ------------------------------------------------------------------ Q2

    @Test
    public void Q2_askingAQuestionStoresItAndClosesTheScreen() {
        String uid = LocalBackend.signIn("13840000201");
        PublishQAActivity ask = Robolectric.buildActivity(PublishQAActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.et_qa_title)).setText("小学三年级英语启蒙用什么教材好？");
        ((EditText) ask.findViewById(R.id.et_qa_des)).setText("孩子之前没有接触过英语");
        assertEquals("16/50", ((TextView) ask.findViewById(R.id.tv_input_num)).getText().toString());

        tapGuarded(ask.findViewById(R.id.tv_right_title));
        LocalBackend.waitFor(ask::isFinishing);

        assertEquals("发布成功", toastText());
        QAEntity kept = newest(uid, "小学三年级英语启蒙用什么教材好？");
        assertEquals(uid, kept.getUid());
        assertEquals("孩子之前没有接触过英语", kept.getQueSupp());
    }

    @Test
    public void Q2_aTitleUnderTenCharactersOnlyWarnsAndSendsNothing() {
        String uid = LocalBackend.signIn("13840000202");
        PublishQAActivity ask = Robolectric.buildActivity(PublishQAActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.et_qa_title)).setText("作业太多怎么办");
        tapGuarded(ask.findViewById(R.id.tv_right_title));
        LocalBackend.waitFor(() -> true);

        Dialog tip = latestDialog();
        assertEquals("标题不足十个字", ((TextView) tip.findViewById(R.id.tv_common_title)).getText().toString());
        assertFalse(ask.isFinishing());
        ParamPageEntity mine = new ParamPageEntity();
        mine.setUid(uid);
        List<QAEntity> kept = api.myQuickAnswers(mine).blockingFirst().getResult();
        assertTrue(kept == null || kept.isEmpty());

        // leaving: "继续编辑" keeps the screen, "暂时离开" drops the draft
        tip.findViewById(R.id.tv_common_sure).performClick();
        ask.findViewById(R.id.iv_back).performClick();
        Dialog leave = latestDialog();
        assertEquals("确定要退出编辑吗？", ((TextView) leave.findViewById(R.id.tv_common_title)).getText().toString());
        leave.findViewById(R.id.tv_common_sure).performClick();
        assertFalse(ask.isFinishing());
        ask.findViewById(R.id.iv_back).performClick();
        latestDialog().findViewById(R.id.tv_common_cancel).performClick();
        assertTrue(ask.isFinishing());
    }

    // ------------------------------------------------------------------ Q3

    @Test
    public void Q3_theDetailShowsTheQuestionAndItsAnswersAndTheOwnerDeletesIt() {
        String uid = LocalBackend.signIn("13840000301");
        String quickId = ask(uid, "中考体育项目怎么选比较容易拿满分？", "");
        answer(uid, quickId, "选跳绳。");

        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null && detail.quickQAAdapter.getData().size() == 1);
        assertEquals("中考体育项目怎么选比较容易拿满分？", ((TextView) detail.headView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1人回答", ((TextView) detail.headView.findViewById(R.id.tv_reply_num)).getText().toString());

        detail.findViewById(R.id.iv_right).performClick();
        pickMenu("删除");
        LocalBackend.waitFor(detail::isFinishing);
        assertEquals("删除成功", toastText());
        ParamQAEntity p = new ParamQAEntity();
        p.setUid(uid);
        p.setQuickId(quickId);
        assertTrue(api.quickAnswerInfo(p).blockingFirst().getResult() == null
                || api.quickAnswerInfo(p).blockingFirst().getCode() != 200);
    }

    @Test
    public void Q3_anotherUserShieldsTheQuestionAndSeesNoDeleteEntry() {
        String owner = LocalBackend.signIn("13840000302");
        String quickId = ask(owner, "寄宿学校和走读学校哪个更适合初中生？", "");
        LocalBackend.signIn("13840000303");

        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null);
        detail.findViewById(R.id.iv_right).performClick();
        RecyclerView menu = latestDialog().findViewById(R.id.recyclerView);
        assertEquals(null, row(menu, "删除"));
        pickMenu("屏蔽");
        LocalBackend.waitFor(detail::isFinishing);
        assertEquals("屏蔽成功", toastText());
    }

    @Test
    public void Q3_anOperatorDeletingAnotherUsersQuestionConfirmsFirstAndTheServerRemovesIt() {
        String owner = LocalBackend.signIn("13840000304");
        String quickId = ask(owner, "小升初择校要考虑哪些方面的因素？", "");
        LocalBackend.signIn("13840000305");
        SpUtil.putString("sysRole", "119");

        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null);
        detail.findViewById(R.id.iv_right).performClick();
        pickMenu("删除");
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseCommonDialog);
        Dialog confirm = latestDialog();
        assertEquals("该内容为真实用户发布，是否确认删除", ((TextView) confirm.findViewById(R.id.tv_common_content)).getText().toString());
        assertEquals(quickId, question(owner, quickId) == null ? null : quickId);

        confirm.findViewById(R.id.tv_common_sure).performClick();
        LocalBackend.waitFor(detail::isFinishing);
        assertEquals("删除成功", toastText());
        ParamPageEntity all = new ParamPageEntity();
        for (QAEntity q : api.quickAnswers(all).blockingFirst().getResult()) {
            assertFalse(quickId.equals(q.getId()));
        }
    }

    // ------------------------------------------------------------------ Q4

    @Test
    public void Q4_answeringFromTheDetailPostsTheAnswerAndTheDetailCountsIt() {
        String owner = LocalBackend.signIn("13840000401");
        String quickId = ask(owner, "怎样培养孩子每天阅读的好习惯呢？", "");
        String uid = LocalBackend.signIn("13840000402");
        QADetailActivity detail = open(QADetailActivity.class,
                new Intent().putExtra("quickId", quickId).setClass(App.getInstance(), QADetailActivity.class));
        LocalBackend.waitFor(() -> detail.getEntity() != null);

        detail.headView.findViewById(R.id.rl_anwser).performClick();
        Intent toReply = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublishQAReplyActivity.class.getName(), toReply.getComponent().getClassName());
        PublishQAReplyActivity reply = open(PublishQAReplyActivity.class, toReply);
        ((EditText) reply.findViewById(R.id.richEditText)).setText("每天睡前陪读二十分钟。");
        tapGuarded(reply.findViewById(R.id.tv_right_title));
        LocalBackend.waitFor(reply::isFinishing);

        assertEquals("回复成功", toastText());
        List<QAAnswerEntity> kept = answers(uid, quickId);
        assertEquals(1, kept.size());
        assertEquals("每天睡前陪读二十分钟。", kept.get(0).getAnswerContent());
        assertEquals(uid, kept.get(0).getUid());
        LocalBackend.waitFor(() -> detail.quickQAAdapter.getData().size() == 1);
        assertEquals("1人回答", ((TextView) detail.headView.findViewById(R.id.tv_reply_num)).getText().toString());
    }

    @Test
    public void Q4_anEmptyAnswerIsRefusedWithTheCodesMessage() {
        String uid = LocalBackend.signIn("13840000403");
        String quickId = ask(uid, "数学应用题读不懂题意该怎么训练？", "");
        PublishQAReplyActivity reply = open(PublishQAReplyActivity.class,
                new Intent(App.getInstance(), PublishQAReplyActivity.class).putExtra("quickId", quickId).putExtra("quickTitle", "t"));
        tapGuarded(reply.findViewById(R.id.tv_right_title));
        LocalBackend.waitFor(() -> true);
        assertEquals("内容不能为空", toastText());
        assertFalse(reply.isFinishing());
        assertTrue(answers(uid, quickId).isEmpty());
    }

    // ------------------------------------------------------------------ Q5

    @Test
    public void Q5_readingAnAnswerLikesAndCommentsAreStored() {
        String owner = LocalBackend.signIn("13840000501");
        String quickId = ask(owner, "初二孩子叛逆期家长如何沟通比较好？", "");
        String answerId = answer(owner, quickId, "多倾听，少说教。");
        String uid = LocalBackend.signIn("13840000502");

        AnswerDetailActivity read = open(AnswerDetailActivity.class,
                new Intent(App.getInstance(), AnswerDetailActivity.class).putExtra("answerId", answerId));
        TextView goods = read.headView.findViewById(R.id.tv_detail_goods);
        LocalBackend.waitFor(() -> read.getAnswerEntity() != null);
        assertEquals("初二孩子叛逆期家长如何沟通比较好？", ((TextView) read.headView.findViewById(R.id.tv_title)).getText().toString());

        goods.performClick();
        LocalBackend.waitFor(() -> "1".equals(goods.getText().toString()));
        ParamQAEntity p = new ParamQAEntity();
        p.setUid(uid);
        p.setAnswerId(answerId);
        // the count shows at once; the like reaches the server a moment later
        LocalBackend.waitFor(() -> api.answerInfo(p).blockingFirst().getResult().getAnswer().getGoodCnt() == 1);
        QAAnswerEntity kept = api.answerInfo(p).blockingFirst().getResult().getAnswer();
        assertEquals(1, kept.getGoodCnt());
        assertTrue(kept.getHasGood());

        read.findViewById(R.id.rl_edit).performClick();
        Dialog box = latestDialog();
        ((EditText) box.findViewById(R.id.et_chat)).setText("说得对");
        box.findViewById(R.id.tv_chat_send).performClick();
        LocalBackend.waitFor(() -> read.commentDetailAdapter.getData().size() == 1);
        assertEquals("说得对", read.commentDetailAdapter.getData().get(0).getContent());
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
        read.findViewById(R.id.rl_edit).performClick();
        Dialog box = latestDialog();
        box.findViewById(R.id.tv_chat_send).performClick();
        assertEquals("评论内容不能为空", toastText());
        assertTrue(box.isShowing());
        box.dismiss();

        read.findViewById(R.id.iv_right).performClick();
        pickMenu("删除");
        LocalBackend.waitFor(read::isFinishing);
        assertTrue(answers(uid, quickId).isEmpty());
    }
}
