package com.seltavex.zjyclapphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.classify.WikiFragment;
import com.seltavex.zjyclapphoto.business.CCApp;
import com.seltavex.zjyclapphoto.business.guide.GuideActivity;
import com.seltavex.zjyclapphoto.business.login.VerificationGetActivity;
import com.seltavex.zjyclapphoto.business.login.VerificationLoginActivity;
import com.seltavex.zjyclapphoto.business.splash.SplashActivity;
import com.seltavex.zjyclapphoto.utils.SpUpdateUtil;
import com.seltavex.zjyclapphoto.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P1-P3: the exam-photo app opened from the main app's wiki tab, its own start, and its dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
    @Before
    public void consentedAndBackend() {
        com.seltavex.topeducation.utils.SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    static <T extends Activity> T next(Activity from, Class<T> want) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(want.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(want, intent).setup().get();
        LocalBackend.waitFor(() -> true);
        return a;
    }

    /** Signs a phone in and hands the session to the photo app as CCManager does. */
    static String photoUser(String phone) {
        String uid = LocalBackend.signIn(phone);
        SpUtil.putString("token", com.seltavex.topeducation.utils.SpUtil.getString("token", ""));
        SpUtil.putString("userId", uid);
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        SpUpdateUtil.putBoolean("is_first_guide_app", true);
        SpUpdateUtil.putBoolean("new_guide_one_page", true);
        SpUpdateUtil.putBoolean("new_guide_two_page", true);
        return uid;
    }

    static com.seltavex.zjyclapphoto.net.ApiService api() {
        return com.seltavex.zjyclapphoto.net.HttpUtil.getInstance().getApiService();
    }

    /** A paper as PublishPresenter sends it (grade 9 = 初三, subject 2 = 数学), by the signed-in user. */
    static String paper(String uid, String score, boolean help) {
        com.seltavex.zjyclapphoto.business.ParamPublishExam p = new com.seltavex.zjyclapphoto.business.ParamPublishExam();
        p.setUid(uid);
        p.setGradeId("9");
        p.setSubjectId("2");
        p.setScore(score);
        p.setLevel(1);
        p.setContent(help ? "这道题怎么做" : "期中考试");
        p.setAddressProvince("北京市");
        p.setAddressCity("北京市");
        p.setFileIds(new java.util.ArrayList<>());
        if (help) {
            api().pushUserQaExam(p).blockingFirst();
        } else {
            api().publishExam(p).blockingFirst();
        }
        com.seltavex.zjyclapphoto.business.ParamPageEntity page = new com.seltavex.zjyclapphoto.business.ParamPageEntity();
        page.setUid(uid);
        com.seltavex.zjyclapphoto.business.ParamExamList list = new com.seltavex.zjyclapphoto.business.ParamExamList();
        list.setUid(uid);
        return help ? api().getQaExamPage(page).blockingFirst().getResult().get(0).getExamId()
                : api().getUserExamList(list).blockingFirst().getResult().get(0).getExamId();
    }

    /** The text of the last toast, the app's own or one shown by the utility library with its own view. */
    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) return plain;
        return firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /** The last shown view with this text; for a list row, the row itself (its click is the row's). */
    static View text(View root, String text) {
        View found = null;
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) found = root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = text(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) found = v;
            }
        }
        return found;
    }

    static boolean textContaining(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (textContaining(((android.view.ViewGroup) root).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    static void tapIn(View root, String label) {
        LocalBackend.waitFor(() -> text(root, label) != null);
        View v = text(root, label);
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            if (v.hasOnClickListeners()) break;
            v = (View) v.getParent();
        }
        v.performClick();
        LocalBackend.waitFor(() -> true);
    }

    static View dialog() {
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static com.seltavex.zjyclapphoto.business.ExamEntity detail(String examId) {
        com.seltavex.zjyclapphoto.business.ParamExamClick p = new com.seltavex.zjyclapphoto.business.ParamExamClick();
        p.setExamId(examId);
        p.setUid(SpUtil.getString("userId", ""));
        return api().getExamDetail(p).blockingFirst().getResult();
    }

    static void comment(String examId, String uid, String text) {
        com.seltavex.zjyclapphoto.business.ParamExamComment c = new com.seltavex.zjyclapphoto.business.ParamExamComment();
        c.setExamId(examId);
        c.setUid(uid);
        c.setContent(text);
        api().doExamComment(c).blockingFirst();
    }

    static void pause() {
        try {
            Thread.sleep(1100); // several buttons ignore taps within a second of the last one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's data rows (an adapter with an empty view counts that view as an item). */
    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static void clickRow(RecyclerView rv, int position) {
        LocalBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void P1_wikiAppGridOpensThePhotoAppWithTheHostsLogin() throws Exception {
        String uid = LocalBackend.signIn("13880001001");
        com.seltavex.topeducation.MainActivity host = Robolectric.buildActivity(com.seltavex.topeducation.MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        host.findViewById(com.seltavex.topeducation.R.id.tv_classify).performClick();
        LocalBackend.waitFor(() -> true);
        WikiFragment wiki = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof WikiFragment) wiki = (WikiFragment) f;
        }
        RecyclerView games = wiki.requireView().findViewById(com.seltavex.topeducation.R.id.rv_game);
        LocalBackend.waitFor(() -> games.getAdapter().getItemCount() > 0);
        Thread.sleep(1100); // the grid ignores taps within a second of the last one
        clickRow(games, 0);
        LocalBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Activity splash = next(host, SplashActivity.class);
        assertEquals(uid, SpUtil.getString("userId", ""));
        // its own consent, then its guide, then its main screen with the handed-over login
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree_enter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        Activity guide = next(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_experience);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        LocalBackend.waitFor(() -> true);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bt_experience).getVisibility());
        guide.findViewById(R.id.bt_experience).performClick();
        MainActivity main = next(guide, MainActivity.class);
        TextView nick = main.findViewById(R.id.tv_left_nickName);
        LocalBackend.waitFor(() -> nick.getText().length() > 0);
        assertFalse(nick.getText().toString().isEmpty());
        assertTrue(SpUpdateUtil.getBoolean("is_first_guide_app", false));
        assertNotNull(CCApp.getContext());
    }

    @Test
    public void P2_standaloneStartGoesThroughConsentGuideAndPhoneLogin() throws Exception {
        SpUtil.clearSp();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree_enter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        Activity guide = next(splash, GuideActivity.class);
        guide.findViewById(R.id.bt_experience).performClick();
        Activity phone = next(guide, VerificationGetActivity.class);

        // the code's own checks: the number first, then the ticked rules
        phone.findViewById(R.id.btn_getCode).performClick();
        assertEquals("请输入手机号", toast());
        ((android.widget.EditText) phone.findViewById(R.id.et_phone)).setText("13880001002");
        Thread.sleep(1100);
        phone.findViewById(R.id.btn_getCode).performClick();
        assertEquals("请勾选协议", toast());
        phone.findViewById(R.id.ll_rule).performClick();
        Thread.sleep(1100);
        phone.findViewById(R.id.btn_getCode).performClick();
        LocalBackend.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        Activity code = next(phone, VerificationLoginActivity.class);
        assertEquals("已发送至手机号13880001002", ((TextView) code.findViewById(R.id.tv_send_tip)).getText().toString());
        android.view.ViewGroup box = code.findViewById(R.id.verifyCodeView);
        ((android.widget.EditText) box.getChildAt(1)).setText(LocalBackend.start().lastSmsCode("13880001002"));
        LocalBackend.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        MainActivity main = next(code, MainActivity.class);
        assertFalse(SpUtil.getString("userId", "").isEmpty());
        assertFalse(SpUtil.getString("token", "").isEmpty());
        TextView nick = main.findViewById(R.id.tv_left_nickName);
        LocalBackend.waitFor(() -> nick.getText().length() > 0);
    }

    @Test
    public void P3_dashboardCountsPapersUnreadNoticesAndHelpReplies() {
        String other = photoUser("13880001004");
        String me = photoUser("13880001003");
        String exam = paper(me, "90", false);
        String help = paper(me, "", true);
        photoUser("13880001004");
        com.seltavex.zjyclapphoto.business.ParamExamClick like = new com.seltavex.zjyclapphoto.business.ParamExamClick();
        like.setExamId(exam);
        like.setUid(other);
        api().goodsExam(like).blockingFirst();
        com.seltavex.zjyclapphoto.business.ParamExamComment c = new com.seltavex.zjyclapphoto.business.ParamExamComment();
        c.setExamId(help);
        c.setUid(other);
        c.setContent("先画辅助线");
        api().doExamComment(c).blockingFirst();

        photoUser("13880001003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView uploads = main.findViewById(R.id.tv_upload_num);
        LocalBackend.waitFor(() -> "1".equals(uploads.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_record_num)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_analysis_num)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_home_help).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unread_count).getVisibility());
        // the like on the paper and the reply on the help request
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_msg_count)).getText().toString());

        // the entries: records, my page, help, messages
        main.findViewById(R.id.rl_home_record).performClick();
        assertEquals(com.seltavex.zjyclapphoto.business.record.UserRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_user_page).performClick();
        assertEquals(com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_home_help).performClick();
        assertEquals(com.seltavex.zjyclapphoto.business.help.HelpListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.rl_home_help).getVisibility());
        main.findViewById(R.id.iv_msg).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_unread_count).getVisibility());
    }

    @Test
    public void P6_myHelpRequestsListTheRepliesAndOpenThePaper() {
        String helper = photoUser("13880003002");
        String me = photoUser("13880003001");
        String help = paper(me, "", true);
        photoUser("13880003002");
        comment(help, helper, "先画辅助线");
        photoUser("13880003001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tv_analysis_num)).getText().toString()));
        main.findViewById(R.id.iv_home_help).performClick();
        Activity list = next(main, com.seltavex.zjyclapphoto.business.help.HelpListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> text(rv, "先画辅助线") != null);
        assertNotNull(text(rv, "这道题怎么做"));
        clickRow(rv, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(help, open.getStringExtra("examId"));
        // seen replies no longer count on the dashboard
        assertEquals(0, api().getUserInfo(new com.seltavex.zjyclapphoto.business.ParamUser("", "", me, "")).blockingFirst().getResult().getUnHelpComment());
    }

    @Test
    public void P7_aPaperIsLikedCommentedShieldedAndItsOwnerDeletesIt() {
        String owner = photoUser("13880003011");
        String exam = paper(owner, "88", false);
        String me = photoUser("13880003012");
        Activity d = Robolectric.buildActivity(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class,
                new Intent().putExtra("examId", exam)).setup().get();
        TextView goods = d.findViewById(R.id.tv_goods_num);
        LocalBackend.waitFor(() -> "0".equals(goods.getText().toString()));
        goods.performClick();
        assertEquals("1", goods.getText().toString());
        LocalBackend.waitFor(() -> detail(exam).getGoodCnt() == 1);
        assertTrue(detail(exam).getHasGood());

        // a comment: empty is refused, then sent, shown, and taken back by its author
        d.findViewById(R.id.rl_comment).performClick();
        View box = dialog();
        box.findViewById(R.id.tv_chat_send).performClick();
        assertEquals("评论内容不能为空", toast());
        ((TextView) box.findViewById(R.id.et_chat)).setText("字写得真好");
        box.findViewById(R.id.tv_chat_send).performClick();
        RecyclerView comments = d.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> text(comments, "字写得真好") != null);
        assertEquals("评论成功", toast());
        assertEquals(1, detail(exam).getCommentCnt());
        tapIn(comments, "字写得真好");
        tapIn(dialog(), "删除");
        LocalBackend.waitFor(() -> "评论删除成功".equals(toast()));
        LocalBackend.waitFor(() -> text(comments, "字写得真好") == null);

        // shield: the paper leaves my public list
        pause();
        d.findViewById(R.id.iv_nav_more).performClick();
        tapIn(dialog(), "屏蔽");
        dialog().findViewById(R.id.tv_common_sure).performClick();
        com.seltavex.zjyclapphoto.business.ParamExamList all = new com.seltavex.zjyclapphoto.business.ParamExamList();
        all.setUid(me);
        LocalBackend.waitFor(() -> api().getExamList(all).blockingFirst().getResult().stream().noneMatch(e -> exam.equals(e.getExamId())));

        // the owner gets delete instead
        photoUser("13880003011");
        Activity mine = Robolectric.buildActivity(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class,
                new Intent().putExtra("examId", exam)).setup().get();
        LocalBackend.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_goods_num)).getText().length() > 0);
        pause();
        mine.findViewById(R.id.iv_nav_more).performClick();
        tapIn(dialog(), "删除");
        LocalBackend.waitFor(mine::isFinishing);
        assertEquals("删除成功", toast());
        assertEquals(0, api().getUserExamList(all).blockingFirst().getResult().size());
    }

    @Test
    public void P8_reportAPaperWithAReason() {
        String owner = photoUser("13880003021");
        String exam = paper(owner, "75", false);
        photoUser("13880003022");
        Activity d = Robolectric.buildActivity(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class,
                new Intent().putExtra("examId", exam)).setup().get();
        LocalBackend.waitFor(() -> ((TextView) d.findViewById(R.id.tv_goods_num)).getText().length() > 0);
        pause();
        d.findViewById(R.id.iv_nav_more).performClick();
        tapIn(dialog(), "举报");
        Activity report = next(d, com.seltavex.zjyclapphoto.business.setting.ReportActivity.class);
        report.findViewById(R.id.tv_sure).performClick();
        assertEquals("举报内容不能为空", toast());
        ((TextView) report.findViewById(R.id.et_report)).setText("广告");
        report.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择举报的类型", toast());
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        tapIn(reasons, "垃圾广告");
        report.findViewById(R.id.tv_sure).performClick();
        LocalBackend.waitFor(report::isFinishing);
        assertEquals("举报成功", toast());
        String kept = LocalBackend.start().records("reports").toString();
        assertTrue(kept, kept.contains("\"examId\":\"" + exam + "\"") && kept.contains("\"reportType\":\"1\"") && kept.contains("广告"));
    }

    @Test
    public void P9_publicPapersByGradeCityAndTimeAndTheQaTab() {
        String a = photoUser("13880003031");
        String exam = paper(a, "66", false);
        String qa = paper(a, "", true);
        photoUser("13880003032");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.rl_community).performClick();
        LocalBackend.waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows(list) > 0);
        // grade and subject: the first choice (初一-语文) has none of these papers, reset shows them again
        main.findViewById(R.id.rl_select_grade).performClick();
        tapIn(main.getWindow().getDecorView(), "确定");
        LocalBackend.waitFor(() -> rows(list) == 0);
        main.findViewById(R.id.rl_select_grade).performClick();
        tapIn(main.getWindow().getDecorView(), "重置");
        LocalBackend.waitFor(() -> rows(list) > 0);
        // city: 上海 has none, 全部 all
        main.findViewById(R.id.rl_select_city).performClick();
        tapIn(main.getWindow().getDecorView(), "上海");
        LocalBackend.waitFor(() -> rows(list) == 0);
        main.findViewById(R.id.rl_select_city).performClick();
        tapIn(main.getWindow().getDecorView(), "全部");
        LocalBackend.waitFor(() -> rows(list) > 0);
        // time: the last three days hold today's paper
        main.findViewById(R.id.rl_select_time).performClick();
        tapIn(main.getWindow().getDecorView(), "近三天");
        LocalBackend.waitFor(() -> rows(list) > 0);
        clickRow(list, 0);
        assertEquals(exam, shadowOf(main).getNextStartedActivity().getStringExtra("examId"));
        String page = LocalBackend.start().records("pageClicks").toString();
        assertTrue(page, page.contains("DISCOVER"));

        androidx.viewpager.widget.ViewPager tabs = main.findViewById(R.id.pager);
        tabs.setCurrentItem(1);
        LocalBackend.waitFor(() -> true);
        com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment qaTab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment) qaTab = (com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment) c;
            }
        }
        RecyclerView qaList = qaTab.requireView().findViewById(R.id.rv);
        LocalBackend.waitFor(() -> rows(qaList) > 0);
        com.seltavex.zjyclapphoto.business.home.adapter.QuestionAnswerAdapter qaRows = (com.seltavex.zjyclapphoto.business.home.adapter.QuestionAnswerAdapter) qaList.getAdapter();
        assertTrue(qaRows.getData().stream().anyMatch(e -> qa.equals(e.getExamId()) && "这道题怎么做".equals(e.getContent())));
    }

    @Test
    public void P10_recordsCalendarShowsTodaysPapersAndSubjects() {
        String me = photoUser("13880003041");
        String exam = paper(me, "91", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.rl_home_record).performClick();
        Activity rec = next(main, com.seltavex.zjyclapphoto.business.record.UserRecordActivity.class);
        RecyclerView list = rec.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows(list) > 0);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rl_subject).getVisibility());
        RecyclerView subjects = rec.findViewById(R.id.rv_subject);
        com.seltavex.zjyclapphoto.business.record.adapter.SubjectAdapter chips = (com.seltavex.zjyclapphoto.business.record.adapter.SubjectAdapter) subjects.getAdapter();
        assertEquals(2, chips.getItemCount());
        assertEquals("全部", chips.getItem(0).getSubject());
        assertEquals("数学", chips.getItem(1).getSubject());
        clickRow(list, 0);
        assertEquals(exam, shadowOf(rec).getNextStartedActivity().getStringExtra("examId"));
        String clicks = LocalBackend.start().records("pageClicks").toString();
        assertTrue(clicks, clicks.contains("\"page\":\"RECORDS\",\"uid\":\"" + me + "\""));
    }

    @Test
    public void P11_anotherUsersPageShowsHisPublicPapersOnly() {
        String other = photoUser("13880003051");
        String open = paper(other, "80", false);
        com.seltavex.zjyclapphoto.business.ParamPublishExam hidden = new com.seltavex.zjyclapphoto.business.ParamPublishExam();
        hidden.setUid(other);
        hidden.setGradeId("9");
        hidden.setSubjectId("1");
        hidden.setScore("70");
        hidden.setLevel(0);
        api().publishExam(hidden).blockingFirst();
        String me = photoUser("13880003052");
        Activity page = Robolectric.buildActivity(com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity.class,
                new Intent().putExtra("userId", other)).setup().get();
        TextView uploads = page.findViewById(R.id.tv_upload_num);
        LocalBackend.waitFor(() -> "2".equals(uploads.getText().toString()));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rows(grid) == 1);
        assertEquals(View.GONE, page.findViewById(R.id.cardView_analyze).getVisibility());
        clickRow(grid, 0);
        assertEquals(open, shadowOf(page).getNextStartedActivity().getStringExtra("examId"));
        // my own page offers the analysis card
        Activity mine = Robolectric.buildActivity(com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity.class,
                new Intent().putExtra("userId", me)).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cardView_analyze).getVisibility());
        mine.findViewById(R.id.cardView_analyze).performClick();
        assertEquals(com.seltavex.zjyclapphoto.business.scoreAnalysis.SubjectClassifyActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void P12_scoresAnalysedBySubject() {
        String me = photoUser("13880003061");
        paper(me, "80", false);
        String second = paper(me, "90", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.tv_left_analysis).performClick();
        Activity subjects = next(main, com.seltavex.zjyclapphoto.business.scoreAnalysis.SubjectClassifyActivity.class);
        TextView grade = subjects.findViewById(R.id.tv_right);
        LocalBackend.waitFor(() -> "初三".equals(grade.getText().toString()));
        RecyclerView rv = subjects.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> text(rv, "数学") != null);
        clickRow(rv, 0);
        Activity analysis = next(subjects, com.seltavex.zjyclapphoto.business.scoreAnalysis.ScoreAnalysisActivity.class);
        TextView avg = analysis.findViewById(R.id.tv_avg_score);
        LocalBackend.waitFor(() -> avg.getText().length() > 0);
        // the subject's averages over every published paper of that grade and subject
        assertTrue(avg.getText().toString(), avg.getText().toString().startsWith("平均分 ") && avg.getText().toString().contains("最低分"));
        RecyclerView scores = analysis.findViewById(R.id.rv_exam);
        LocalBackend.waitFor(() -> rows(scores) == 2);
        clickRow(scores, 1);
        RecyclerView pictures = analysis.findViewById(R.id.rv_paper);
        LocalBackend.waitFor(() -> pictures.getAdapter() != null);
        String clicks = LocalBackend.start().records("pageClicks").toString();
        assertTrue(clicks, clicks.contains("\"page\":\"SCORE\",\"uid\":\"" + me + "\""));
        assertNotNull(second);
    }

    @Test
    public void P13_likesAndCommentsOnMyPapersAreListedAndRead() {
        String fan = photoUser("13880003072");
        String me = photoUser("13880003071");
        String exam = paper(me, "85", false);
        photoUser("13880003072");
        com.seltavex.zjyclapphoto.business.ParamExamClick like = new com.seltavex.zjyclapphoto.business.ParamExamClick();
        like.setExamId(exam);
        like.setUid(fan);
        api().goodsExam(like).blockingFirst();
        comment(exam, fan, "加油");
        photoUser("13880003071");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> "2".equals(((TextView) main.findViewById(R.id.tv_msg_count)).getText().toString()));
        main.findViewById(R.id.iv_msg).performClick();
        Activity notices = next(main, com.seltavex.zjyclapphoto.business.userPage.GoodCommentListActivity.class);
        RecyclerView rv = notices.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> text(rv, "加油") != null);
        assertEquals(2, rows(rv));
        clickRow(rv, 0);
        assertEquals(exam, shadowOf(notices).getNextStartedActivity().getStringExtra("examId"));
        assertEquals(0, api().getUserInfo(new com.seltavex.zjyclapphoto.business.ParamUser("", "", me, "")).blockingFirst().getResult().getUnReadCnt());
    }

    @Test
    public void P14_drawerRenamesAndLogsOut() {
        String me = photoUser("13880003081");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView nick = main.findViewById(R.id.tv_left_nickName);
        LocalBackend.waitFor(() -> nick.getText().length() > 0);
        nick.performClick();
        Activity rename = next(main, com.seltavex.zjyclapphoto.business.setting.ModifyNickNameActivity.class);
        ((TextView) rename.findViewById(R.id.et_nickName)).setText("");
        rename.findViewById(R.id.iv_right).performClick();
        assertEquals("用户名称不能为空", toast());
        ((TextView) rename.findViewById(R.id.et_nickName)).setText("拍卷小王");
        rename.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(rename::isFinishing);
        assertEquals("修改成功", toast());
        LocalBackend.waitFor(() -> "拍卷小王".equals(nick.getText().toString()));
        assertEquals("拍卷小王", api().getUserInfo(new com.seltavex.zjyclapphoto.business.ParamUser("", "", me, "")).blockingFirst().getResult().getNickName());

        main.findViewById(R.id.tv_left_exit).performClick();
        dialog().findViewById(R.id.btn_clear).performClick();
        assertTrue(main.isFinishing());
        assertEquals("", SpUtil.getString("userId", ""));
    }

    @Test
    public void P15_feedbackNeedsTextAndAValidMailThenIsKept() {
        String me = photoUser("13880003091");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_left_feedback).performClick();
        Activity fb = next(main, com.seltavex.zjyclapphoto.business.setting.FeedBackActivity.class);
        fb.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈内容不能为空", toast());
        ((TextView) fb.findViewById(R.id.et_feedBack)).setText("希望能导出成绩");
        fb.findViewById(R.id.tv_submit).performClick();
        assertEquals("邮箱不能为空", toast());
        ((TextView) fb.findViewById(R.id.et_email)).setText("wang@");
        fb.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的邮箱", toast());
        ((TextView) fb.findViewById(R.id.et_email)).setText("wang@example.com");
        fb.findViewById(R.id.tv_submit).performClick();
        LocalBackend.waitFor(fb::isFinishing);
        String kept = LocalBackend.start().records("feedback").toString();
        assertTrue(kept, kept.contains("希望能导出成绩") && kept.contains("wang@example.com") && kept.contains("\"uid\":\"" + me + "\""));
    }

    @Test
    public void P16_aboutShowsTheVersionAndTheServersLatest() {
        photoUser("13880003101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_left_about).performClick();
        Activity about = next(main, com.seltavex.zjyclapphoto.business.setting.AboutActivity.class);
        String installed = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        assertEquals("当前版本 V" + installed, ((TextView) about.findViewById(R.id.tv_app_current_version)).getText().toString());
        // the server's latest equals the installed version: the label shows and the update does not start
        LocalBackend.waitFor(() -> about.findViewById(R.id.tv_app_version_news).getVisibility() == View.VISIBLE);
        about.findViewById(R.id.rl_app_update).performClick();
        LocalBackend.waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void P17_aPushNoticeRefreshesTheUserAndNotifies_andUseTimeIsReported() throws Exception {
        SpUtil.clearSp();
        CCApp.getInstance().finishAllActivity(); // screens of earlier tests in this sandbox
        String me = photoUser("13880003111");
        org.robolectric.android.controller.ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = run.get();
        TextView uploads = main.findViewById(R.id.tv_upload_num);
        LocalBackend.waitFor(() -> "0".equals(uploads.getText().toString()));
        paper(me, "60", false);
        com.seltavex.zjyclapphoto.push.ZJYAgooService push = Robolectric.setupService(com.seltavex.zjyclapphoto.push.ZJYAgooService.class);
        java.lang.reflect.Method on = com.seltavex.zjyclapphoto.push.ZJYAgooService.class.getDeclaredMethod("onNotification",
                android.content.Context.class, String.class, String.class, java.util.Map.class);
        on.setAccessible(true);
        on.invoke(push, main, "title", "{\"msgType\":\"1\",\"message\":\"有人回复了你的求助\"}", new java.util.HashMap<String, String>());
        LocalBackend.waitFor(() -> "1".equals(uploads.getText().toString()));
        android.app.NotificationManager nm = (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("有人回复了你的求助", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

        // leaving the module's screens reports the time spent in them
        main.finish();
        run.pause().stop().destroy();
        LocalBackend.waitFor(() -> LocalBackend.start().records("useTimes").toString().contains("\"uid\":\"" + me + "\""));
        LocalBackend.waitFor(() -> !CCApp.getInstance().getDataId().isEmpty());
    }
}
