/*
 * Robolectric tests that walk the community-circle screens (circle home, tabs, category lists,
 * creation, says, comments, sharing and invitations) against the in-process LocalBackend started
 * before each test. A test signs one or more users in, seeds circles, says and joins straight
 * through ApiService with blocking calls, then opens a screen by an intent or by the Mine-tab
 * routes in circlesHome and dynamicsPage. It then taps through the statically imported Ui helpers
 * and checks both the views and the data read back from the backend. The helpers that build
 * request beans read userId from SpUtil, which the tests expect to name the user last passed to
 * LocalBackend.signIn, so signing in again mid-test changes who every following helper call acts
 * as. Loads that finish later are awaited with LocalBackend.waitFor before asserting.
 */
package com.seltavex.topeducation.business.communitycircle;

import static com.seltavex.topeducation.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePublish;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Circles, part 1: C1 to C11, against the in-process backend. Users are 1385000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Runs before every test in this order: the first-enter flag is written, the app is
     * initialised, then LocalBackend.start brings up the in-process backend. No user is signed in
     * here, so each test calls LocalBackend.signIn itself before using any helper that sends a
     * uid.
     */
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    /**
     * Looked up on each call from the HttpUtil singleton and not kept in a field. The tests call
     * blockingFirst on what it returns, so each request has answered before the next test line
     * runs.
     */
    private static ApiService api() {
        return HttpUtil.getInstance().getApiService();
    }

    /** A free circle made by the signed-in user, as CircleCreatePresenter sends it. */
    private static String createCircle(String name) {
        // Fills the publish bean with the current SpUtil userId, category "1" and an empty avatar,
        // and sets no pay or review fields. The circle therefore belongs to whoever signed in
        // last, which C5's three-circle limit and the owner checks elsewhere depend on.
        ParamCirclePublish p = new ParamCirclePublish();
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        p.setGroupName(name);
        p.setCategoryId("1");
        p.setGroupAvatar("");
        // blockingFirst waits for the first emission, and its result is taken as the new circle's
        // id string. The tests pass that id unchanged to inGroup, detail, intents and the circle
        // predicate.
        return api().createMyGroup(p).blockingFirst().getResult();
    }

    /**
     * Pairs a group id with the current user's id. joinGroup, getGroupInfo and reqCircleRecords
     * all take this bean, so the same group read while different users are signed in can give
     * different isHasJoin answers.
     */
    private static ParamCircle inGroup(String groupId) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        return p;
    }

    /**
     * Reads the circle back from the backend as the current user sees it. Tests poll it inside
     * waitFor when a tap's request may still be in flight, such as after a join tap.
     */
    private static CircleGroupEntity info(String groupId) {
        return api().getGroupInfo(inGroup(groupId)).blockingFirst().getResult();
    }

    /** Adapter position of the first row whose item the test accepts (rows after the list's headers). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int rowOf(RecyclerView list, java.util.function.Predicate<Object> which) {
        // Casts the list's adapter to the raw BaseQuickAdapter, so a list backed by any other
        // adapter fails here with ClassCastException. getData holds only the items, not the header
        // views.
        com.chad.library.adapter.base.BaseQuickAdapter a = (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        List<Object> data = a.getData();
        // Data index i maps to adapter position i plus the header count, the position row(...)
        // expects. With one header and a match at data index 2, the result is 3. The first match
        // wins, so a later duplicate is never reported.
        for (int i = 0; i < data.size(); i++) if (which.test(data.get(i))) return i + a.getHeaderLayoutCount();
        // Returned when nothing matches, including on an empty list. This is why tests assert -1
        // to prove something is absent, and wait on >= 0 or > 0 to see it appear.
        return -1;
    }

    private static java.util.function.Predicate<Object> circle(String groupId) {
        // Compares through String.valueOf, so the item's id is matched as a string against the
        // test's id. The cast means this predicate suits only lists of CircleGroupEntity; other
        // items throw ClassCastException.
        return o -> groupId.equals(String.valueOf(((CircleGroupEntity) o).getGroupId()));
    }


    /** The circles home as a user reaches it: MainActivity, the Mine tab, its 圈子 row. */
    private static com.seltavex.topeducation.business.home.MinePageActivity circlesHome() {
        // Walks the path a user takes rather than starting MinePageActivity directly: the Mine
        // tab, then its circle row, then the activity that tap started.
        com.seltavex.topeducation.MainActivity main = open(com.seltavex.topeducation.MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_circle);
        return follow(com.seltavex.topeducation.business.home.MinePageActivity.class);
    }

    /** The circles home's 我的 tab, by its title. */
    private static com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment myTab(Activity home) {
        // Picks the tab by its visible title and waits for the pager to turn. It then waits for
        // the add button, which the test expects to become visible once the 我的 page is current,
        // before asking the pager for position 1.
        tap(withText(home.findViewById(R.id.magicIndicator), "我的"));
        pageTurned(home.findViewById(R.id.viewPager));
        LocalBackend.waitFor(() -> home.findViewById(R.id.iv_nav_add).getVisibility() == View.VISIBLE);
        // Position 1 is assumed to hold CircleMeFragment; the cast fails if the pager's page order
        // differs.
        return (com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment) page(home.findViewById(R.id.viewPager), 1);
    }

    private static androidx.fragment.app.Fragment page(androidx.viewpager.widget.ViewPager pager, int i) {
        // Asks the pager's adapter for its item at position i. Callers cast the answer to the
        // fragment they expect there, such as the find page at 0 on the circles home or the say
        // list at 0 on a circle home.
        return (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    @SuppressWarnings("rawtypes")
    private static View header(RecyclerView list) {
        // Child 0 of the adapter's header layout is the first header view. The nested
        // RecyclerViews the tests search (recommended, joined and recent circles) are looked up
        // inside it.
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayout().getChildAt(0);
    }

    @Test
    public void C1_theCirclesHomeRecommendsCirclesAndMyTabListsThoseIJoined() {
        // One user makes two circles, then a second user joins only the chemistry one. The
        // recommendations must therefore show physics but not the already joined chemistry, and
        // the 我的 tab must list exactly one circle.
        LocalBackend.signIn("13850000101");
        String physics = createCircle("初中物理");
        String chemistry = createCircle("初中化学");
        LocalBackend.signIn("13850000102");
        api().joinGroup(inGroup(chemistry)).blockingFirst();

        com.seltavex.topeducation.business.home.MinePageActivity home = circlesHome();
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.viewPager);
        com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment find =
                (com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment) page(pager, 0);
        // The recommended circles are a RecyclerView nested in the first header of the find page's
        // list, not the outer list itself.
        RecyclerView offered = header(find.getView().findViewById(R.id.recyclerView)).findViewById(R.id.recyclerView);
        // Waits on > 0 rather than >= 0 because position 0 of this nested list is the entry that
        // opens FindCircleListActivity, as the tap on row 0 below shows. A circle can therefore
        // only appear from position 1.
        LocalBackend.waitFor(() -> rowOf(offered, circle(physics)) > 0);
        assertEquals(-1, rowOf(offered, circle(chemistry)));
        tap(row(offered, rowOf(offered, circle(physics))));
        assertEquals(physics, started(CommunityCircleDetailActivity.class).getStringExtra("groupId"));
        tap(row(offered, 0));
        assertNotNull(started(FindCircleListActivity.class));

        com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment mine = myTab(home);
        View mineHeader = header(mine.getView().findViewById(R.id.recyclerView));
        RecyclerView joined = mineHeader.findViewById(R.id.recyclerView);
        // An item count of 1 on the nested joined list means exactly the chemistry circle.
        // ll_join_cirlce is the section the test expects to be visible once the user is in a
        // circle.
        LocalBackend.waitFor(() -> joined.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, mineHeader.findViewById(R.id.ll_join_cirlce).getVisibility());
        tap(row(joined, 0));
        assertEquals(chemistry, started(CommunityCircleDetailActivity.class).getStringExtra("groupId"));
    }


    @Test
    public void C1_theGradeAndSubjectPickedAreKeptForTheDiscoveryFeedAndCancelMeansAll() {
        LocalBackend.signIn("13850000111");
        com.seltavex.topeducation.business.home.MinePageActivity home = circlesHome();
        TextView grade = home.findViewById(R.id.tv_select_grade);
        // Opening the picker and pressing sure without changing anything keeps the picker's
        // defaults. The test expects these to be 语文, a subjectId of "1" and some non-empty gradeId
        // stored in SpUtil.
        tap(grade);
        View window = home.getWindow().getDecorView();
        // The picker's buttons are looked up in the window's decor view, not the activity's
        // content view, and the lookup waits until the sheet is attached.
        LocalBackend.waitFor(() -> window.findViewById(R.id.tv_sure) != null);
        tap(window, R.id.tv_sure);
        assertEquals("语文", grade.getText().toString());
        assertFalse(com.seltavex.topeducation.utils.SpUtil.getString("gradeId", "").isEmpty());
        assertEquals("1", com.seltavex.topeducation.utils.SpUtil.getString("subjectId", ""));

        tap(grade);
        LocalBackend.waitFor(() -> window.findViewById(R.id.tv_cancel) != null);
        tap(window, R.id.tv_cancel);
        assertEquals("全部", grade.getText().toString());
        // The default "x" tells a stored empty string from a missing key. The assert passes only
        // if cancel wrote "" into gradeId, which goes with the 全部 label, and fails if the key were
        // simply absent.
        assertEquals("", com.seltavex.topeducation.utils.SpUtil.getString("gradeId", "x"));
    }

    @Test
    public void C1_anArticleAnOperatorPutsOnDiscoveryShowsInTheFeedAsItsCardAndOpens() {
        // The article is published through the API by an ordinary account, in a circle that
        // account just made; its id comes back as the publish result.
        String owner = LocalBackend.signIn("13850000121");
        com.seltavex.topeducation.business.communitycircle.bean.ParamPublishArticleEntity a = new com.seltavex.topeducation.business.communitycircle.bean.ParamPublishArticleEntity();
        a.setUid(owner);
        a.setGroupId(createCircle("作文指导"));
        a.setTitle("开头三法");
        a.setContent("开门见山");
        String articleId = api().publishArticle(a).blockingFirst().getResult();
        // A second account is signed in for the discovery action. The sysRole written on the next
        // line is what the test relies on for the article menu to offer 上发现.
        LocalBackend.signIn("13800000119");
        com.seltavex.topeducation.utils.SpUtil.putString("sysRole", "119"); // an operator's session, as the login keeps it

        com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity read = open(com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity.class,
                intent(com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity.class, "articleId", articleId));
        LocalBackend.waitFor(() -> "开头三法".equals(text(read, R.id.tv_article_title)));
        tap(read, R.id.iv_right);
        // The row is picked by its label, so the assertion does not depend on where 上发现 sits in
        // the menu.
        tap(row(dialog().findViewById(R.id.recyclerView), "上发现"));
        waitToast("上发现成功");

        com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment find =
                (com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment) page(circlesHome().findViewById(R.id.viewPager), 0);
        RecyclerView feed = find.getView().findViewById(R.id.recyclerView);
        // Discovery feed items are CircleFindEntity, and the article's card is recognised by a
        // getBizId equal to the id returned from publishArticle.
        java.util.function.Predicate<Object> card = o -> articleId.equals(((com.seltavex.topeducation.business.communitycircle.bean.CircleFindEntity) o).getBizId());
        // This list carries the recommendations header used in the first C1 test, so any card
        // found has a position of at least 1.
        LocalBackend.waitFor(() -> rowOf(feed, card) > 0);
        assertEquals("开头三法", text(row(feed, rowOf(feed, card)), R.id.tv_article_title));
        tap(row(feed, rowOf(feed, card)));
        com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity opened = follow(com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity.class);
        LocalBackend.waitFor(() -> "开头三法".equals(text(opened, R.id.tv_article_title)));
    }

    @Test
    public void C3_allCirclesByCategoryJoinOneFromItsTabAndFindItInMyCircles() {
        LocalBackend.signIn("13850000301");
        createCircle("语文教研");
        // This circle is built without createCircle so that its category can be "2". It is the
        // circle the test later finds under the 家校共育 tab and joins as the second user.
        ParamCirclePublish p = new ParamCirclePublish();
        p.setGroupName("家长学堂");
        p.setCategoryId("2");
        String parents = api().createMyGroup(p).blockingFirst().getResult();
        LocalBackend.signIn("13850000302");

        com.seltavex.topeducation.business.home.MinePageActivity home = circlesHome();
        com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment me = myTab(home);
        View meHeader = header(me.getView().findViewById(R.id.recyclerView));
        tap(meHeader, R.id.tv_recommend_more);
        FindCircleListActivity all = follow(FindCircleListActivity.class);
        androidx.viewpager.widget.ViewPager pager = all.findViewById(R.id.pager);
        // The category pager fills once the categories load. The test waits for five pages,
        // expects 家校共育 at index 3 of the adapter's list, and then selects that page by its title.
        LocalBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        assertEquals("家校共育", ((FindCircleListActivity.MyPagerAdapter) pager.getAdapter()).getList().get(3).getCategory());
        tap(withText(all.findViewById(R.id.magicIndicator), "家校共育"));
        pageTurned(pager);
        RecyclerView circles = page(pager, 3).getView().findViewById(R.id.recyclerView);
        // On the category page, a match at any position counts, hence >= 0.
        LocalBackend.waitFor(() -> rowOf(circles, circle(parents)) >= 0);
        int at = rowOf(circles, circle(parents));
        tap(row(circles, at));
        assertEquals(parents, started(CommunityCircleDetailActivity.class).getStringExtra("groupId"));
        // The first tap on the row opens the circle home. This second tap hits the row's own join
        // icon, and the join is confirmed through info on the backend rather than on screen.
        tap(row(circles, at).findViewById(R.id.iv_group_join));
        LocalBackend.waitFor(() -> info(parents).isHasJoin());

        // the 我的 tab left open behind hears of the join at once, without a pull
        RecyclerView joined = meHeader.findViewById(R.id.recyclerView);
        // The meHeader captured before leaving the tab is reused, so this reads the live views of
        // the fragment still sitting behind the category screen.
        LocalBackend.waitFor(() -> joined.getAdapter().getItemCount() == 1);
        tap(meHeader, R.id.tv_join_more);
        // tv_join_more opens the full list of joined circles, titled 我加入的. Its single row again
        // leads to the circle home with the joined id.
        MyCircleListActivity mine = follow(MyCircleListActivity.class);
        assertEquals("我加入的", text(mine, R.id.tv_title));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0));
        assertEquals(parents, started(CommunityCircleDetailActivity.class).getStringExtra("groupId"));
    }

    @Test
    public void C4_pickingAtLeastThreeInterestTagsJoinsTheMatchingCircles() {
        // Three circles are made, but the test expects only the maths and English ones to match
        // the three tags picked. The art circle is the one that must stay unjoined and unoffered.
        LocalBackend.signIn("13850000401");
        String maths = createCircle("数学思维");
        String english = createCircle("英语角");
        String art = createCircle("美术");
        LocalBackend.signIn("13850000402");

        View meHeader = header(myTab(circlesHome()).getView().findViewById(R.id.recyclerView));
        LocalBackend.waitFor(() -> meHeader.findViewById(R.id.rl_circle_see_more).getVisibility() == View.VISIBLE);
        tap(meHeader, R.id.rl_circle_see_more);
        SelectCircleInterestActivity pick = follow(SelectCircleInterestActivity.class);
        android.view.ViewGroup tags = pick.findViewById(R.id.tag_flowLayout);
        // Tags are the flow layout's child views; the count of 3 is awaited before any child is
        // tapped. Tapping children 0 and 1 picks two, and the third tap below makes three.
        LocalBackend.waitFor(() -> tags.getChildCount() == 3);
        tap(tags.getChildAt(0));
        tap(tags.getChildAt(1));
        tap(pick, R.id.tv_join_circle);
        // With two tags the join button answers only with this toast.
        assertEquals("至少选择三个感兴趣的标签", toast());
        tap(tags.getChildAt(2));
        tap(pick, R.id.tv_join_circle);
        // With three tags the join goes through, and a CircleInterestRecommendDialog shows the
        // circles. Both the dialog's list and the backend's isHasJoin are checked, so an offered
        // circle that was not really joined fails the test.
        LocalBackend.waitFor(() -> dialog() instanceof com.seltavex.topeducation.dialog.CircleInterestRecommendDialog && dialog().isShowing());
        Dialog offer = dialog();
        RecyclerView offered = offer.findViewById(R.id.recyclerView);
        assertTrue(rowOf(offered, circle(maths)) >= 0);
        assertTrue(rowOf(offered, circle(english)) >= 0);
        assertEquals(-1, rowOf(offered, circle(art)));
        assertTrue(info(maths).isHasJoin());
        assertTrue(info(english).isHasJoin());
        assertFalse(info(art).isHasJoin());
        tap(offer, R.id.tv_ok);
        // Pressing ok on the dialog also finishes the interest screen.
        assertTrue(pick.isFinishing());
    }

    @Test
    public void C6_aVisitorJoinsAFreeCircleOpensItsChatAndLeavesIt() {
        LocalBackend.signIn("13850000601");
        String groupId = createCircle("六年级数学");
        String me = LocalBackend.signIn("13850000602");

        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", groupId));
        LocalBackend.waitFor(() -> "六年级数学".equals(text(home, R.id.tv_circleName)));
        // The home is opened by a second user who is not a member. The creator alone gives 1人参与,
        // and the settings icon is expected to be gone for this viewer.
        assertEquals("1人参与", text(home, R.id.tv_join_num));
        assertEquals(View.GONE, home.findViewById(R.id.iv_setting).getVisibility());

        aSecondLater();
        tap(home, R.id.iv_join);
        // After the join tap the button turns disabled, then the backend reports membership, then
        // the count text reads 2人参与. Each step is awaited in that order.
        LocalBackend.waitFor(() -> !home.findViewById(R.id.iv_join).isEnabled());
        LocalBackend.waitFor(() -> info(groupId).isHasJoin());
        LocalBackend.waitFor(() -> "2人参与".equals(text(home, R.id.tv_join_num)));

        aSecondLater();
        tap(home, R.id.rl_chat);
        LocalBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        // The chat screen is started through a URI: the group id is its targetId query parameter
        // and its last path segment is "group".
        assertEquals(groupId, chat.getData().getQueryParameter("targetId"));
        assertEquals("group", chat.getData().getLastPathSegment());

        aSecondLater();
        tap(home, R.id.iv_nav_right);
        Dialog more = dialog();
        // Row 2 of the more dialog is the leave action. After it the home finishes, the toast
        // reads 退圈成功 and the backend no longer counts this user as a member.
        tap(row(more.findViewById(R.id.recyclerView), 2));
        LocalBackend.waitFor(home::isFinishing);
        assertEquals("退圈成功", toast());
        assertFalse(info(groupId).isHasJoin());
    }


    /** A picture on the device, as the gallery hands it back to forResult's caller. */
    private static Intent picked(Activity screen, int requestCode) throws java.io.IOException {
        // A real 4×4 PNG is written to a temp file, so the picked path points at an existing image
        // the screen can read and upload.
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setPath(f.getAbsolutePath());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> l = new java.util.ArrayList<>();
        l.add(m);
        // Takes the intent the screen started for a result, so the tap that opens the gallery must
        // already have happened. That same intent is answered with RESULT_OK and a one-item
        // selection list under the picture library's result key.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, l);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private static void grantStorage() {
        // Grants both storage permissions on the application's shadow. C5 and both C7 tests call
        // it before tapping anything that opens the gallery.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void C5_aTeacherPicksACategoryNamesTheCircleAndCreatesItWithACover() throws Exception {
        String me = LocalBackend.signIn("13850000501");
        grantStorage();
        com.seltavex.topeducation.business.home.MinePageActivity home = circlesHome();
        myTab(home);
        tap(home, R.id.iv_nav_add);
        CircleClassifyActivity classify = follow(CircleClassifyActivity.class);
        RecyclerView categories = classify.findViewById(R.id.recyclerView);
        // The category screen is expected to list three categories. Row 1 is the one that then
        // shows as 家校共育 on the create screen, and picking it finishes the category screen.
        LocalBackend.waitFor(() -> categories.getAdapter().getItemCount() == 3);
        tap(row(categories, 1));
        assertTrue(classify.isFinishing());

        // The create screen is taken from the intent the category screen started, not from the
        // home.
        CreateCircleActivity create = follow(classify, CreateCircleActivity.class);
        assertEquals("家校共育", text(create, R.id.tv_category));
        // Validation runs name first, then cover. An empty name gives 名称不能为空; with a name but no
        // cover, the answer is 请选择封面.
        tap(create, R.id.tv_create_circle);
        assertEquals("名称不能为空", toast());
        type(create, R.id.et_circleName, "家长课堂");
        // The counter shows the typed length over a limit of 10, so the four characters of 家长课堂
        // give 4/10.
        assertEquals("4/10", text(create, R.id.tv_circle_intro));
        tap(create, R.id.tv_create_circle);
        assertEquals("请选择封面", toast());

        tap(create, R.id.iv_create_cover);
        tap(dialog(), R.id.tv_gallery);
        // Answers the gallery opened from the cover dialog. The create screen's image URL fills in
        // once the upload finishes, and the test waits for that before creating.
        picked(create, 188);
        LocalBackend.waitFor(() -> !create.getImgUrl().isEmpty());
        tap(create, R.id.tv_create_circle);
        LocalBackend.waitFor(create::isFinishing);
        assertEquals("圈子创建成功", toast());
        CommunityCircleDetailActivity made = follow(create, CommunityCircleDetailActivity.class);
        LocalBackend.waitFor(() -> "家长课堂".equals(text(made, R.id.tv_circleName)));
        CircleGroupEntity kept = info(made.getIntent().getStringExtra("groupId"));
        // The backend reads the new circle as owned by its creator and keeps the uploaded cover
        // URL as the group avatar.
        assertTrue(kept.isHasOwner());
        assertEquals(create.getImgUrl(), kept.getGroupAvatar());
    }

    @Test
    public void C7_aMemberPostsASayWithTextAndAPictureFromTheCircleHome() throws Exception {
        LocalBackend.signIn("13850000701");
        String groupId = createCircle("读书会");
        grantStorage();
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", groupId));
        com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment says = saysOf(home);
        // Header child 0 of the say list is the entry to PublishSayActivity. The say list is page
        // 0 of the home's pager, found through saysOf.
        tap(says.getMCircleDynamicAdapter().getHeaderLayout().getChildAt(0));
        com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity publish =
                follow(home, com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity.class);
        // Publishing with no text and no picture is refused with 发布的内容不能为空.
        tap(publish, R.id.iv_right);
        assertEquals("发布的内容不能为空", toast());
        RecyclerView photos = publish.findViewById(R.id.rv_photo);
        tap(row(photos, 0));
        picked(publish, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
        // The photo grid holds each picked picture plus an add cell. One pick gives a count of 2,
        // and the two-picture test's two picks give 3.
        assertEquals(2, photos.getAdapter().getItemCount());
        type(publish, R.id.tv_article_content, "今天读完了一本书");
        tap(publish, R.id.iv_right);
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());

        // The circle home behind the publish screen is checked for the new say without being
        // reopened. Its data must hold the say with the typed text and exactly one picture.
        LocalBackend.waitFor(() -> says.getMCircleDynamicAdapter().getData().size() == 1);
        com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity said = says.getMCircleDynamicAdapter().getData().get(0);
        assertEquals("今天读完了一本书", said.getContent());
        assertEquals(1, said.getImageList().size());
    }


    /** A say posted by the signed-in user, as PublishPresenter sends it. */
    private static String say(String groupId, String content) {
        // Sends a text-only say with an empty image list, as the current user, to the given group.
        // The returned result is the new say's id, used with dynamic and the said predicate.
        com.seltavex.topeducation.business.publish.bean.ParamPublishCircle p = new com.seltavex.topeducation.business.publish.bean.ParamPublishCircle();
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        p.setGroupId(groupId);
        p.setContent(content);
        p.setImages(new java.util.ArrayList<>());
        return api().insert_group_dynamic(p).blockingFirst().getResult();
    }

    private static com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity dynamic(String id) {
        // Reads one say back with the current uid. Tests check isHasGood on it after the same
        // user's like, and goodCnt and commentCnt as totals.
        com.seltavex.topeducation.business.ParamDynamic p = new com.seltavex.topeducation.business.ParamDynamic();
        p.setDynamicId(id);
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        return api().getCircleDynamicInfo(p).blockingFirst().getResult();
    }

    /** Writes into the comment input the last tap opened and sends it. */
    private static void comment(String words) {
        // Assumes the latest dialog is the comment input opened by the tap just before. The text
        // box is looked up in that dialog's decor view, then send is tapped.
        Dialog input = dialog();
        type(input.getWindow().getDecorView(), R.id.et_chat, words);
        tap(input, R.id.tv_chat_send);
    }

    private static com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment saysOf(CommunityCircleDetailActivity home) {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pager);
        // The pager's adapter exists only after the circle loads, so page 0 cannot be asked for
        // before this wait.
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        return (com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment) page(pager, 0);
    }

    @Test
    public void C8_theOwnerLikesCommentsAndPicksAMembersSayThenReadsItsDetail() {
        // A member posts the say, then the owner signs back in. The like, comment and pick below
        // are therefore the owner's actions on another user's say.
        String owner = LocalBackend.signIn("13850000801");
        String groupId = createCircle("班主任交流");
        String member = LocalBackend.signIn("13850000802");
        api().joinGroup(inGroup(groupId)).blockingFirst();
        String dynamicId = say(groupId, "家长会怎么开？");
        LocalBackend.signIn("13850000801");

        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", groupId));
        com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment says = saysOf(home);
        RecyclerView list = says.getView().findViewById(R.id.recyclerView);
        // Two items are the header plus the one say, so the say sits at position 1.
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 1);
        assertEquals("家长会怎么开？", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        tap(row.findViewById(R.id.tv_dynamic_zan));
        // The like is checked on the backend: the total becomes 1, and the owner, now signed in,
        // reads the say as liked.
        LocalBackend.waitFor(() -> dynamic(dynamicId).getGoodCnt() == 1);
        assertTrue(dynamic(dynamicId).isHasGood());

        tap(row(list, 1).findViewById(R.id.tv_dynamic_comment));
        Dialog sheet = dialog();
        tap(sheet, R.id.rl_edit);
        comment("提前发通知");
        // The comment sheet's counter uses ASCII parentheses, (1), while the say-detail header in
        // the C9 tests uses full-width ones, （1）.
        LocalBackend.waitFor(() -> "(1)".equals(((TextView) sheet.findViewById(R.id.tv_comment_num)).getText().toString()));
        RecyclerView comments = sheet.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, dynamic(dynamicId).getCommentCnt());
        sheet.dismiss();

        tap(row(list, 1).findViewById(R.id.iv_more));
        Dialog more = dialog();
        RecyclerView items = more.findViewById(R.id.recyclerView);
        // The owner's menu on a member's say has five rows, and row 1 makes the say a pick,
        // confirmed by 精选设置成功. On the owner's own say in the tops test, the menu has three rows.
        assertEquals(5, items.getAdapter().getItemCount());
        tap(row(items, 1));
        LocalBackend.waitFor(() -> "精选设置成功".equals(toast()));

        tap(row(list, 1));
        com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity read =
                follow(home, com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity.class);
        assertEquals("家长会怎么开？", text(read, R.id.tv_content));
        androidx.viewpager.widget.ViewPager tabs = read.findViewById(R.id.pager);
        RecyclerView said = page(tabs, 0).getView().findViewById(R.id.recyclerView);
        // The say detail's pager holds comments on page 0 and likers on page 1. Each must list the
        // one comment and the one like made above.
        LocalBackend.waitFor(() -> said.getAdapter().getItemCount() == 1);
        RecyclerView likers = page(tabs, 1).getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> likers.getAdapter().getItemCount() == 1);
    }

    @Test
    public void C8_aCommentWrittenInTheSayDetailShowsInItsCommentsTabAtOnce() {
        LocalBackend.signIn("13850000821");
        String groupId = createCircle("语文备课");
        say(groupId, "古诗怎么教");
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", groupId));
        // Here the author comments from the detail screen. count(said) reaching 1 shows that the
        // comments page took the new comment without the screen being left.
        RecyclerView list = saysOf(home).getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(row(list, 1));
        com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity read =
                follow(home, com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity.class);
        RecyclerView said = page(read.findViewById(R.id.pager), 0).getView().findViewById(R.id.recyclerView);
        tap(read, R.id.rl_edit);
        comment("先读再背");
        LocalBackend.waitFor(() -> count(said) == 1);
    }

    @Test
    public void C9_aReaderCommentsOnADynamicInTheRosterViewAndRepliesToTheComment() {
        LocalBackend.signIn("13850000901");
        String groupId = createCircle("高三备考");
        String dynamicId = say(groupId, "一模复盘");
        LocalBackend.signIn("13850000902");

        // With isShowCircleInfo set, the header is expected to show the circle's name as well as
        // the say's content.
        CircleDetailActivity read = open(CircleDetailActivity.class, intent(CircleDetailActivity.class, "dynamicId", dynamicId).putExtra("isShowCircleInfo", true));
        RecyclerView list = read.findViewById(R.id.recyclerView);
        View head = header(list);
        LocalBackend.waitFor(() -> "一模复盘".equals(((TextView) head.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("高三备考", ((TextView) head.findViewById(R.id.tv_circleName)).getText().toString());

        tap(read, R.id.rl_edit);
        comment("数学要多练");
        // The list's header holds the say, so two items mean the header and the one comment.
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("（1）", ((TextView) head.findViewById(R.id.tv_comment_num)).getText().toString());

        // Tapping the comment's reply count opens RosterAnswerActivity. Its list must reach two
        // items once 回复成功 shows.
        tap(row(list, 1).findViewById(R.id.tv_reply_cnt));
        RosterAnswerActivity reply = follow(read, RosterAnswerActivity.class);
        tap(reply, R.id.rl_edit);
        comment("同意");
        LocalBackend.waitFor(() -> "回复成功".equals(toast()));
        RecyclerView replies = reply.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> replies.getAdapter().getItemCount() == 2);
    }

    @Test
    public void C10_aMembersRosterPageListsHisDynamicsAndOpensAPrivateCircleChat() {
        String him = LocalBackend.signIn("13850001001");
        String groupId = createCircle("物理竞赛");
        say(groupId, "力学题");
        say(groupId, "电学题");
        String me = LocalBackend.signIn("13850001002");

        RosterUserPageActivity page = open(RosterUserPageActivity.class, intent(RosterUserPageActivity.class, "userId", him));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // This list has no header row: two items are exactly his two says, and row 0 is one of
        // them.
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(page, R.id.iv_private_chat);
        LocalBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        String pcId = shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId");
        // The chat target id is expected to start with PC. getPChatUser then maps that id back to
        // the other user, tying the chat to him.
        assertTrue(pcId, pcId.startsWith("PC"));

        com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId q = new com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId();
        q.setPcId(pcId);
        q.setUid(me);
        assertEquals(him, api().getPChatUser(q).blockingFirst().getResult().getUid());

        // ll_comment on the say row opens a comment sheet with the same (1) counter as in the
        // owner's C8 test.
        tap(row(list, 0).findViewById(R.id.ll_comment));
        Dialog sheet = dialog();
        tap(sheet, R.id.rl_edit);
        comment("我来试试");
        LocalBackend.waitFor(() -> "(1)".equals(((TextView) sheet.findViewById(R.id.tv_comment_num)).getText().toString()));
        RecyclerView comments = sheet.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> comments.getAdapter().getItemCount() == 1);
    }

    /** The Mine tab's 圈子动态 row, as a user goes: MainActivity, the Mine tab, the row. */
    private static com.seltavex.topeducation.business.home.MinePageActivity dynamicsPage() {
        // Same entry as circlesHome, but through the 圈子动态 row. The title check fails early if the
        // tap reached another page.
        com.seltavex.topeducation.MainActivity main = open(com.seltavex.topeducation.MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_circle_dynamics);
        com.seltavex.topeducation.business.home.MinePageActivity page = follow(com.seltavex.topeducation.business.home.MinePageActivity.class);
        assertEquals("圈子动态", text(page, R.id.tv_title));
        return page;
    }

    /** Taps the page's tab with that word and answers the fragment it shows. */
    @SuppressWarnings("unchecked")
    private static <F extends androidx.fragment.app.Fragment> F tab(Activity page, String word) {
        // The tab is chosen by its visible word. The shown page is then the first fragment in
        // R.id.container that is not hidden.
        tap(withText(page.findViewById(R.id.ll_tabs), word));
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.container && !f.isHidden()) return (F) f;
        // Reached when no visible fragment sits in the container after the tap.
        throw new AssertionError("no page under " + word);
    }

    private static java.util.function.Predicate<Object> said(String dynamicId) {
        // Matches says by id; the cast means it suits only lists of CircleDynamicEntity.
        return o -> dynamicId.equals(((com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity) o).getId());
    }

    @Test
    public void C2_theFeedsListDynamicsOfMyCirclesKeepALikeAndACommentAndOpenTheDetail() {
        LocalBackend.signIn("13850000201");
        // The first user makes 英语写作 and 音乐欣赏, each with a say. The second user makes 美术鉴赏 and
        // joins only 英语写作, so 音乐欣赏 is the circle the viewer neither made nor joined.
        String joined = createCircle("英语写作");
        String joinedSay = say(joined, "作文开头的十种写法");
        String apart = createCircle("音乐欣赏");
        String apartSay = say(apart, "巴赫");
        LocalBackend.signIn("13850000202");
        String created = createCircle("美术鉴赏");
        String createdSay = say(created, "印象派");
        api().joinGroup(inGroup(joined)).blockingFirst();

        com.seltavex.topeducation.business.home.MinePageActivity page = dynamicsPage();
        HotCircleFragment hot = tab(page, "热门");
        RecyclerView feed = hot.requireView().findViewById(R.id.recyclerView);
        // The hot feed must list the says from both of the viewer's circles, each after the
        // header.
        LocalBackend.waitFor(() -> rowOf(feed, said(joinedSay)) > 0 && rowOf(feed, said(createdSay)) > 0);
        RecyclerView offered = header(feed).findViewById(R.id.recyclerView);
        // The circle the viewer is not in is expected among the circles offered in the feed's
        // header.
        LocalBackend.waitFor(() -> rowOf(offered, circle(apart)) >= 0);
        int at = rowOf(feed, said(joinedSay));
        assertEquals("英语写作", ((TextView) row(feed, at).findViewById(R.id.tv_group_name)).getText().toString());
        tap(row(feed, at).findViewById(R.id.tv_dynamic_zan));
        LocalBackend.waitFor(() -> dynamic(joinedSay).getGoodCnt() == 1);
        tap(row(feed, at).findViewById(R.id.tv_comment_comments));
        Dialog sheet = dialog();
        tap(sheet, R.id.rl_edit);
        comment("收藏了");
        LocalBackend.waitFor(() -> "(1)".equals(((TextView) sheet.findViewById(R.id.tv_comment_num)).getText().toString()));
        assertEquals(1, dynamic(joinedSay).getCommentCnt());
        sheet.dismiss();
        tap(row(feed, at));
        CircleDetailActivity read = follow(CircleDetailActivity.class);
        LocalBackend.waitFor(() -> read.findViewById(R.id.tv_content) != null && "作文开头的十种写法".equals(text(read, R.id.tv_content)));

        HotCircleFragment newest = tab(page, "最新");
        RecyclerView latest = newest.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(latest, said(joinedSay)) >= 0 && rowOf(latest, said(createdSay)) >= 0);

        com.seltavex.topeducation.business.communitycircle.fragment.MeCircleDynamicFragment mine = tab(page, "我的圈子");
        RecyclerView list = mine.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(list, said(joinedSay)) > 0 && rowOf(list, said(createdSay)) > 0);
        // The 我的圈子 feed must hold says from circles the viewer made or joined, and not the say
        // from the other circle.
        assertEquals(-1, rowOf(list, said(apartSay)));
        RecyclerView recent = header(list).findViewById(R.id.recyclerView);
        // In the recent-circles strip, both of the viewer's circles are expected at position 3 or
        // later, and the other circle not at all.
        LocalBackend.waitFor(() -> rowOf(recent, circle(joined)) >= 3 && rowOf(recent, circle(created)) >= 3);
        assertEquals(-1, rowOf(recent, circle(apart)));
        // In this feed the like is the cb_collect control and the comment entry is tv_comment_num.
        // Both are checked on the backend through hasGood and commentCnt.
        tap(row(list, rowOf(list, said(createdSay))).findViewById(R.id.cb_collect));
        LocalBackend.waitFor(() -> dynamic(createdSay).isHasGood());
        tap(row(list, rowOf(list, said(createdSay))).findViewById(R.id.tv_comment_num));
        tap(dialog(), R.id.rl_edit);
        comment("色彩很美");
        LocalBackend.waitFor(() -> dynamic(createdSay).getCommentCnt() == 1);
    }

    @Test
    public void C2_anOperatorPutsANewestDynamicOnTopOfTheHotFeed() {
        LocalBackend.signIn("13850000211");
        String groupId = createCircle("历史故事");
        String dynamicId = say(groupId, "秦统一六国");
        // Here the operator's sysRole is read from getUserInfo and written to SpUtil, rather than
        // set to a fixed value as in the article test.
        LocalBackend.signIn("13800000119");
        com.seltavex.topeducation.business.login.bean.ParamUserInfo me = new com.seltavex.topeducation.business.login.bean.ParamUserInfo();
        me.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        com.seltavex.topeducation.utils.SpUtil.putString("sysRole", api().getUserInfo(me).blockingFirst().getResult().getSysRole());

        com.seltavex.topeducation.business.home.MinePageActivity page = dynamicsPage();
        HotCircleFragment hot = tab(page, "热门");
        // Both tabs are opened before acting, so the hot fragment already exists and can be
        // searched after the say is put on top.
        HotCircleFragment newest = tab(page, "最新");
        RecyclerView latest = newest.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(latest, said(dynamicId)) >= 0);
        tap(row(latest, rowOf(latest, said(dynamicId))).findViewById(R.id.iv_more));
        RecyclerView items = dialog().findViewById(R.id.recyclerView);
        tap(row(items, "上热门"));
        waitToast("上热门成功");
        // Putting the say on top sets its hotOrder to 1. The hot feed must then show it at
        // position 1, first after the header.
        assertEquals(1, dynamic(dynamicId).getHotOrder());
        RecyclerView feed = hot.requireView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(feed, said(dynamicId)) == 1);
    }

    @Test
    public void C11_aDynamicIsSharedIntoAnotherOfMyCirclesWithAWord() {
        LocalBackend.signIn("13850001101");
        // Both circles belong to the same user, which is why the share list below holds two items.
        String from = createCircle("初一数学");
        String dynamicId = say(from, "一道好题");
        String to = createCircle("初二数学");

        com.seltavex.topeducation.business.communitycircle.share.ShareSelectCircleListActivity where = open(
                com.seltavex.topeducation.business.communitycircle.share.ShareSelectCircleListActivity.class,
                intent(com.seltavex.topeducation.business.communitycircle.share.ShareSelectCircleListActivity.class,
                        "type", "4", "title", "  来自 @ 的动态", "content", "一道好题", "groupId", from, "dynamicId", dynamicId));
        // The extras give type "4", a title, content, and the source group and say ids. With them
        // the screen is expected to show rl_select_circle_dynamic.
        assertEquals(View.VISIBLE, where.findViewById(R.id.rl_select_circle_dynamic).getVisibility());
        tap(where, R.id.rl_select_circle_dynamic);
        com.seltavex.topeducation.business.communitycircle.share.ShareCircleListActivity circles =
                follow(where, com.seltavex.topeducation.business.communitycircle.share.ShareCircleListActivity.class);
        assertEquals("分享至圈子动态", text(circles, R.id.tv_title));
        RecyclerView mine = circles.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        tap(row(mine, 0));
        Dialog sure = dialog();
        // btn_clear is the share dialog's confirm button. With an empty input it refuses with
        // 动态分享内容不能为空, so the dialog is opened again and the word is typed before confirming.
        tap(sure, R.id.btn_clear);
        assertEquals("动态分享内容不能为空", toast());
        tap(row(mine, 0));
        sure = dialog();
        type(sure.getWindow().getDecorView(), R.id.et_input, "推荐给大家");
        tap(sure, R.id.btn_clear);

        com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity q = detail(to);
        // Success is judged on the target circle: its dynamics list, queried with queryType "0",
        // must get one entry whose content is the typed word.
        LocalBackend.waitFor(() -> api().getGroupDetailDynamics(q).blockingFirst().getResult().size() == 1);
        com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity shared = api().getGroupDetailDynamics(q).blockingFirst().getResult().get(0);
        assertEquals("推荐给大家", shared.getContent());
    }



    @Test
    public void C11_theOwnerInvitesHisPrivateCircleChatPartnerWithACardOfTheCircle() {
        String friend = LocalBackend.signIn("13850001111");
        String me = LocalBackend.signIn("13850001112");
        String groupId = createCircle("化学实验");
        // getSinglePCID takes the owner as beUid and the other user as zuUid. It returns the chat
        // id that the IM message below is sent to as a group target.
        com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId q = new com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId();
        q.setBeUid(me);
        q.setZuUid(friend);
        String pcId = api().getSinglePCID(q).blockingFirst().getResult();
        // the two have talked under their pseudonyms before
        io.rong.imkit.RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(pcId, io.rong.imlib.model.Conversation.ConversationType.GROUP,
                io.rong.message.TextMessage.obtain("你好")), null, null, null);

        com.seltavex.topeducation.business.communitycircle.manager.InvitePrivateChatListActivity invite = open(
                com.seltavex.topeducation.business.communitycircle.manager.InvitePrivateChatListActivity.class,
                intent(com.seltavex.topeducation.business.communitycircle.manager.InvitePrivateChatListActivity.class,
                        "type", "3", "title", "化学实验", "content", "邀请你加入圈子", "h5Url", "", "imgUrl", "", "groupId", groupId));
        RecyclerView chats = invite.findViewById(R.id.recyclerView);
        // Invite rows are RosterPrivateChatEntity, and the one carrying the same pcId is the chat
        // seeded above.
        java.util.function.Predicate<Object> ours = o -> pcId.equals(((com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity) o).getPcId());
        LocalBackend.waitFor(() -> rowOf(chats, ours) >= 0);
        tap(row(chats, rowOf(chats, ours)));
        // Tapping that row shares at once: the toast reads 分享成功, the list screen finishes, and a
        // chat screen is started with the pcId as targetId.
        assertEquals("分享成功", toast());
        assertTrue(invite.isFinishing());
        assertEquals(pcId, shadowOf(invite).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // A one-element array lets the anonymous callback store the conversation, and the lines
        // after the call read it straight away. Its latest message must be a ShareMessage carrying
        // the circle's id.
        io.rong.imlib.model.Conversation[] kept = new io.rong.imlib.model.Conversation[1];
        io.rong.imlib.RongIMClient.getInstance().getConversation(io.rong.imlib.model.Conversation.ConversationType.GROUP, pcId,
                new io.rong.imlib.RongIMClient.ResultCallback<io.rong.imlib.model.Conversation>() {
                    @Override
                    public void onSuccess(io.rong.imlib.model.Conversation c) {
                        kept[0] = c;
                    }

                    @Override
                    public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
                    }
                });
        com.seltavex.topeducation.business.chat.ShareMessage card = (com.seltavex.topeducation.business.chat.ShareMessage) kept[0].getLatestMessage();
        assertEquals(groupId, card.getGroupId());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void C5_withThreeCirclesMadeThePlusButtonShowsTheLimitInsteadOfTheCategories() {
        // With two circles made, the plus button still opens the category screen. After a third is
        // made with the home still open, the same button shows CircleCreateLimitDialog listing
        // three circles and starts no activity.
        LocalBackend.signIn("13850000511");
        createCircle("一");
        createCircle("二");
        com.seltavex.topeducation.business.home.MinePageActivity home = circlesHome();
        myTab(home);
        tap(home, R.id.iv_nav_add);
        assertNotNull(started(CircleClassifyActivity.class));

        createCircle("三");
        tap(home, R.id.iv_nav_add);
        LocalBackend.waitFor(() -> dialog() instanceof com.seltavex.topeducation.dialog.CircleCreateLimitDialog);
        assertEquals(3, ((RecyclerView) dialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void C6_aPaidCircleIsNotJoinedWithoutPayingAndCannotBeLeft() {
        LocalBackend.signIn("13850000611");
        // A paid circle: hasPay is true and the amount 9.9 is set on the publish bean.
        ParamCirclePublish p = new ParamCirclePublish();
        p.setGroupName("名师私享");
        p.setCategoryId("1");
        p.setHasPay(true);
        p.setPayAmount(9.9);
        String paid = api().createMyGroup(p).blockingFirst().getResult();
        LocalBackend.signIn("13850000612");

        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", paid));
        LocalBackend.waitFor(() -> "名师私享".equals(text(home, R.id.tv_circleName)));
        aSecondLater();
        tap(home, R.id.iv_join);
        // For a paid circle the join tap starts JoinCirclePayActivity, and membership stays false.
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(info(paid).isHasJoin());

        aSecondLater();
        tap(home, R.id.rl_chat);
        // For a non-member of a paid circle, the chat entry shows AddGroupChatDialog and starts
        // nothing.
        assertTrue(dialog() instanceof com.seltavex.topeducation.dialog.AddGroupChatDialog);
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // a member who got in (here: let in directly) still may not leave a paid circle
        api().joinGroup(inGroup(paid)).blockingFirst();
        // A fresh home is opened after the direct join. getEntity must report membership before
        // the menu is used.
        CommunityCircleDetailActivity in = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", paid));
        LocalBackend.waitFor(() -> in.getEntity() != null && in.getEntity().isHasJoin());
        aSecondLater();
        tap(in, R.id.iv_nav_right);
        tap(row(dialog().findViewById(R.id.recyclerView), 2));
        // Row 2 is the leave action, as in the free-circle test. Here it is refused with 付费圈不能退出,
        // the home stays open and membership remains.
        assertEquals("付费圈不能退出", toast());
        assertFalse(in.isFinishing());
        assertTrue(info(paid).isHasJoin());
    }

    @Test
    public void C6_aCircleThatIsGoneClosesItsHomeWithTheServersWord() {
        LocalBackend.signIn("13850000621");
        // A group id that no test has created: the home closes and shows the backend's message.
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", "999999"));
        LocalBackend.waitFor(home::isFinishing);
        assertEquals("内容不存在或已删除", toast());
    }

    @Test
    public void C9_theAuthorDeletesAComment_andDeletesHisDynamic() {
        LocalBackend.signIn("13850000911");
        String groupId = createCircle("生物");
        String dynamicId = say(groupId, "细胞分裂");
        // Opened without isShowCircleInfo. The test waits for getEntity before commenting, so the
        // comment goes to a loaded say.
        CircleDetailActivity read = open(CircleDetailActivity.class, intent(CircleDetailActivity.class, "dynamicId", dynamicId));
        RecyclerView list = read.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> read.getEntity() != null);
        tap(read, R.id.rl_edit);
        comment("补充一点");
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(row(list, 1).findViewById(R.id.tv_del));
        LocalBackend.waitFor(() -> "评论删除成功".equals(toast()));
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting the comment leaves only the header in the list and sets the header's counter to
        // （0）.
        assertEquals("（0）", ((TextView) header(list).findViewById(R.id.tv_comment_num)).getText().toString());

        tap(read, R.id.iv_right);
        RecyclerView items = dialog().findViewById(R.id.recyclerView);
        // The author's menu on his own say here has two rows. Row 1 deletes the say, after which
        // the circle's dynamics list is empty.
        assertEquals(2, items.getAdapter().getItemCount());
        tap(row(items, 1));
        LocalBackend.waitFor(read::isFinishing);
        assertEquals("动态删除成功", toast());
        assertEquals(0, api().getGroupDetailDynamics(detail(groupId)).blockingFirst().getResult().size());
    }


    @Test
    public void C9_aCircleThatReviewsMembersGetsARequestFromTheDynamicsJoinButton() {
        String owner = LocalBackend.signIn("13850000921");
        ParamCirclePublish p = new ParamCirclePublish();
        p.setGroupName("校长沙龙");
        p.setCategoryId("1");
        // memberReview 1 is set on the publish bean; the test then checks that a join becomes a
        // request.
        p.setMemberReview(1);
        String groupId = api().createMyGroup(p).blockingFirst().getResult();
        String dynamicId = say(groupId, "本周话题");
        LocalBackend.signIn("13850000922");

        CircleDetailActivity read = open(CircleDetailActivity.class, intent(CircleDetailActivity.class, "dynamicId", dynamicId).putExtra("isShowCircleInfo", true));
        View head = header(read.findViewById(R.id.recyclerView));
        LocalBackend.waitFor(() -> "校长沙龙".equals(((TextView) head.findViewById(R.id.tv_circleName)).getText().toString()));
        // The join icon in the say header sends a request, reported by 申请加入圈子已发送, while membership
        // stays false.
        tap(head, R.id.iv_circle_join);
        LocalBackend.waitFor(() -> "申请加入圈子已发送".equals(toast()));
        assertFalse(info(groupId).isHasJoin());

        LocalBackend.signIn("13850000921");
        ParamCircle mine = inGroup(groupId);
        // Back as the owner, reqCircleRecords for the group must show exactly the one request.
        assertEquals(1, api().reqCircleRecords(mine).blockingFirst().getResult().size());
    }

    @Test
    public void C7_twoPicturesAreUploadedOneAfterTheOtherAndBothGoWithTheSay() throws Exception {
        LocalBackend.signIn("13850000711");
        String groupId = createCircle("摄影");
        grantStorage();
        com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity publish =
                open(com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity.class,
                        intent(com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity.class, "groupId", groupId));
        RecyclerView photos = publish.findViewById(R.id.rv_photo);
        tap(row(photos, 0));
        picked(publish, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
        Thread.sleep(850); // the gallery opens once per 800 ms
        tap(row(photos, 1));
        picked(publish, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
        // Two picks give three cells. The say must carry two picture entries that differ, so the
        // same URL sent twice fails the test.
        assertEquals(3, photos.getAdapter().getItemCount());
        type(publish, R.id.tv_article_content, "两张照片");
        tap(publish, R.id.iv_right);
        LocalBackend.waitFor(publish::isFinishing);
        List<com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity> said = api().getGroupDetailDynamics(detail(groupId)).blockingFirst().getResult();
        assertEquals(1, said.size());
        assertEquals(2, said.get(0).getImageList().size());
        assertFalse(said.get(0).getImageList().get(0).equals(said.get(0).getImageList().get(1)));
    }

    private static com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity detail(String groupId) {
        // Query bean for a circle's dynamics list. queryType "0" is what every list check uses,
        // and the tops test changes it to "1" for the list it names picks.
        com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity q = new com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity();
        q.setGroupId(groupId);
        q.setQueryType("0");
        return q;
    }

    @Test
    public void C8_picksAndTopsAreKeptAndTheTopDynamicComesFirst() {
        LocalBackend.signIn("13850000811");
        String groupId = createCircle("地理");
        String first = say(groupId, "第一条");
        say(groupId, "第二条");
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, intent(CommunityCircleDetailActivity.class, "groupId", groupId));
        com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment says = saysOf(home);
        RecyclerView list = says.getView().findViewById(R.id.recyclerView);
        // Three items are the header and the two says. Row 2 is expected to hold the first say,
        // since topping it is what moves it to data index 0.
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tap(row(list, 2).findViewById(R.id.iv_more));
        RecyclerView items = dialog().findViewById(R.id.recyclerView);
        // The owner's menu on his own say has three rows; row 1 puts the say on top, confirmed by
        // 动态置顶成功.
        assertEquals(3, items.getAdapter().getItemCount());
        tap(row(items, 1));
        LocalBackend.waitFor(() -> "动态置顶成功".equals(toast()));
        LocalBackend.waitFor(() -> says.getMCircleDynamicAdapter().getData().size() == 2 && first.equals(says.getMCircleDynamicAdapter().getData().get(0).getId()));
        com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity picks = detail(groupId);
        picks.setQueryType("1");
        // Topping is not picking: the queryType "1" list stays empty.
        assertEquals(0, api().getGroupDetailDynamics(picks).blockingFirst().getResult().size());
    }

    @Test
    public void C10_myOwnRosterPageHasNoPrivateChat() {
        String me = LocalBackend.signIn("13850001011");
        // Opened on the signed-in user's own id, the page hides the private chat icon.
        RosterUserPageActivity page = open(RosterUserPageActivity.class, intent(RosterUserPageActivity.class, "userId", me));
        assertEquals(View.GONE, page.findViewById(R.id.iv_private_chat).getVisibility());
    }

    private static Intent intent(Class<?> screen, String... kv) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        // Reads kv as key-value pairs. ("groupId", "7") adds one extra, no pairs leave an intent
        // that only names the screen, and an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }
}
