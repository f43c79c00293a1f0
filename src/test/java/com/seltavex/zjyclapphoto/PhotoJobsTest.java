/*
 * Robolectric tests of the exam-photo module, run inside the main app's sandbox against the same
 * local backend. Each test stores the main app's first-enter flag, initialises the main app and
 * starts LocalBackend; photoUser then signs a phone in on the main app and copies its token and
 * user id into the photo module's own preferences. Because the session lives in those preferences,
 * the last photoUser call decides which user the next api() requests and the next screens act as,
 * so tests seed data as one user, switch, then look as another. The blocking api() helpers (paper,
 * comment, detail) create and read data directly, while tapText, shownDialog, home, drawer, frames
 * and pause drive the screens. Assertions read views, toasts, api() results and the backend's
 * stored records.
 */
package com.seltavex.zjyclapphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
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
import org.robolectric.RuntimeEnvironment;

/** P1-P3: the exam-photo app opened from the main app's wiki tab, its own start, and its dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
    @Before
    public void consentedAndBackend() {
        com.seltavex.topeducation.utils.SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    /** Signs a phone in and hands the session to the photo app as CCManager does. */
    static String photoUser(String phone) {
        // Signs in through the main app, which leaves the token in the main app's preferences for
        // the copy below.
        String uid = LocalBackend.signIn(phone);
        // Copies the main app's token into the photo module's preferences, the two values photo
        // module requests run with.
        SpUtil.putString("token", com.seltavex.topeducation.utils.SpUtil.getString("token", ""));
        SpUtil.putString("userId", uid);
        // Marks the photo module's consent and guide pages as already done; P1 and P2, which walk
        // through consent and the guide, do not call this.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        SpUpdateUtil.putBoolean("is_first_guide_app", true);
        SpUpdateUtil.putBoolean("new_guide_one_page", true);
        SpUpdateUtil.putBoolean("new_guide_two_page", true);
        return uid;
    }

    /**
     * The photo module's service; its calls return observables, and blockingFirst is used
     * everywhere to wait for the first answer on the test thread.
     */
    static com.seltavex.zjyclapphoto.net.ApiService api() {
        return com.seltavex.zjyclapphoto.net.HttpUtil.getInstance().getApiService();
    }

    /** A paper as PublishPresenter sends it (grade 9 = 初三, subject 2 = 数学), by the signed-in user. */
    static String paper(String uid, String score, boolean help) {
        // Level 1 keeps the paper on other users' pages, as P11 shows by publishing a level 0
        // paper that stays off them.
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
        // A help request and a plain paper go to different endpoints and are read back from
        // different lists.
        if (help) {
            api().pushUserQaExam(p).blockingFirst();
        } else {
            api().publishExam(p).blockingFirst();
        }
        com.seltavex.zjyclapphoto.business.ParamPageEntity page = new com.seltavex.zjyclapphoto.business.ParamPageEntity();
        page.setUid(uid);
        com.seltavex.zjyclapphoto.business.ParamExamList list = new com.seltavex.zjyclapphoto.business.ParamExamList();
        list.setUid(uid);
        // The id returned is that of the first entry in the user's help page or paper list, so it
        // is the paper just sent only while that entry comes first, as it does when the user has
        // one paper of that kind.
        return help ? api().getQaExamPage(page).blockingFirst().getResult().get(0).getExamId()
                : api().getUserExamList(list).blockingFirst().getResult().get(0).getExamId();
    }

    /** Taps the shown view with this text, or the row or button that holds it. */
    static void tapText(View root, String label) {
        // Waits for the text to appear before looking it up, since dialogs and lists fill in
        // asynchronously.
        LocalBackend.waitFor(() -> withText(root, label) != null);
        View v = withText(root, label);
        // Climbs from the text view to the nearest ancestor with a click listener, stopping below
        // a RecyclerView so a row's text taps the row and not the list; with no listener on the
        // way it taps the last view reached.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The decor of the dialog the app shows now. */
    static View shownDialog() {
        // Waits until a dialog is both present and showing, then returns its decor so later
        // lookups search only the dialog's views.
        LocalBackend.waitFor(() -> dialog() != null && dialog().isShowing());
        return dialog().getWindow().getDecorView();
    }

    /** The dashboard's own views (the screen's bar holds some of the same ids). */
    static View home(MainActivity main) {
        // Only the HomeFragment's root is returned, so an id shared with the screen's bar resolves
        // to the dashboard's view; with no such fragment the test fails with an AssertionError.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.seltavex.zjyclapphoto.business.home.HomeFragment) return f.requireView();
        }
        throw new AssertionError("no dashboard");
    }

    /** Opens the side drawer as a user does, through the avatar in the bar. */
    static void drawer(MainActivity main) {
        tap(main, R.id.iv_home_photo);
        // Lets the drawer slide fully open so its items can be tapped.
        frames(main);
    }

    /** Lets the screen draw its frames for a while, so that a sliding drawer or page comes to rest. */
    static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Needs a laid-out decor: createBitmap throws when the width or height is zero.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Twenty-five steps of 40 ms move the main looper on by one second, and drawing the decor
        // each step makes animations advance as on a device.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
            decor.draw(new android.graphics.Canvas(b));
        }
    }

    static com.seltavex.zjyclapphoto.business.ExamEntity detail(String examId) {
        com.seltavex.zjyclapphoto.business.ParamExamClick p = new com.seltavex.zjyclapphoto.business.ParamExamClick();
        p.setExamId(examId);
        // Asks as the user stored in preferences, so per-user fields such as getHasGood answer for
        // the current session.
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
            // A real sleep, not looper time, so the time-based tap guard sees more than a second
            // pass.
            Thread.sleep(1100); // several buttons ignore taps within a second of the last one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void P1_wikiAppGridOpensThePhotoAppWithTheHostsLogin() throws Exception {
        // Only the main app is signed in here; the photo module is expected to receive this login
        // when it is opened from the grid.
        String uid = LocalBackend.signIn("13880001001");
        com.seltavex.topeducation.MainActivity host = open(com.seltavex.topeducation.MainActivity.class);
        tap(host, com.seltavex.topeducation.R.id.tv_classify);
        tap(host, com.seltavex.topeducation.R.id.rl_guide); // the wiki tab's first-visit guide covers the page until tapped
        WikiFragment wiki = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof WikiFragment) wiki = (WikiFragment) f;
        }
        RecyclerView games = wiki.requireView().findViewById(com.seltavex.topeducation.R.id.rv_game);
        LocalBackend.waitFor(() -> games.getAdapter().getItemCount() > 0);
        aSecondLater(); // the grid ignores taps within a second of the last one
        // The grid's data list is searched for the photo module's app code; if no entry has it,
        // the index runs past the end and get throws.
        java.util.List<?> apps = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) games.getAdapter()).getData();
        int photoApp = 0;
        while (!"CC-PAI".equals(((com.seltavex.topeducation.business.GameEntity) apps.get(photoApp)).getAppCode())) photoApp++;
        // row works on adapter positions, which count the header before the data, so the header
        // count is added to the data index.
        tap(row(games, photoApp + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) games.getAdapter()).getHeaderLayoutCount()));
        LocalBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);

        Activity splash = follow(host, SplashActivity.class);
        // The user id is already in the photo module's preferences as soon as its splash screen
        // opens.
        assertEquals(uid, SpUtil.getString("userId", ""));
        // its own consent, then its guide, then its main screen with the handed-over login
        tap(shownDialog(), R.id.bt_agree_enter);
        // Moves the main looper on 350 ms so the step after consent, which does not run at once,
        // has happened before the next screen is followed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        Activity guide = follow(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_experience);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // swiped to the last page
        LocalBackend.waitFor(() -> true);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.bt_experience).getVisibility());
        tap(guide, R.id.bt_experience);
        MainActivity main = follow(guide, MainActivity.class);
        TextView nick = main.findViewById(R.id.tv_left_nickName);
        LocalBackend.waitFor(() -> nick.getText().length() > 0);
        assertFalse(nick.getText().toString().isEmpty());
        // Finishing the guide sets the photo module's guide flag.
        assertTrue(SpUpdateUtil.getBoolean("is_first_guide_app", false));
        assertNotNull(CCApp.getContext());
    }

    @Test
    public void P2_standaloneStartGoesThroughConsentGuideAndPhoneLogin() throws Exception {
        // Clears the photo module's preferences, so the standalone start finds no consent, guide
        // or login and ends at phone login.
        SpUtil.clearSp();
        Activity splash = open(SplashActivity.class);
        tap(shownDialog(), R.id.bt_agree_enter);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        Activity guide = follow(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_experience);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // swiped to the last page
        tap(guide, R.id.bt_experience);
        Activity phone = follow(guide, VerificationGetActivity.class);

        // the code's own checks: the number first, then the ticked rules
        assertNotNull(withText((View) phone.findViewById(R.id.btn_getCode).getParent(), "获取验证码"));
        tap(phone, R.id.btn_getCode);
        // The number is checked first; ticking the rules is only asked for once a number is typed.
        assertEquals("请输入手机号", toast());
        type(phone, R.id.et_phone, "13880001002");
        // Waits past the one-second tap guard before tapping the same button again.
        pause();
        tap(phone, R.id.btn_getCode);
        assertEquals("请勾选协议", toast());
        tap(phone, R.id.ll_rule);
        pause();
        tap(phone, R.id.btn_getCode);
        LocalBackend.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        Activity code = follow(phone, VerificationLoginActivity.class);
        assertEquals("已发送至手机号13880001002", text(code, R.id.tv_send_tip));
        android.view.ViewGroup box = code.findViewById(R.id.verifyCodeView);
        // The first box of the code view has a background, the visible cue showing where the code
        // goes.
        assertNotNull(shown(((android.view.ViewGroup) box.getChildAt(0)).getChildAt(0)).getBackground()); // the boxes show where to type
        // The code is read from the backend for this number, through the same LocalBackend.start
        // call the setup makes, and typed as key presses into the code view's input child.
        typeKeys(box.getChildAt(1), LocalBackend.start().lastSmsCode("13880001002"));
        LocalBackend.waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        MainActivity main = follow(code, MainActivity.class);
        // A successful code login stores both a user id and a token in the photo module's
        // preferences.
        assertFalse(SpUtil.getString("userId", "").isEmpty());
        assertFalse(SpUtil.getString("token", "").isEmpty());
        TextView nick = main.findViewById(R.id.tv_left_nickName);
        LocalBackend.waitFor(() -> nick.getText().length() > 0);
    }

    @Test
    public void P3_dashboardCountsPapersUnreadNoticesAndHelpReplies() {
        // Both users are signed in once first; the second is signed in again later, after the
        // first has published, so the like and the reply come from that other user.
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
        MainActivity main = open(MainActivity.class);
        TextView uploads = main.findViewById(R.id.tv_upload_num);
        // Uploads count only the plain paper; the analysis count reads 1 here with one help
        // request and one reply, as in P6.
        LocalBackend.waitFor(() -> "1".equals(uploads.getText().toString()));
        assertEquals("1", text(main, R.id.tv_record_num));
        assertEquals("1", text(main, R.id.tv_analysis_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_home_help).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unread_count).getVisibility());
        // the like on the paper and the reply on the help request
        assertEquals("2", text(main, R.id.tv_msg_count));
        shown(uploads);
        shown(main.findViewById(R.id.tv_record_num));

        // the entries: records, my page, help, messages
        tap(main, R.id.rl_home_record);
        // getNextStartedActivity takes the intent off the queue, so each later tap is checked
        // against its own started screen.
        assertEquals(com.seltavex.zjyclapphoto.business.record.UserRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.rl_user_page);
        assertEquals(com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.iv_home_help);
        assertEquals(com.seltavex.zjyclapphoto.business.help.HelpListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the help list hides the help badge on the dashboard.
        assertEquals(View.GONE, main.findViewById(R.id.rl_home_help).getVisibility());
        // Goes through home because the screen's bar holds the same ids as the dashboard.
        tap(home(main), R.id.iv_msg);
        // Opening the messages hides the unread badge.
        assertEquals(View.GONE, main.findViewById(R.id.rl_unread_count).getVisibility());
    }

    @Test
    public void P6_myHelpRequestsListTheRepliesAndOpenThePaper() {
        String helper = photoUser("13880003002");
        String me = photoUser("13880003001");
        String help = paper(me, "", true);
        // The helper replies in their own session, then the owner signs in again to see the reply.
        photoUser("13880003002");
        comment(help, helper, "先画辅助线");
        photoUser("13880003001");
        MainActivity main = open(MainActivity.class);
        // Waits until the dashboard shows the reply count, so the help list opens with the reply
        // already on the server.
        LocalBackend.waitFor(() -> "1".equals(text(main, R.id.tv_analysis_num)));
        tap(main, R.id.iv_home_help);
        Activity list = follow(main, com.seltavex.zjyclapphoto.business.help.HelpListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> withText(rv, "先画辅助线") != null);
        assertNotNull(withText(rv, "这道题怎么做"));
        tap(row(rv, 0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(help, open.getStringExtra("examId"));
        // seen replies no longer count on the dashboard
        assertEquals(0, api().getUserInfo(new com.seltavex.zjyclapphoto.business.ParamUser("", "", me, "")).blockingFirst().getResult().getUnHelpComment());
    }

    @Test
    public void P7_aPaperIsLikedCommentedShieldedAndItsOwnerDeletesIt() {
        // The owner publishes, then another user opens the paper; the like, comment and shield
        // below are that other user's.
        String owner = photoUser("13880003011");
        String exam = paper(owner, "88", false);
        String me = photoUser("13880003012");
        Activity d = open(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class,
                new Intent().putExtra("examId", exam));
        TextView goods = d.findViewById(R.id.tv_goods_num);
        LocalBackend.waitFor(() -> "0".equals(goods.getText().toString()));
        shown(d.findViewById(R.id.pager)); // the paper's picture pager has room in the header
        tap(goods);
        // The count rises on screen at once, before the server is checked in the next step.
        assertEquals("1", goods.getText().toString());
        LocalBackend.waitFor(() -> detail(exam).getGoodCnt() == 1);
        assertTrue(detail(exam).getHasGood());

        // a comment: empty is refused, then sent, shown, and taken back by its author
        tap(d, R.id.rl_comment);
        View box = shownDialog();
        // Sending with an empty box is refused with a toast and nothing is posted.
        tap(box, R.id.tv_chat_send);
        assertEquals("评论内容不能为空", toast());
        type(box, R.id.et_chat, "字写得真好");
        tap(box, R.id.tv_chat_send);
        RecyclerView comments = d.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> withText(comments, "字写得真好") != null);
        assertEquals("评论成功", toast());
        assertEquals(1, detail(exam).getCommentCnt());
        // Tapping the comment's own text opens the options dialog that offers deletion.
        tapText(comments, "字写得真好");
        tapText(shownDialog(), "删除");
        waitToast("评论删除成功");
        LocalBackend.waitFor(() -> withText(comments, "字写得真好") == null);

        // shield: the paper leaves my public list
        pause();
        tap(d, R.id.iv_nav_more);
        tapText(shownDialog(), "屏蔽");
        tap(shownDialog(), R.id.tv_common_sure);
        com.seltavex.zjyclapphoto.business.ParamExamList all = new com.seltavex.zjyclapphoto.business.ParamExamList();
        all.setUid(me);
        // After shielding, this user's public list no longer contains the paper.
        LocalBackend.waitFor(() -> api().getExamList(all).blockingFirst().getResult().stream().noneMatch(e -> exam.equals(e.getExamId())));

        // the owner gets delete instead
        photoUser("13880003011");
        Activity mine = open(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class,
                new Intent().putExtra("examId", exam));
        LocalBackend.waitFor(() -> text(mine, R.id.tv_goods_num).length() > 0);
        pause();
        tap(mine, R.id.iv_nav_more);
        tapText(shownDialog(), "删除");
        // Deleting the paper closes its detail screen.
        LocalBackend.waitFor(mine::isFinishing);
        assertEquals("删除成功", toast());
        assertEquals(0, api().getUserExamList(all).blockingFirst().getResult().size());
    }

    @Test
    public void P8_reportAPaperWithAReason() {
        String owner = photoUser("13880003021");
        String exam = paper(owner, "75", false);
        photoUser("13880003022");
        Activity d = open(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class,
                new Intent().putExtra("examId", exam));
        LocalBackend.waitFor(() -> text(d, R.id.tv_goods_num).length() > 0);
        pause();
        tap(d, R.id.iv_nav_more);
        tapText(shownDialog(), "举报");
        Activity report = follow(d, com.seltavex.zjyclapphoto.business.setting.ReportActivity.class);
        // The report form checks in this order: the text first, then the reason type.
        tap(report, R.id.tv_sure);
        assertEquals("举报内容不能为空", toast());
        type(report, R.id.et_report, "广告");
        tap(report, R.id.tv_sure);
        assertEquals("请选择举报的类型", toast());
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        tapText(reasons, "垃圾广告");
        tap(report, R.id.tv_sure);
        LocalBackend.waitFor(report::isFinishing);
        assertEquals("举报成功", toast());
        String kept = LocalBackend.start().records("reports").toString();
        // The stored report holds the paper id, the chosen reason as type 1, and the typed text.
        assertTrue(kept, kept.contains("\"examId\":\"" + exam + "\"") && kept.contains("\"reportType\":\"1\"") && kept.contains("广告"));
    }

    @Test
    public void P9_publicPapersByGradeCityAndTimeAndTheQaTab() {
        String a = photoUser("13880003031");
        String exam = paper(a, "66", false);
        String qa = paper(a, "", true);
        photoUser("13880003032");
        MainActivity main = open(MainActivity.class);
        // The community tab shows the public papers of every user, so the second user sees the
        // first user's paper.
        tap(main, R.id.rl_community);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(list) > 0);
        View screen = main.getWindow().getDecorView();
        // grade and subject: the first choice (初一-语文) has none of these papers, reset shows them again
        tap(main, R.id.rl_select_grade);
        tapText(screen, "确定");
        LocalBackend.waitFor(() -> count(list) == 0);
        tap(main, R.id.rl_select_grade);
        tapText(screen, "重置");
        LocalBackend.waitFor(() -> count(list) > 0);
        // city: 上海 has none, 全部 all
        tap(main, R.id.rl_select_city);
        tapText(screen, "上海");
        LocalBackend.waitFor(() -> count(list) == 0);
        tap(main, R.id.rl_select_city);
        tapText(screen, "全部");
        LocalBackend.waitFor(() -> count(list) > 0);
        // time: the last three days hold today's paper
        tap(main, R.id.rl_select_time);
        tapText(screen, "近三天");
        LocalBackend.waitFor(() -> count(list) > 0);
        tap(row(list, 0));
        assertEquals(exam, shadowOf(main).getNextStartedActivity().getStringExtra("examId"));
        String page = LocalBackend.start().records("pageClicks").toString();
        // Opening a paper from this list records a DISCOVER page click.
        assertTrue(page, page.contains("DISCOVER"));

        tapText(screen, "问答");
        // Lets the tab switch finish before the question fragment is looked up.
        frames(main);
        com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment qaTab = null;
        // The question tab is a child fragment of a top-level fragment, so each fragment's child
        // manager is searched; the last match is kept, and qaTab stays null if none is found.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment) qaTab = (com.seltavex.zjyclapphoto.business.home.QuestionAnswerFragment) c;
            }
        }
        RecyclerView qaList = qaTab.requireView().findViewById(R.id.rv);
        LocalBackend.waitFor(() -> count(qaList) > 0);
        shown(row(qaList, 0));
        com.seltavex.zjyclapphoto.business.home.adapter.QuestionAnswerAdapter qaRows = (com.seltavex.zjyclapphoto.business.home.adapter.QuestionAnswerAdapter) qaList.getAdapter();
        // The help request appears in the question tab with the content paper gave it.
        assertTrue(qaRows.getData().stream().anyMatch(e -> qa.equals(e.getExamId()) && "这道题怎么做".equals(e.getContent())));
    }

    @Test
    public void P10_recordsCalendarShowsTodaysPapersAndSubjects() {
        String me = photoUser("13880003041");
        String exam = paper(me, "91", false);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_home_record);
        Activity rec = follow(main, com.seltavex.zjyclapphoto.business.record.UserRecordActivity.class);
        RecyclerView list = rec.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(list) > 0);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rl_subject).getVisibility());
        RecyclerView subjects = rec.findViewById(R.id.rv_subject);
        com.seltavex.zjyclapphoto.business.record.adapter.SubjectAdapter chips = (com.seltavex.zjyclapphoto.business.record.adapter.SubjectAdapter) subjects.getAdapter();
        // Two chips: the all-subjects chip followed by the single subject of the seeded paper.
        assertEquals(2, chips.getItemCount());
        assertEquals("全部", chips.getItem(0).getSubject());
        assertEquals("数学", chips.getItem(1).getSubject());
        tap(row(list, 0));
        assertEquals(exam, shadowOf(rec).getNextStartedActivity().getStringExtra("examId"));
        String clicks = LocalBackend.start().records("pageClicks").toString();
        // Opening a paper from the records records a RECORDS page click with this user's id.
        assertTrue(clicks, clicks.contains("\"page\":\"RECORDS\",\"uid\":\"" + me + "\""));
    }

    @Test
    public void P11_anotherUsersPageShowsHisPublicPapersOnly() {
        String other = photoUser("13880003051");
        String open = paper(other, "80", false);
        // A second paper by the same user with level 0 and a different subject, sent directly
        // rather than through paper.
        com.seltavex.zjyclapphoto.business.ParamPublishExam hidden = new com.seltavex.zjyclapphoto.business.ParamPublishExam();
        hidden.setUid(other);
        hidden.setGradeId("9");
        hidden.setSubjectId("1");
        hidden.setScore("70");
        hidden.setLevel(0);
        api().publishExam(hidden).blockingFirst();
        String me = photoUser("13880003052");
        Activity page = open(com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity.class, new Intent().putExtra("userId", other));
        TextView uploads = page.findViewById(R.id.tv_upload_num);
        // The upload count includes both papers, while the grid below lists only the level 1 one:
        // 2 counted, 1 shown.
        LocalBackend.waitFor(() -> "2".equals(uploads.getText().toString()));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(grid) == 1);
        // The analysis card is hidden on another user's page and shown on one's own.
        assertEquals(View.GONE, page.findViewById(R.id.cardView_analyze).getVisibility());
        tap(row(grid, 0));
        assertEquals(open, shadowOf(page).getNextStartedActivity().getStringExtra("examId"));
        // my own page offers the analysis card
        Activity mine = open(com.seltavex.zjyclapphoto.business.userPage.UserHomePageActivity.class, new Intent().putExtra("userId", me));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cardView_analyze).getVisibility());
        tap(mine, R.id.cardView_analyze);
        assertEquals(com.seltavex.zjyclapphoto.business.scoreAnalysis.SubjectClassifyActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void P12_scoresAnalysedBySubject() {
        String me = photoUser("13880003061");
        paper(me, "80", false);
        // Two scores, 80 and 90, in the same grade and subject, so the analysis lists two rows.
        String second = paper(me, "90", false);
        MainActivity main = open(MainActivity.class);
        drawer(main);
        tap(main, R.id.tv_left_analysis);
        Activity subjects = follow(main, com.seltavex.zjyclapphoto.business.scoreAnalysis.SubjectClassifyActivity.class);
        TextView grade = subjects.findViewById(R.id.tv_right);
        // The grade label shows 初三, the name of grade 9 that paper sets.
        LocalBackend.waitFor(() -> "初三".equals(grade.getText().toString()));
        RecyclerView rv = subjects.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> withText(rv, "数学") != null);
        tap(row(rv, 0));
        Activity analysis = follow(subjects, com.seltavex.zjyclapphoto.business.scoreAnalysis.ScoreAnalysisActivity.class);
        TextView avg = analysis.findViewById(R.id.tv_avg_score);
        LocalBackend.waitFor(() -> avg.getText().length() > 0);
        // the subject's averages over every published paper of that grade and subject
        assertTrue(avg.getText().toString(), avg.getText().toString().startsWith("平均分 ") && avg.getText().toString().contains("最低分"));
        RecyclerView scores = analysis.findViewById(R.id.rv_exam);
        LocalBackend.waitFor(() -> count(scores) == 2);
        // Tapping a score row fills the picture list for that paper.
        tap(row(scores, 1));
        RecyclerView pictures = analysis.findViewById(R.id.rv_paper);
        LocalBackend.waitFor(() -> pictures.getAdapter() != null);
        String clicks = LocalBackend.start().records("pageClicks").toString();
        assertTrue(clicks, clicks.contains("\"page\":\"SCORE\",\"uid\":\"" + me + "\""));
        // The second paper's id is only checked here; its presence matters through the two rows
        // counted above.
        assertNotNull(second);
    }

    @Test
    public void P13_likesAndCommentsOnMyPapersAreListedAndRead() {
        // The fan is signed in first so that their like and comment come from a known second user.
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
        MainActivity main = open(MainActivity.class);
        // One like and one comment give a message count of 2.
        LocalBackend.waitFor(() -> "2".equals(text(main, R.id.tv_msg_count)));
        tap(home(main), R.id.iv_msg);
        Activity notices = follow(main, com.seltavex.zjyclapphoto.business.userPage.GoodCommentListActivity.class);
        RecyclerView rv = notices.findViewById(R.id.rv);
        LocalBackend.waitFor(() -> withText(rv, "加油") != null);
        assertEquals(2, count(rv));
        tap(row(rv, 0));
        assertEquals(exam, shadowOf(notices).getNextStartedActivity().getStringExtra("examId"));
        // Reading the notices sets the server's unread count back to zero.
        assertEquals(0, api().getUserInfo(new com.seltavex.zjyclapphoto.business.ParamUser("", "", me, "")).blockingFirst().getResult().getUnReadCnt());
    }

    @Test
    public void P13_aDeletedCommentTakesItsNoticeAlong() {
        String me = photoUser("13880003073");
        String exam = paper(me, "85", false);
        // The fan stays the current session after this call, so the like, the comment and the
        // deletion on the detail screen are all theirs.
        String fan = photoUser("13880003074");
        com.seltavex.zjyclapphoto.business.ParamExamClick like = new com.seltavex.zjyclapphoto.business.ParamExamClick();
        like.setExamId(exam);
        like.setUid(fan);
        api().goodsExam(like).blockingFirst();
        comment(exam, fan, "写错了");
        // the fan takes his comment back on the paper's page
        Activity d = open(com.seltavex.zjyclapphoto.business.testPapar.TestPaperDetailActivity.class, new Intent().putExtra("examId", exam));
        RecyclerView comments = d.findViewById(R.id.recyclerView);
        tapText(comments, "写错了");
        tapText(shownDialog(), "删除");
        waitToast("评论删除成功");

        photoUser("13880003073");
        MainActivity main = open(MainActivity.class);
        // Only the like remains, so the count is 1 and the list holds one notice without the
        // deleted comment's text.
        LocalBackend.waitFor(() -> "1".equals(text(main, R.id.tv_msg_count)));
        tap(home(main), R.id.iv_msg);
        RecyclerView rv = follow(main, com.seltavex.zjyclapphoto.business.userPage.GoodCommentListActivity.class).findViewById(R.id.rv);
        LocalBackend.waitFor(() -> count(rv) == 1);
        assertEquals(null, withText(rv, "写错了"));
    }

    @Test
    public void P14_drawerRenamesAndLogsOut() {
        String me = photoUser("13880003081");
        MainActivity main = open(MainActivity.class);
        TextView nick = main.findViewById(R.id.tv_left_nickName);
        LocalBackend.waitFor(() -> nick.getText().length() > 0);
        drawer(main);
        tap(nick);
        Activity rename = follow(main, com.seltavex.zjyclapphoto.business.setting.ModifyNickNameActivity.class);
        // Saving an empty name is refused with a toast.
        type(rename, R.id.et_nickName, "");
        tap(rename, R.id.iv_right);
        assertEquals("用户名称不能为空", toast());
        type(rename, R.id.et_nickName, "拍卷小王");
        tap(rename, R.id.iv_right);
        LocalBackend.waitFor(rename::isFinishing);
        assertEquals("修改成功", toast());
        LocalBackend.waitFor(() -> "拍卷小王".equals(nick.getText().toString()));
        // The new name is stored on the server as well as shown in the drawer.
        assertEquals("拍卷小王", api().getUserInfo(new com.seltavex.zjyclapphoto.business.ParamUser("", "", me, "")).blockingFirst().getResult().getNickName());

        tap(main, R.id.tv_left_exit);
        // Confirming the exit dialog finishes the main screen and clears the stored user id.
        tap(shownDialog(), R.id.btn_clear);
        assertTrue(main.isFinishing());
        assertEquals("", SpUtil.getString("userId", ""));
    }

    @Test
    public void P15_feedbackNeedsTextAndAValidMailThenIsKept() {
        String me = photoUser("13880003091");
        MainActivity main = open(MainActivity.class);
        drawer(main);
        tap(main, R.id.tv_left_feedback);
        Activity fb = follow(main, com.seltavex.zjyclapphoto.business.setting.FeedBackActivity.class);
        // The form checks in order: text, then a present email, then a valid email.
        tap(fb, R.id.tv_submit);
        assertEquals("反馈内容不能为空", toast());
        type(fb, R.id.et_feedBack, "希望能导出成绩");
        tap(fb, R.id.tv_submit);
        assertEquals("邮箱不能为空", toast());
        type(fb, R.id.et_email, "wang@");
        tap(fb, R.id.tv_submit);
        assertEquals("请输入正确的邮箱", toast());
        type(fb, R.id.et_email, "wang@example.com");
        tap(fb, R.id.tv_submit);
        LocalBackend.waitFor(fb::isFinishing);
        String kept = LocalBackend.start().records("feedback").toString();
        assertTrue(kept, kept.contains("希望能导出成绩") && kept.contains("wang@example.com") && kept.contains("\"uid\":\"" + me + "\""));
    }

    @Test
    public void P16_aboutShowsTheVersionAndTheServersLatest() {
        photoUser("13880003101");
        MainActivity main = open(MainActivity.class);
        drawer(main);
        tap(main, R.id.tv_left_about);
        Activity about = follow(main, com.seltavex.zjyclapphoto.business.setting.AboutActivity.class);
        // The version shown is the installed app's version name with a V prefix.
        String installed = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        assertEquals("当前版本 V" + installed, text(about, R.id.tv_app_current_version));
        // the server's latest equals the installed version: the label shows and the update does not start
        LocalBackend.waitFor(() -> about.findViewById(R.id.tv_app_version_news).getVisibility() == View.VISIBLE);
        tap(about, R.id.rl_app_update);
        // No update dialog shows after the tap, since the server's latest equals the installed
        // version.
        assertTrue(dialog() == null || !dialog().isShowing());
    }

    @Test
    public void P17_aNetworkChangeIsToldOnTheHostsAndThePhotoAppsScreens() {
        photoUser("13880003112");
        open(com.seltavex.topeducation.MainActivity.class);
        open(MainActivity.class);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network with the connectivity broadcast stands for a lost connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        waitToast("网络连接断开");
        // each app's screens heard it (each keeps the last state it saw)
        assertEquals(-1, com.seltavex.topeducation.utils.SpUtil.getInteger("network", 1));
        assertEquals(-1, SpUtil.getInteger("network", 1));
    }

    @Test
    public void P17_aPushNoticeRefreshesTheUserAndNotifies_andUseTimeIsReported() throws Exception {
        SpUtil.clearSp();
        // Finishes screens still open in the sandbox so that only the screen built below reacts to
        // the push.
        CCApp.getInstance().finishAllActivity(); // screens of earlier tests in this sandbox
        String me = photoUser("13880003111");
        // Built through a controller so the test can drive the screen's lifecycle to its end
        // later.
        org.robolectric.android.controller.ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = run.get();
        settle();
        TextView uploads = main.findViewById(R.id.tv_upload_num);
        LocalBackend.waitFor(() -> "0".equals(uploads.getText().toString()));
        // The paper is added on the server after the dashboard has shown 0, so the count can only
        // reach 1 through a refresh.
        paper(me, "60", false);
        com.seltavex.zjyclapphoto.push.ZJYAgooService push = Robolectric.setupService(com.seltavex.zjyclapphoto.push.ZJYAgooService.class);
        // onNotification is not public, so it is called through reflection with setAccessible.
        java.lang.reflect.Method on = com.seltavex.zjyclapphoto.push.ZJYAgooService.class.getDeclaredMethod("onNotification",
                android.content.Context.class, String.class, String.class, java.util.Map.class);
        on.setAccessible(true);
        // The body is JSON; the notification posted shows its message field as content text, and
        // the dashboard refreshes the user to show the new paper.
        on.invoke(push, main, "title", "{\"msgType\":\"1\",\"message\":\"有人回复了你的求助\"}", new java.util.HashMap<String, String>());
        LocalBackend.waitFor(() -> "1".equals(uploads.getText().toString()));
        android.app.NotificationManager nm = (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("有人回复了你的求助", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

        // leaving the module's screens reports the time spent in them
        main.finish();
        // Pausing, stopping and destroying the screen leads to a use-time record with this user's
        // id and a non-empty data id.
        run.pause().stop().destroy();
        LocalBackend.waitFor(() -> LocalBackend.start().records("useTimes").toString().contains("\"uid\":\"" + me + "\""));
        LocalBackend.waitFor(() -> !CCApp.getInstance().getDataId().isEmpty());
    }
}
