package com.seltavex.topeducation.business.communitycircle;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Circles, part 1: C1 to C11, against the in-process backend. Users are 1385000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    private static ApiService api() {
        return HttpUtil.getInstance().getApiService();
    }

    /** A free circle made by the signed-in user, as CircleCreatePresenter sends it. */
    private static String createCircle(String name) {
        ParamCirclePublish p = new ParamCirclePublish();
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        p.setGroupName(name);
        p.setCategoryId("1");
        p.setGroupAvatar("");
        return api().createMyGroup(p).blockingFirst().getResult();
    }

    private static ParamCircle inGroup(String groupId) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        return p;
    }

    private static CircleGroupEntity info(String groupId) {
        return api().getGroupInfo(inGroup(groupId)).blockingFirst().getResult();
    }

    private static <T extends Activity> T open(Class<T> type, android.os.Bundle extras) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        if (extras != null) i.putExtras(extras);
        T a = Robolectric.buildActivity(type, i).setup().get();
        LocalBackend.waitFor(() -> true);
        return a;
    }

    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** DateUtil.isClickEnable lets one gated tap through per second. */
    private static void nextTap() {
        try {
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            if (h != null) return h.itemView;
            list.scrollToPosition(position);
        }
        throw new AssertionError("no row " + position);
    }

    private static void tapItem(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The latest toast's words: a plain toast's text, or the text in the screens' own toast view. */
    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        if (s != null && !s.isEmpty()) return s;
        return t.getView() == null ? null : firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String s = firstText(g.getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /** Adapter position of the first row whose item the test accepts (rows after the list's headers). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int rowOf(RecyclerView list, java.util.function.Predicate<Object> which) {
        com.chad.library.adapter.base.BaseQuickAdapter a = (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        List<Object> data = a.getData();
        for (int i = 0; i < data.size(); i++) if (which.test(data.get(i))) return i + a.getHeaderLayoutCount();
        return -1;
    }

    private static java.util.function.Predicate<Object> circle(String groupId) {
        return o -> groupId.equals(String.valueOf(((CircleGroupEntity) o).getGroupId()));
    }


    /** The circles' home and its feeds are fragments nothing in the app hosts (see the notes): a bare activity hosts them. */
    private static <F extends androidx.fragment.app.Fragment> F host(F f) {
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> c =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        LocalBackend.waitFor(() -> true);
        return f;
    }

    private static androidx.fragment.app.Fragment page(androidx.viewpager.widget.ViewPager pager, int i) {
        return (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    @SuppressWarnings("rawtypes")
    private static View header(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayout().getChildAt(0);
    }

    @Test
    public void C1_theCirclesHomeRecommendsCirclesAndMyTabListsThoseIJoined() {
        LocalBackend.signIn("13850000101");
        String physics = createCircle("初中物理");
        String chemistry = createCircle("初中化学");
        LocalBackend.signIn("13850000102");
        api().joinGroup(inGroup(chemistry)).blockingFirst();

        com.seltavex.topeducation.business.home.CircleFragment home = host(new com.seltavex.topeducation.business.home.CircleFragment());
        androidx.viewpager.widget.ViewPager pager = home.getView().findViewById(R.id.viewPager);
        com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment find =
                (com.seltavex.topeducation.business.communitycircle.fragment.FindCircleFragment) page(pager, 0);
        RecyclerView offered = header(find.getView().findViewById(R.id.recyclerView)).findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(offered, circle(physics)) > 0);
        assertEquals(-1, rowOf(offered, circle(chemistry)));
        tapItem(offered, rowOf(offered, circle(physics)));
        Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(CommunityCircleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(physics, opened.getStringExtra("groupId"));
        tapItem(offered, 0);
        assertEquals(FindCircleListActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        LocalBackend.waitFor(() -> home.getView().findViewById(R.id.iv_nav_add).getVisibility() == View.VISIBLE);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment mine =
                (com.seltavex.topeducation.business.communitycircle.fragment.CircleMeFragment) page(pager, 1);
        View mineHeader = header(mine.getView().findViewById(R.id.recyclerView));
        RecyclerView joined = mineHeader.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> joined.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, mineHeader.findViewById(R.id.ll_join_cirlce).getVisibility());
        tapItem(joined, 0);
        assertEquals(chemistry, shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra("groupId"));
    }


    @Test
    public void C1_theGradeAndSubjectPickedAreKeptForTheDiscoveryFeedAndCancelMeansAll() {
        LocalBackend.signIn("13850000111");
        com.seltavex.topeducation.business.home.CircleFragment home = host(new com.seltavex.topeducation.business.home.CircleFragment());
        TextView grade = home.getView().findViewById(R.id.tv_select_grade);
        grade.performClick();
        View window = home.getActivity().getWindow().getDecorView();
        LocalBackend.waitFor(() -> window.findViewById(R.id.tv_sure) != null);
        window.findViewById(R.id.tv_sure).performClick();
        assertEquals("语文", grade.getText().toString());
        assertFalse(com.seltavex.topeducation.utils.SpUtil.getString("gradeId", "").isEmpty());
        assertEquals("1", com.seltavex.topeducation.utils.SpUtil.getString("subjectId", ""));

        grade.performClick();
        LocalBackend.waitFor(() -> window.findViewById(R.id.tv_cancel) != null);
        window.findViewById(R.id.tv_cancel).performClick();
        assertEquals("全部", grade.getText().toString());
        assertEquals("", com.seltavex.topeducation.utils.SpUtil.getString("gradeId", "x"));
    }

    @Test
    public void C3_allCirclesByCategoryJoinOneFromItsTabAndFindItInMyCircles() {
        LocalBackend.signIn("13850000301");
        createCircle("语文教研");
        ParamCirclePublish p = new ParamCirclePublish();
        p.setGroupName("家长学堂");
        p.setCategoryId("2");
        String parents = api().createMyGroup(p).blockingFirst().getResult();
        LocalBackend.signIn("13850000302");

        FindCircleListActivity all = open(FindCircleListActivity.class, null);
        androidx.viewpager.widget.ViewPager pager = all.findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        assertEquals("家校共育", ((FindCircleListActivity.MyPagerAdapter) pager.getAdapter()).getList().get(3).getCategory());
        pager.setCurrentItem(3);
        LocalBackend.waitFor(() -> true);
        RecyclerView circles = page(pager, 3).getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(circles, circle(parents)) >= 0);
        int at = rowOf(circles, circle(parents));
        tapItem(circles, at);
        assertEquals(parents, shadowOf(all).getNextStartedActivity().getStringExtra("groupId"));
        row(circles, at).findViewById(R.id.iv_group_join).performClick();
        LocalBackend.waitFor(() -> info(parents).isHasJoin());

        MyCircleListActivity mine = open(MyCircleListActivity.class, null);
        assertEquals("我加入的", text(mine, R.id.tv_title));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        tapItem(list, 0);
        assertEquals(parents, shadowOf(mine).getNextStartedActivity().getStringExtra("groupId"));
    }

    @Test
    public void C4_pickingAtLeastThreeInterestTagsJoinsTheMatchingCircles() {
        LocalBackend.signIn("13850000401");
        String maths = createCircle("数学思维");
        String english = createCircle("英语角");
        String art = createCircle("美术");
        LocalBackend.signIn("13850000402");

        SelectCircleInterestActivity pick = open(SelectCircleInterestActivity.class, null);
        android.view.ViewGroup tags = pick.findViewById(R.id.tag_flowLayout);
        LocalBackend.waitFor(() -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        pick.findViewById(R.id.tv_join_circle).performClick();
        assertEquals("至少选择三个感兴趣的标签", toast());
        tags.getChildAt(2).performClick();
        pick.findViewById(R.id.tv_join_circle).performClick();
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        RecyclerView offered = offer.findViewById(R.id.recyclerView);
        assertTrue(rowOf(offered, circle(maths)) >= 0);
        assertTrue(rowOf(offered, circle(english)) >= 0);
        assertEquals(-1, rowOf(offered, circle(art)));
        assertTrue(info(maths).isHasJoin());
        assertTrue(info(english).isHasJoin());
        assertFalse(info(art).isHasJoin());
        offer.findViewById(R.id.tv_ok).performClick();
        assertTrue(pick.isFinishing());
    }

    @Test
    public void C6_aVisitorJoinsAFreeCircleOpensItsChatAndLeavesIt() {
        LocalBackend.signIn("13850000601");
        String groupId = createCircle("六年级数学");
        String me = LocalBackend.signIn("13850000602");

        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, bundle("groupId", groupId));
        LocalBackend.waitFor(() -> "六年级数学".equals(text(home, R.id.tv_circleName)));
        assertEquals("1人参与", text(home, R.id.tv_join_num));
        assertEquals(View.GONE, home.findViewById(R.id.iv_setting).getVisibility());

        nextTap();
        home.findViewById(R.id.iv_join).performClick();
        LocalBackend.waitFor(() -> !home.findViewById(R.id.iv_join).isEnabled());
        LocalBackend.waitFor(() -> info(groupId).isHasJoin());
        LocalBackend.waitFor(() -> "2人参与".equals(text(home, R.id.tv_join_num)));

        nextTap();
        home.findViewById(R.id.rl_chat).performClick();
        LocalBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(groupId, chat.getData().getQueryParameter("targetId"));
        assertEquals("group", chat.getData().getLastPathSegment());

        nextTap();
        home.findViewById(R.id.iv_nav_right).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        tapItem(more.findViewById(R.id.recyclerView), 2);
        LocalBackend.waitFor(home::isFinishing);
        assertEquals("退圈成功", toast());
        assertFalse(info(groupId).isHasJoin());
    }


    /** A picture on the device, as the gallery hands it back to forResult's caller. */
    private static Intent picked(Activity screen, int requestCode) throws java.io.IOException {
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setPath(f.getAbsolutePath());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> l = new java.util.ArrayList<>();
        l.add(m);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, l);
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private static void grantStorage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void C5_aTeacherPicksACategoryNamesTheCircleAndCreatesItWithACover() throws Exception {
        String me = LocalBackend.signIn("13850000501");
        grantStorage();
        CircleClassifyActivity classify = open(CircleClassifyActivity.class, null);
        RecyclerView categories = classify.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> categories.getAdapter().getItemCount() == 3);
        tapItem(categories, 1);
        Intent next = shadowOf(classify).getNextStartedActivity();
        assertEquals(CreateCircleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(classify.isFinishing());

        CreateCircleActivity create = open(CreateCircleActivity.class, next.getExtras());
        assertEquals("家校共育", text(create, R.id.tv_category));
        create.findViewById(R.id.tv_create_circle).performClick();
        assertEquals("名称不能为空", toast());
        ((TextView) create.findViewById(R.id.et_circleName)).setText("家长课堂");
        assertEquals("4/10", text(create, R.id.tv_circle_intro));
        create.findViewById(R.id.tv_create_circle).performClick();
        assertEquals("请选择封面", toast());

        create.findViewById(R.id.iv_create_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        picked(create, 188);
        LocalBackend.waitFor(() -> !create.getImgUrl().isEmpty());
        create.findViewById(R.id.tv_create_circle).performClick();
        LocalBackend.waitFor(create::isFinishing);
        assertEquals("圈子创建成功", toast());
        Intent home = shadowOf(create).getNextStartedActivity();
        assertEquals(CommunityCircleDetailActivity.class.getName(), home.getComponent().getClassName());
        CircleGroupEntity made = info(home.getStringExtra("groupId"));
        assertEquals("家长课堂", made.getGroupName());
        assertTrue(made.isHasOwner());
        assertEquals(create.getImgUrl(), made.getGroupAvatar());
    }

    @Test
    public void C7_aMemberPostsASayWithTextAndAPictureFromTheCircleHome() throws Exception {
        LocalBackend.signIn("13850000701");
        String groupId = createCircle("读书会");
        grantStorage();
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, bundle("groupId", groupId));
        LocalBackend.waitFor(() -> ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
        com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment says =
                (com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment)
                        ((com.seltavex.topeducation.business.ZJYPagerAdapter) ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getAdapter()).getItem(0);
        says.getMCircleDynamicAdapter().getHeaderLayout().getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity.class.getName(), next.getComponent().getClassName());

        com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity publish =
                open(com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity.class, next.getExtras());
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("发布的内容不能为空", toast());
        RecyclerView photos = publish.findViewById(R.id.rv_photo);
        tapItem(photos, 0);
        picked(publish, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
        assertEquals(2, photos.getAdapter().getItemCount());
        ((TextView) publish.findViewById(R.id.tv_article_content)).setText("今天读完了一本书");
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());

        LocalBackend.waitFor(() -> says.getMCircleDynamicAdapter().getData().size() == 1);
        com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity said = says.getMCircleDynamicAdapter().getData().get(0);
        assertEquals("今天读完了一本书", said.getContent());
        assertEquals(1, said.getImageList().size());
    }


    /** A say posted by the signed-in user, as PublishPresenter sends it. */
    private static String say(String groupId, String content) {
        com.seltavex.topeducation.business.publish.bean.ParamPublishCircle p = new com.seltavex.topeducation.business.publish.bean.ParamPublishCircle();
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        p.setGroupId(groupId);
        p.setContent(content);
        p.setImages(new java.util.ArrayList<>());
        return api().insert_group_dynamic(p).blockingFirst().getResult();
    }

    private static com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity dynamic(String id) {
        com.seltavex.topeducation.business.ParamDynamic p = new com.seltavex.topeducation.business.ParamDynamic();
        p.setDynamicId(id);
        p.setUid(com.seltavex.topeducation.utils.SpUtil.getString("userId", ""));
        return api().getCircleDynamicInfo(p).blockingFirst().getResult();
    }

    private static void comment(Dialog sheetOrScreen, Activity a, String words) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_chat)).setText(words);
        input.findViewById(R.id.tv_chat_send).performClick();
    }

    private static com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment saysOf(CommunityCircleDetailActivity home) {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        return (com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment) page(pager, 0);
    }

    @Test
    public void C8_theOwnerLikesCommentsAndPicksAMembersSayThenReadsItsDetail() {
        String owner = LocalBackend.signIn("13850000801");
        String groupId = createCircle("班主任交流");
        String member = LocalBackend.signIn("13850000802");
        api().joinGroup(inGroup(groupId)).blockingFirst();
        String dynamicId = say(groupId, "家长会怎么开？");
        LocalBackend.signIn("13850000801");

        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, bundle("groupId", groupId));
        com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment says = saysOf(home);
        RecyclerView list = says.getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = list.findViewHolderForAdapterPosition(1) == null ? null : list.findViewHolderForAdapterPosition(1).itemView;
        if (row == null) { tapItem(list, 0); row = list.findViewHolderForAdapterPosition(1).itemView; shadowOf(home).getNextStartedActivity(); }
        assertEquals("家长会怎么开？", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.findViewById(R.id.tv_dynamic_zan).performClick();
        LocalBackend.waitFor(() -> dynamic(dynamicId).getGoodCnt() == 1);
        assertTrue(dynamic(dynamicId).isHasGood());

        row.findViewById(R.id.tv_dynamic_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_edit).performClick();
        comment(sheet, home, "提前发通知");
        LocalBackend.waitFor(() -> "(1)".equals(((TextView) sheet.findViewById(R.id.tv_comment_num)).getText().toString()));
        RecyclerView comments = sheet.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, dynamic(dynamicId).getCommentCnt());
        sheet.dismiss();

        row.findViewById(R.id.iv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        RecyclerView items = more.findViewById(R.id.recyclerView);
        assertEquals(5, items.getAdapter().getItemCount());
        tapItem(items, 1);
        LocalBackend.waitFor(() -> "精选设置成功".equals(toast()));

        tapItem(list, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity read =
                open(com.seltavex.topeducation.business.communitycircle.saysomething.CircleSayDetailActivity.class, detail.getExtras());
        assertEquals("家长会怎么开？", text(read, R.id.tv_content));
        androidx.viewpager.widget.ViewPager tabs = read.findViewById(R.id.pager);
        RecyclerView said = page(tabs, 0).getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> said.getAdapter().getItemCount() == 1);
        RecyclerView likers = page(tabs, 1).getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> likers.getAdapter().getItemCount() == 1);
    }

    @Test
    public void C9_aReaderCommentsOnADynamicInTheRosterViewAndRepliesToTheComment() {
        LocalBackend.signIn("13850000901");
        String groupId = createCircle("高三备考");
        String dynamicId = say(groupId, "一模复盘");
        LocalBackend.signIn("13850000902");

        Intent in = new Intent().putExtra("dynamicId", dynamicId).putExtra("isShowCircleInfo", true);
        CircleDetailActivity read = open(CircleDetailActivity.class, in.getExtras());
        RecyclerView list = read.findViewById(R.id.recyclerView);
        View head = header(list);
        LocalBackend.waitFor(() -> "一模复盘".equals(((TextView) head.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("高三备考", ((TextView) head.findViewById(R.id.tv_circleName)).getText().toString());

        read.findViewById(R.id.rl_edit).performClick();
        comment(null, read, "数学要多练");
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("（1）", ((TextView) head.findViewById(R.id.tv_comment_num)).getText().toString());

        tapItem(list, 0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_reply_cnt).performClick();
        Intent answer = shadowOf(read).getNextStartedActivity();
        assertEquals(RosterAnswerActivity.class.getName(), answer.getComponent().getClassName());
        RosterAnswerActivity reply = open(RosterAnswerActivity.class, answer.getExtras());
        reply.findViewById(R.id.rl_edit).performClick();
        comment(null, reply, "同意");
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

        RosterUserPageActivity page = open(RosterUserPageActivity.class, bundle("userId", him));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_private_chat).getVisibility());
        page.findViewById(R.id.iv_private_chat).performClick();
        LocalBackend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        String pcId = shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId");
        assertTrue(pcId, pcId.startsWith("PC"));

        com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId q = new com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId();
        q.setPcId(pcId);
        q.setUid(me);
        assertEquals(him, api().getPChatUser(q).blockingFirst().getResult().getUid());

        row(list, 0).findViewById(R.id.ll_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rl_edit).performClick();
        comment(sheet, page, "我来试试");
        LocalBackend.waitFor(() -> "(1)".equals(((TextView) sheet.findViewById(R.id.tv_comment_num)).getText().toString()));
        RecyclerView comments = sheet.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> comments.getAdapter().getItemCount() == 1);
    }


    @Test
    public void C2_theHotFeedShowsDynamicsOfAllCirclesWithCirclesToJoinAndKeepsALike() {
        LocalBackend.signIn("13850000201");
        String groupId = createCircle("英语写作");
        String dynamicId = say(groupId, "作文开头的十种写法");
        LocalBackend.signIn("13850000202");

        HotCircleFragment hot = host(HotCircleFragment.Companion.newInstance("1"));
        RecyclerView feed = hot.getView().findViewById(R.id.recyclerView);
        java.util.function.Predicate<Object> mine = o -> dynamicId.equals(((com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity) o).getId());
        LocalBackend.waitFor(() -> rowOf(feed, mine) > 0);
        RecyclerView offered = header(feed).findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(offered, circle(groupId)) >= 0);

        int at = rowOf(feed, mine);
        tapItem(feed, at);
        View row = row(feed, at);
        Intent read = shadowOf(hot.getActivity()).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("isShowCircleInfo", false));
        assertEquals("英语写作", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());

        row.findViewById(2131363717).performClick();
        LocalBackend.waitFor(() -> dynamic(dynamicId).getGoodCnt() == 1);
        row(feed, at).findViewById(R.id.iv_dynamic_circle_join).performClick();
        LocalBackend.waitFor(() -> info(groupId).isHasJoin());
    }


    @Test
    public void C2_myCirclesFeedHoldsOnlyDynamicsOfCirclesIAmInAndTheirRowKeepsALike() {
        LocalBackend.signIn("13850000211");
        String in = createCircle("美术鉴赏");
        String inSay = say(in, "印象派");
        String out = createCircle("音乐欣赏");
        String outSay = say(out, "巴赫");
        LocalBackend.signIn("13850000212");
        api().joinGroup(inGroup(in)).blockingFirst();

        com.seltavex.topeducation.business.communitycircle.fragment.MeCircleDynamicFragment feed =
                host(new com.seltavex.topeducation.business.communitycircle.fragment.MeCircleDynamicFragment());
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        java.util.function.Predicate<Object> mine = o -> inSay.equals(((com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity) o).getId());
        LocalBackend.waitFor(() -> rowOf(list, mine) > 0);
        assertEquals(-1, rowOf(list, o -> outSay.equals(((com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity) o).getId())));
        RecyclerView recent = header(list).findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rowOf(recent, circle(in)) == 3);
        assertEquals(-1, rowOf(recent, circle(out)));

        row(list, rowOf(list, mine)).findViewById(R.id.cb_collect).performClick();
        LocalBackend.waitFor(() -> dynamic(inSay).isHasGood());
    }

    @Test
    public void C11_aDynamicIsSharedIntoAnotherOfMyCirclesWithAWord() {
        LocalBackend.signIn("13850001101");
        String from = createCircle("初一数学");
        String dynamicId = say(from, "一道好题");
        String to = createCircle("初二数学");

        com.seltavex.topeducation.business.communitycircle.share.ShareSelectCircleListActivity where = open(
                com.seltavex.topeducation.business.communitycircle.share.ShareSelectCircleListActivity.class,
                new Intent().putExtra("type", "4").putExtra("title", "  来自 @ 的动态").putExtra("content", "一道好题")
                        .putExtra("groupId", from).putExtra("dynamicId", dynamicId).getExtras());
        assertEquals(View.VISIBLE, where.findViewById(R.id.rl_select_circle_dynamic).getVisibility());
        where.findViewById(R.id.rl_select_circle_dynamic).performClick();
        Intent next = shadowOf(where).getNextStartedActivity();
        com.seltavex.topeducation.business.communitycircle.share.ShareCircleListActivity circles =
                open(com.seltavex.topeducation.business.communitycircle.share.ShareCircleListActivity.class, next.getExtras());
        assertEquals("分享至圈子动态", text(circles, R.id.tv_title));
        RecyclerView mine = circles.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> mine.getAdapter().getItemCount() == 2);
        tapItem(mine, 0);
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.btn_clear).performClick();
        assertEquals("动态分享内容不能为空", toast());
        tapItem(mine, 0);
        sure = ShadowDialog.getLatestDialog();
        ((TextView) sure.findViewById(R.id.et_input)).setText("推荐给大家");
        sure.findViewById(R.id.btn_clear).performClick();

        com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity q = new com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity();
        q.setGroupId(to);
        q.setQueryType("0");
        LocalBackend.waitFor(() -> api().getGroupDetailDynamics(q).blockingFirst().getResult().size() == 1);
        com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity shared = api().getGroupDetailDynamics(q).blockingFirst().getResult().get(0);
        assertEquals("推荐给大家", shared.getContent());
    }



    @Test
    public void C11_theOwnerInvitesHisPrivateCircleChatPartnerWithACardOfTheCircle() {
        String friend = LocalBackend.signIn("13850001111");
        String me = LocalBackend.signIn("13850001112");
        String groupId = createCircle("化学实验");
        com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId q = new com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePrivateId();
        q.setBeUid(me);
        q.setZuUid(friend);
        String pcId = api().getSinglePCID(q).blockingFirst().getResult();
        // the two have talked under their pseudonyms before
        io.rong.imkit.RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(pcId, io.rong.imlib.model.Conversation.ConversationType.GROUP,
                io.rong.message.TextMessage.obtain("你好")), null, null, null);

        com.seltavex.topeducation.business.communitycircle.manager.InvitePrivateChatListActivity invite = open(
                com.seltavex.topeducation.business.communitycircle.manager.InvitePrivateChatListActivity.class,
                new Intent().putExtra("type", "3").putExtra("title", "化学实验").putExtra("content", "邀请你加入圈子")
                        .putExtra("h5Url", "").putExtra("imgUrl", "").putExtra("groupId", groupId).getExtras());
        RecyclerView chats = invite.findViewById(R.id.recyclerView);
        java.util.function.Predicate<Object> ours = o -> pcId.equals(((com.seltavex.topeducation.business.communitycircle.bean.RosterPrivateChatEntity) o).getPcId());
        LocalBackend.waitFor(() -> rowOf(chats, ours) >= 0);
        tapItem(chats, rowOf(chats, ours));
        assertEquals("分享成功", toast());
        assertTrue(invite.isFinishing());
        assertEquals(pcId, shadowOf(invite).getNextStartedActivity().getData().getQueryParameter("targetId"));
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
        LocalBackend.signIn("13850000511");
        createCircle("一");
        createCircle("二");
        com.seltavex.topeducation.business.home.CircleFragment home = host(new com.seltavex.topeducation.business.home.CircleFragment());
        home.getView().findViewById(R.id.iv_nav_add).performClick();
        LocalBackend.waitFor(() -> shadowOf(home.getActivity()).peekNextStartedActivity() != null);
        assertEquals(CircleClassifyActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());

        createCircle("三");
        home.getView().findViewById(R.id.iv_nav_add).performClick();
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.seltavex.topeducation.dialog.CircleCreateLimitDialog);
        assertEquals(3, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(null, shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void C6_aPaidCircleIsNotJoinedWithoutPayingAndCannotBeLeft() {
        LocalBackend.signIn("13850000611");
        ParamCirclePublish p = new ParamCirclePublish();
        p.setGroupName("名师私享");
        p.setCategoryId("1");
        p.setHasPay(true);
        p.setPayAmount(9.9);
        String paid = api().createMyGroup(p).blockingFirst().getResult();
        LocalBackend.signIn("13850000612");

        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, bundle("groupId", paid));
        LocalBackend.waitFor(() -> "名师私享".equals(text(home, R.id.tv_circleName)));
        nextTap();
        home.findViewById(R.id.iv_join).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(com.seltavex.topeducation.business.communitycircle.order.JoinCirclePayActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(info(paid).isHasJoin());

        nextTap();
        home.findViewById(R.id.rl_chat).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.seltavex.topeducation.dialog.AddGroupChatDialog);
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // a member who got in (here: let in directly) still may not leave a paid circle
        api().joinGroup(inGroup(paid)).blockingFirst();
        CommunityCircleDetailActivity in = open(CommunityCircleDetailActivity.class, bundle("groupId", paid));
        LocalBackend.waitFor(() -> in.getEntity() != null && in.getEntity().isHasJoin());
        nextTap();
        in.findViewById(R.id.iv_nav_right).performClick();
        tapItem(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 2);
        assertEquals("付费圈不能退出", toast());
        assertFalse(in.isFinishing());
        assertTrue(info(paid).isHasJoin());
    }

    @Test
    public void C6_aCircleThatIsGoneClosesItsHomeWithTheServersWord() {
        LocalBackend.signIn("13850000621");
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, bundle("groupId", "999999"));
        LocalBackend.waitFor(home::isFinishing);
        assertEquals("内容不存在或已删除", toast());
    }

    @Test
    public void C9_theAuthorDeletesAComment_andDeletesHisDynamic() {
        LocalBackend.signIn("13850000911");
        String groupId = createCircle("生物");
        String dynamicId = say(groupId, "细胞分裂");
        CircleDetailActivity read = open(CircleDetailActivity.class, bundle("dynamicId", dynamicId));
        RecyclerView list = read.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> read.getEntity() != null);
        read.findViewById(R.id.rl_edit).performClick();
        comment(null, read, "补充一点");
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        tapItem(list, 0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_del).performClick();
        LocalBackend.waitFor(() -> "评论删除成功".equals(toast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("（0）", ((TextView) header(list).findViewById(R.id.tv_comment_num)).getText().toString());

        read.findViewById(R.id.iv_right).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
        tapItem(items, 1);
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
        p.setMemberReview(1);
        String groupId = api().createMyGroup(p).blockingFirst().getResult();
        String dynamicId = say(groupId, "本周话题");
        LocalBackend.signIn("13850000922");

        CircleDetailActivity read = open(CircleDetailActivity.class, new Intent().putExtra("dynamicId", dynamicId).putExtra("isShowCircleInfo", true).getExtras());
        View head = header(read.findViewById(R.id.recyclerView));
        LocalBackend.waitFor(() -> "校长沙龙".equals(((TextView) head.findViewById(R.id.tv_circleName)).getText().toString()));
        head.findViewById(R.id.iv_circle_join).performClick();
        LocalBackend.waitFor(() -> "申请加入圈子已发送".equals(toast()));
        assertFalse(info(groupId).isHasJoin());

        LocalBackend.signIn("13850000921");
        ParamCircle mine = inGroup(groupId);
        assertEquals(1, api().reqCircleRecords(mine).blockingFirst().getResult().size());
    }

    @Test
    public void C7_twoPicturesAreUploadedOneAfterTheOtherAndBothGoWithTheSay() throws Exception {
        LocalBackend.signIn("13850000711");
        String groupId = createCircle("摄影");
        grantStorage();
        com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity publish =
                open(com.seltavex.topeducation.business.communitycircle.article.PublishSayActivity.class, bundle("groupId", groupId));
        RecyclerView photos = publish.findViewById(R.id.rv_photo);
        tapItem(photos, 0);
        picked(publish, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
        nextTap(); // the gallery opens once per 800 ms
        tapItem(photos, 1);
        picked(publish, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST);
        assertEquals(3, photos.getAdapter().getItemCount());
        ((TextView) publish.findViewById(R.id.tv_article_content)).setText("两张照片");
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        List<com.seltavex.topeducation.business.communitycircle.bean.CircleDynamicEntity> said = api().getGroupDetailDynamics(detail(groupId)).blockingFirst().getResult();
        assertEquals(1, said.size());
        assertEquals(2, said.get(0).getImageList().size());
        assertFalse(said.get(0).getImageList().get(0).equals(said.get(0).getImageList().get(1)));
    }

    private static com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity detail(String groupId) {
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
        CommunityCircleDetailActivity home = open(CommunityCircleDetailActivity.class, bundle("groupId", groupId));
        com.seltavex.topeducation.business.communitycircle.fragment.DynamicCircleFragment says = saysOf(home);
        RecyclerView list = says.getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapItem(list, 0);
        shadowOf(home).getNextStartedActivity();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_more).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(3, items.getAdapter().getItemCount());
        tapItem(items, 1);
        LocalBackend.waitFor(() -> "动态置顶成功".equals(toast()));
        LocalBackend.waitFor(() -> says.getMCircleDynamicAdapter().getData().size() == 2 && first.equals(says.getMCircleDynamicAdapter().getData().get(0).getId()));
        com.seltavex.topeducation.business.communitycircle.bean.ParamGroupDetailEntity picks = detail(groupId);
        picks.setQueryType("1");
        assertEquals(0, api().getGroupDetailDynamics(picks).blockingFirst().getResult().size());
    }

    @Test
    public void C10_myOwnRosterPageHasNoPrivateChat() {
        String me = LocalBackend.signIn("13850001011");
        RosterUserPageActivity page = open(RosterUserPageActivity.class, bundle("userId", me));
        assertEquals(View.GONE, page.findViewById(R.id.iv_private_chat).getVisibility());
    }

    private static android.os.Bundle bundle(String... kv) {
        android.os.Bundle b = new android.os.Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }
}
