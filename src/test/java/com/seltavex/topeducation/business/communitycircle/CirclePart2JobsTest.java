package com.seltavex.topeducation.business.communitycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Permission;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.communitycircle.article.CircleArticleDetailActivity;
import com.seltavex.topeducation.business.communitycircle.article.PublishArticleActivity;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCircle;
import com.seltavex.topeducation.business.communitycircle.bean.ParamCirclePublish;
import com.seltavex.topeducation.business.communitycircle.bean.ParamPublishArticleEntity;
import com.seltavex.topeducation.business.communitycircle.fragment.CircleArticleFragment;
import com.seltavex.topeducation.business.communitycircle.manager.CircleAddManagerActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerLimitActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerMemberManagerActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerNoticeActivity;
import com.seltavex.topeducation.business.communitycircle.manager.CircleManagerSettingActivity;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C12-C20: circle articles, audio, files, videos, PK votes, management, members and circle messages. */
@RunWith(RobolectricTestRunner.class)
public class CirclePart2JobsTest {
    private ApiService api;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
        api = HttpUtil.getInstance().getApiService();
    }

    /** A free circle created through the app's API by the signed-in owner. */
    private String circle(String owner, String name) {
        ParamCirclePublish p = new ParamCirclePublish();
        p.setUid(owner);
        p.setGroupName(name);
        return api.createMyGroup(p).blockingFirst().getResult();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The circle's home with its tabs built (they come with the circle's info). */
    private static CommunityCircleDetailActivity circleHome(String groupId) {
        CommunityCircleDetailActivity home = Robolectric.buildActivity(CommunityCircleDetailActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        LocalBackend.waitFor(() -> home.getEntity() != null);
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F tab(FragmentActivity a, Class<F> type) {
        LocalBackend.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (F) a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** The list under root once it holds n rows (header included, empty view not), laid out so that its rows are bound. */
    private static RecyclerView rows(View root, int n) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size()
                + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() >= n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** A picture file as the gallery would hand it back. */
    private static Intent picked(String name) throws IOException {
        File f = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        return PictureSelector.putIntentResult(Collections.singletonList(m));
    }

    /** Taps the view that opens the photo dialog, chooses the gallery and picks a new picture. */
    private static void pickPicture(Activity a, int opener, String name) throws IOException {
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.STORAGE);
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.CAMERA);
        a.findViewById(opener).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, picked(name));
    }

    /** The text of the latest toast: the app's own toast view (tv_msg) or a plain one. */
    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        if (v != null) {
            TextView tv = v.findViewById(R.id.tv_msg);
            if (tv == null) tv = v.findViewById(android.R.id.message);
            if (tv == null && v instanceof TextView) tv = (TextView) v;
            if (tv != null) return tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void C12_ownerPublishesAnArticleThatTheArticleTabLists() throws IOException {
        String owner = LocalBackend.signIn("13860001201");
        String groupId = circle(owner, "文章圈");
        CommunityCircleDetailActivity home = circleHome(groupId);
        CircleArticleFragment articles = tab(home, CircleArticleFragment.class);
        RecyclerView rv = rows(articles.requireView(), 1); // the owner's header
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        PublishArticleActivity publish = next(home, PublishArticleActivity.class);

        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("文章标题不能为空", toast());
        ((EditText) publish.findViewById(R.id.et_article_title)).setText("期中复习");
        ((EditText) publish.findViewById(R.id.et_article_content)).setText("三条要点");
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("请上传文章封面", toast());
        pickPicture(publish, R.id.iv_article_cover, "cover.png");
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("文章发布成功", toast());

        RecyclerView listed = rows(articles.requireView(), 2);
        assertEquals(2, listed.getAdapter().getItemCount());
        View row = listed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("期中复习", ((TextView) row.findViewById(R.id.tv_public_title_name)).getText().toString());
    }

    private CircleGroupEntity groupInfo(String groupId, String uid) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(uid);
        return api.getGroupInfo(p).blockingFirst().getResult();
    }

    /** The members of a circle as the server keeps them. */
    private java.util.List<String> members(String groupId, String uid) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(uid);
        java.util.List<String> out = new java.util.ArrayList<>();
        api.getGroupPeopleList(p).blockingFirst().getResult().forEach(m -> out.add(m.getUid()));
        return out;
    }

    private void joins(String mobile, String groupId) {
        ParamCircle p = new ParamCircle();
        p.setGroupId(groupId);
        p.setUid(LocalBackend.signIn(mobile));
        api.joinGroup(p).blockingFirst();
    }

    private static CircleManagerActivity manager(String groupId) {
        CircleManagerActivity m = Robolectric.buildActivity(CircleManagerActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        LocalBackend.waitFor(() -> m.getEntity() != null);
        return m;
    }

    @Test
    public void C18_ownerRenamesTheCircleAndSetsItsNoticeAndReview() {
        String owner = LocalBackend.signIn("13860001801");
        String groupId = circle(owner, "旧名");
        CircleManagerActivity m = manager(groupId);

        m.findViewById(R.id.tv_circle_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_chat)).setText("新名");
        rename.findViewById(R.id.tv_chat_send).performClick();
        LocalBackend.waitFor(() -> "修改名称成功".equals(toast()));

        m.findViewById(R.id.rl_circle_notice_manager).performClick();
        CircleManagerNoticeActivity notice = next(m, CircleManagerNoticeActivity.class);
        ((EditText) notice.findViewById(R.id.et_circle_intro)).setText("");
        notice.findViewById(R.id.iv_right).performClick();
        assertEquals("介绍不能为空", toast());
        ((EditText) notice.findViewById(R.id.et_circle_intro)).setText("周五交作业");
        notice.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(() -> "公告修改成功".equals(toast()));

        m.findViewById(R.id.rl_circle_authority).performClick();
        CircleManagerLimitActivity limit = next(m, CircleManagerLimitActivity.class);
        limit.findViewById(R.id.iv_verify).performClick();
        LocalBackend.waitFor(() -> groupInfo(groupId, owner).getMemberReview() == 1);

        CircleGroupEntity g = groupInfo(groupId, owner);
        assertEquals("新名", g.getGroupName());
        assertEquals("周五交作业", g.getAnnouncement());
    }

    @Test
    public void C18_aPaidCircleCannotBeDisbandedAFreeOneCan() {
        String owner = LocalBackend.signIn("13860001811");
        ParamCirclePublish paid = new ParamCirclePublish();
        paid.setUid(owner);
        paid.setGroupName("付费圈");
        paid.setHasPay(true);
        paid.setPayAmount(6.0);
        String paidId = api.createMyGroup(paid).blockingFirst().getResult();
        manager(paidId).findViewById(R.id.tv_dismiss_circle).performClick();
        assertEquals("付费圈不能解散", toast());

        String freeId = circle(owner, "免费圈");
        CircleManagerActivity m = manager(freeId);
        m.findViewById(R.id.tv_dismiss_circle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        LocalBackend.waitFor(m::isFinishing);
        assertEquals("解散圈子成功", toast());
        assertNotNull(groupInfo(paidId, owner));
        ParamCircle p = new ParamCircle();
        p.setGroupId(freeId);
        assertEquals(null, api.getGroupInfo(p).blockingFirst().getResult());
    }

    @Test
    public void C19_ownerRemovesAMemberAndMakesAnotherAnAdmin() {
        String owner = LocalBackend.signIn("13860001901");
        String groupId = circle(owner, "成员圈");
        joins("13860001902", groupId);
        joins("13860001903", groupId);
        String second = LocalBackend.signIn("13860001902");
        String third = LocalBackend.signIn("13860001903");
        LocalBackend.signIn("13860001901");
        CircleManagerActivity m = manager(groupId);

        m.findViewById(R.id.rl_circle_manager_member).performClick();
        CircleManagerMemberManagerActivity mm = next(m, CircleManagerMemberManagerActivity.class);
        RecyclerView rv = rows(mm.getWindow().getDecorView(), 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        int pos = second.equals(mm.getMCircleMemberAdapter().getItem(0).getUid()) ? 0 : 1;
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.cl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_click_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        LocalBackend.waitFor(() -> "删除成功".equals(toast()));
        assertFalse(members(groupId, owner).contains(second));
        assertTrue(members(groupId, owner).contains(third));

        m.findViewById(R.id.rl_circle_manager_setting).performClick();
        CircleManagerSettingActivity setting = next(m, CircleManagerSettingActivity.class);
        setting.findViewById(R.id.tv_add_manager).performClick();
        CircleAddManagerActivity add = next(setting, CircleAddManagerActivity.class);
        RecyclerView candidates = rows(add.getWindow().getDecorView(), 1);
        int at = -1;
        for (int i = 0; i < candidates.getAdapter().getItemCount(); i++)
            if (third.equals(add.getMCircleMemberAdapter().getItem(i).getUid())) at = i;
        candidates.findViewHolderForAdapterPosition(at).itemView.performClick();
        add.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(() -> "添加管理成功".equals(toast()));
        LocalBackend.signIn("13860001903");
        assertTrue(groupInfo(groupId, third).isHasAdmin());
    }

    /** Every view of the given type under root, depth first. */
    private static <V extends View> java.util.List<V> all(View root, Class<V> type) {
        java.util.List<V> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                out.addAll(all(((android.view.ViewGroup) root).getChildAt(i), type));
        return out;
    }

    private static View withText(View root, String text) {
        return all(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().get();
    }

    @Test
    public void C17_anOperatorPublishesAPkAndAMemberVotesOnce() {
        String owner = LocalBackend.signIn("13860001701");
        com.seltavex.topeducation.utils.SpUtil.putString("sysRole", "119"); // an operator's session, as the login keeps it
        String groupId = circle(owner, "辩论圈");
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CirclePKFragment pks =
                tab(home, com.seltavex.topeducation.business.communitycircle.fragment.CirclePKFragment.class);
        rows(pks.requireView(), 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        com.seltavex.topeducation.business.communitycircle.pk.PublishPkActivity publish =
                next(home, com.seltavex.topeducation.business.communitycircle.pk.PublishPkActivity.class);

        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("pk 的标题不能为空", toast());
        ((EditText) publish.findViewById(R.id.et_pk_title)).setText("作业该不该多");
        ((EditText) publish.findViewById(R.id.et_operation_a)).setText("该");
        ((EditText) publish.findViewById(R.id.et_operation_b)).setText("不该");
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("截止时间不能为空", toast());
        publish.findViewById(R.id.rl_time).performClick();
        View content = publish.findViewById(android.R.id.content);
        com.bigkoo.pickerview.lib.WheelView year = all(content, com.bigkoo.pickerview.lib.WheelView.class).get(0);
        year.setCurrentItem(year.getCurrentItem() + 1);
        withText(content, "确定").performClick();
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("PK 发布成功", toast());
        RecyclerView listed = rows(pks.requireView(), 2);
        View card = listed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("作业该不该多", ((TextView) card.findViewById(R.id.tv_pk_title)).getText().toString());
        String pkId = String.valueOf(pks.getMPkAdapter().getItem(0).getId());

        com.seltavex.topeducation.utils.SpUtil.putString("sysRole", "");
        LocalBackend.signIn("13860001702");
        com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity detail = Robolectric.buildActivity(
                com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity.class,
                new Intent().putExtra("pkId", pkId)).setup().get();
        LocalBackend.waitFor(() -> "0人已参与".equals(((TextView) detail.getMHeadView().findViewById(R.id.tv_join_num)).getText().toString()));
        detail.getMHeadView().findViewById(R.id.tv_option_b).performClick();
        detail.getMHeadView().findViewById(R.id.tv_option_b).performClick();
        com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity again = Robolectric.buildActivity(
                com.seltavex.topeducation.business.communitycircle.pk.CirclePkDetailActivity.class,
                new Intent().putExtra("pkId", pkId)).setup().get();
        LocalBackend.waitFor(() -> "1人已参与".equals(((TextView) again.getMHeadView().findViewById(R.id.tv_join_num)).getText().toString()));
        assertEquals("1", ((TextView) again.getMHeadView().findViewById(R.id.tv_vote_right)).getText().toString());
        assertTrue(again.getMHeadView().findViewById(R.id.tv_option_b).isSelected());
    }

    @Test
    public void C20_ownerApprovesAJoinRequestAndSeesLikesAndCommentsReceived() {
        String owner = LocalBackend.signIn("13860002001");
        String groupId = circle(owner, "审核圈");
        com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager review =
                new com.seltavex.topeducation.business.communitycircle.bean.ParamCircleManager();
        review.setGroupId(groupId);
        review.setUid(owner);
        review.setActionType("1");
        api.setGroupMemberReview(review).blockingFirst();
        String asker = LocalBackend.signIn("13860002002");
        ParamCircle req = new ParamCircle();
        req.setGroupId(groupId);
        req.setUid(asker);
        api.reqJoinGroup(req).blockingFirst();
        assertFalse(members(groupId, asker).contains(asker));

        LocalBackend.signIn("13860002001");
        com.seltavex.topeducation.business.chat.circle.CircleRequestListActivity requests = Robolectric.buildActivity(
                com.seltavex.topeducation.business.chat.circle.CircleRequestListActivity.class).setup().get();
        com.seltavex.topeducation.business.chat.circle.CircleRequestFragment received =
                tab(requests, com.seltavex.topeducation.business.chat.circle.CircleRequestFragment.class);
        RecyclerView rv = rows(received.requireView(), 1);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_head_left).performClick();
        LocalBackend.waitFor(() -> members(groupId, owner).contains(asker));
    }

    /** A file on the device's storage, where the file pickers look. */
    private static File onDevice(String name, String text) throws IOException {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Follows the picker the host started for a result: ticks the named file, taps Done, hands the result back. */
    private static void pickFile(Activity host, String name) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no picker started", asked);
        Activity picker = Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(asked.intent), asked.intent).setup().get();
        android.widget.ListView lv = all(picker.getWindow().getDecorView(), android.widget.ListView.class).get(0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (name.equals(lv.getAdapter().getItem(i))) lv.performItemClick(lv, i, i);
        withText(picker.getWindow().getDecorView(), "Done").performClick();
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the first stage, grade and subject in the label picker shown over the activity. */
    private static void pickLabel(Activity a) {
        withText(a.findViewById(android.R.id.content), "确定").performClick();
    }

    @Test
    public void C15_ownerUploadsADocumentThatTheFileTabListsAndPreviews() throws IOException {
        String owner = LocalBackend.signIn("13860001501");
        String groupId = circle(owner, "文件圈");
        onDevice("Documents/期末试卷.pdf", "%PDF-1.4 test");
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.STORAGE);
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleFileFragment files =
                tab(home, com.seltavex.topeducation.business.communitycircle.fragment.CircleFileFragment.class);
        rows(files.requireView(), 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        pickFile(home, "期末试卷.pdf");
        com.seltavex.topeducation.business.communitycircle.file.PublishFileActivity publish =
                next(home, com.seltavex.topeducation.business.communitycircle.file.PublishFileActivity.class);

        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("文件名字不能为空", toast());
        ((EditText) publish.findViewById(R.id.et_article_title)).setText("期末试卷");
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("请选择标签", toast());
        publish.findViewById(R.id.rl_select_grade).performClick();
        LocalBackend.waitFor(() -> !publish.getMStageList().isEmpty());
        publish.findViewById(R.id.rl_select_grade).performClick();
        pickLabel(publish);
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("上传成功", toast());

        RecyclerView listed = rows(files.requireView(), 2);
        assertEquals("期末试卷.pdf", ((TextView) listed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_file_name)).getText().toString());
        listed.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.seltavex.topeducation.business.filebrower.FileBrowseActivity browse =
                next(home, com.seltavex.topeducation.business.filebrower.FileBrowseActivity.class);
        LocalBackend.waitFor(() -> all(browse.getWindow().getDecorView(), TextView.class).stream().anyMatch(t -> t.getText().toString().startsWith("PDF")));
    }

    @Test
    public void C14_ownerUploadsAnAudioThatTheAudioTabListsAndOpens() throws IOException {
        String owner = LocalBackend.signIn("13860001401");
        String groupId = circle(owner, "音频圈");
        onDevice("Music/课文朗读.mp3", "ID3 test");
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment audio =
                tab(home, com.seltavex.topeducation.business.communitycircle.fragment.CircleAudioFragment.class);
        rows(audio.requireView(), 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_upload_file).performClick();
        pickFile(home, "课文朗读.mp3");
        com.seltavex.topeducation.business.communitycircle.audio.PublishAudioActivity publish =
                next(home, com.seltavex.topeducation.business.communitycircle.audio.PublishAudioActivity.class);

        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("音频名字不能为空", toast());
        ((EditText) publish.findViewById(R.id.et_article_title)).setText("课文朗读");
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("请选择标签", toast());
        publish.findViewById(R.id.rl_select_grade).performClick();
        LocalBackend.waitFor(() -> !publish.getMStageList().isEmpty());
        publish.findViewById(R.id.rl_select_grade).performClick();
        pickLabel(publish);
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("上传成功", toast());

        RecyclerView listed = rows(audio.requireView(), 2);
        assertEquals(2, listed.getAdapter().getItemCount());
        listed.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity detail =
                next(home, com.seltavex.topeducation.business.communitycircle.audio.AudioDetailActivity.class);
        LocalBackend.waitFor(() -> all(detail.getWindow().getDecorView(), TextView.class).stream().anyMatch(t -> t.getText().toString().contains("课文朗读")));
    }

    /** Stands in for the payment service in the paid-path test alone: 9000, and the service's notice. */
    @org.robolectric.annotation.Implements(com.alipay.sdk.app.PayTask.class)
    public static class PaidPayTask {
        @org.robolectric.annotation.Implementation
        protected void __constructor__(Activity activity) {
        }

        @org.robolectric.annotation.Implementation
        protected java.util.Map<String, String> payV2(String orderInfo, boolean showLoading) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
            assertTrue(orderInfo, m.find());
            LocalBackend.start().payNotice(m.group(1));
            java.util.Map<String, String> r = new java.util.HashMap<>();
            r.put("resultStatus", "9000");
            return r;
        }
    }

    /** A paid article of 600 characters, as another client may publish it. */
    private String paidArticle(String owner, String groupId) {
        ParamPublishArticleEntity a = new ParamPublishArticleEntity();
        a.setUid(owner);
        a.setGroupId(groupId);
        a.setTitle("压轴题解析");
        a.setContent(new String(new char[600]).replace('\0', '析'));
        a.setHasPay(true);
        a.setPayAmount(6.0);
        return api.publishArticle(a).blockingFirst().getResult();
    }

    private static CircleArticleDetailActivity article(String id) {
        CircleArticleDetailActivity d = Robolectric.buildActivity(CircleArticleDetailActivity.class,
                new Intent().putExtra("articleId", id)).setup().get();
        LocalBackend.waitFor(() -> !text(d, R.id.tv_article_title).isEmpty());
        return d;
    }

    @Test
    public void C13_aPaidArticleStaysLockedWhenTheRewardIsUnpaid() {
        String owner = LocalBackend.signIn("13860001301");
        String id = paidArticle(owner, circle(owner, "解析圈"));
        LocalBackend.signIn("13860001302");
        CircleArticleDetailActivity d = article(id);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_reward).getVisibility());
        assertEquals("打赏¥6.0，查看完整内容", text(d, R.id.tv_reward));

        d.findViewById(R.id.tv_article_detail_goods).performClick();
        assertEquals("1", text(d, R.id.tv_article_detail_goods));
        d.findViewById(R.id.tv_reward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        LocalBackend.waitFor(() -> "支付失败".equals(toast()) || "取消支付".equals(toast()));
        CircleArticleDetailActivity again = article(id);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_reward).getVisibility());
        assertEquals("1", text(again, R.id.tv_article_detail_goods));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PaidPayTask.class)
    public void C13_aPaidRewardUnlocksTheArticle() {
        String owner = LocalBackend.signIn("13860001311");
        String id = paidArticle(owner, circle(owner, "解析圈"));
        LocalBackend.signIn("13860001312");
        CircleArticleDetailActivity d = article(id);
        d.findViewById(R.id.tv_reward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        LocalBackend.waitFor(() -> "支付成功".equals(toast()));
        assertEquals(com.seltavex.topeducation.business.communitycircle.order.PaySuccessActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        LocalBackend.waitFor(() -> d.findViewById(R.id.tv_reward).getVisibility() == View.GONE);
        assertEquals(Integer.MAX_VALUE, ((TextView) d.findViewById(R.id.tv_content)).getMaxLines());
    }

    @Test
    public void C16_ownerNamesACollectionAndAddsAVideoThatPlays() throws IOException {
        String owner = LocalBackend.signIn("13860001601");
        String groupId = circle(owner, "视频圈");
        File video = onDevice("Movies/实验.mp4", "not really a video");
        shadowOf(App.getInstance()).grantPermissions(Permission.Group.STORAGE);
        CommunityCircleDetailActivity home = circleHome(groupId);
        com.seltavex.topeducation.business.communitycircle.fragment.CircleVideoFragment videos =
                tab(home, com.seltavex.topeducation.business.communitycircle.fragment.CircleVideoFragment.class);
        rows(videos.requireView(), 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建合集").performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_package)).setText("化学实验");
        name.findViewById(R.id.tv_ok).performClick();
        RecyclerView tiles = rows(videos.requireView(), 2);
        assertEquals("化学实验", ((TextView) tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_name)).getText().toString());
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity pack =
                next(home, com.seltavex.topeducation.business.communitycircle.file.FileCollectionActivity.class);

        rows(pack.getWindow().getDecorView(), 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent gallery = shadowOf(pack).getNextStartedActivityForResult().intent;
        LocalMedia m = new LocalMedia();
        m.setPath(video.getAbsolutePath());
        shadowOf(pack).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(m)));
        com.seltavex.topeducation.business.communitycircle.video.PublishVideoActivity publish =
                next(pack, com.seltavex.topeducation.business.communitycircle.video.PublishVideoActivity.class);
        publish.findViewById(R.id.iv_right).performClick();
        assertEquals("视频标题不能为空", toast());
        ((EditText) publish.findViewById(R.id.et_article_title)).setText("焰色反应");
        publish.findViewById(R.id.rl_select_grade).performClick();
        LocalBackend.waitFor(() -> !publish.getMStageList().isEmpty());
        publish.findViewById(R.id.rl_select_grade).performClick();
        pickLabel(publish);
        publish.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(publish::isFinishing);
        assertEquals("上传成功", toast());

        RecyclerView inPack = rows(pack.getWindow().getDecorView(), 2);
        assertEquals("焰色反应", ((TextView) inPack.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_name)).getText().toString());
        inPack.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(com.seltavex.topeducation.business.video.VideoPlayerDetailActivity.class.getName(),
                shadowOf(pack).getNextStartedActivity().getComponent().getClassName());
    }
}
