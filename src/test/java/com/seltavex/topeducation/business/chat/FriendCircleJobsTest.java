/*
 * Drives the friend circle end to end under Robolectric against a local backend: publishing, the
 * friends and plaza feeds, likes, comments and replies, a user's own page, pushed like or comment
 * notices and system notices. Each test signs users in through LocalBackend, sets up relations or
 * posts through the same ApiService the app uses, then taps through real activities and waits on
 * the lists they fill. The helpers chain: circle reaches the friend circle from the Mine tab,
 * publish and commented build content through its screens, feed picks a tab's list, and pushed
 * replays a notification. Every direct API call blocks on its first result, so backend state is
 * settled before the UI looks at it.
 */
package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.communitycircle.comment.CircleCommentEntity;
import com.seltavex.topeducation.business.friendcircle.FriendCircleActivity;
import com.seltavex.topeducation.business.friendcircle.FriendCircleAnswerActivity;
import com.seltavex.topeducation.business.friendcircle.bean.FriendDynamicEntity;
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendCircleDynamic;
import com.seltavex.topeducation.business.friendcircle.bean.ParamFriendComment;
import com.seltavex.topeducation.business.friendcircle.detail.FriendDynamicDetailActivity;
import com.seltavex.topeducation.business.friendcircle.publish.FriendCirclePublishPostActivity;
import com.seltavex.topeducation.business.friends.ParamFriend;
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend;
import com.seltavex.topeducation.business.msg.CommentAndRelationActivity;
import com.seltavex.topeducation.business.person.UserHomePageActivity;
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity;
import com.seltavex.topeducation.business.push.ZJYAgooService;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/** F12 the friend circle, F13 a post in detail, F14 publishing, F15 likes and comments received, F16 system notices. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleJobsTest {
    /**
     * Runs before every test: the flag is written before initAPP is called, and the backend is
     * started after both, so each test begins from that state.
     */
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    /**
     * Every direct call below takes blockingFirst of the returned stream, so the request has
     * finished before the next line runs.
     */
    private static ApiService api() {
        return HttpUtil.getInstance().getApiService();
    }

    /**
     * Makes a and b friends in two blocking steps: a asks b with an empty verify message, then b
     * accepts with uid b and fid a. Because the first call completes before the second starts, the
     * accept always follows the request.
     */
    private static void friends(String a, String b) {
        ParamRequestAddFriend req = new ParamRequestAddFriend();
        req.setFromUserId(a);
        req.setToUserId(b);
        req.setVerifyMsg("");
        api().requestAddFriend(req).blockingFirst();
        ParamFriend accept = new ParamFriend();
        accept.setUid(b);
        accept.setFid(a);
        api().addFriend(accept).blockingFirst();
    }

    /** The feed list of the friend circle's tab (0 好友, 1 广场). */
    private static RecyclerView feed(FriendCircleActivity circle, int tab) {
        // Tab 0 matches the fragment whose "type" argument is "1" and any other tab value matches
        // "2", so tab 1 gives the plaza; if no fragment matches, the test fails with an
        // AssertionError.
        List<Fragment> pages = circle.getSupportFragmentManager().getFragments();
        for (Fragment f : pages) {
            if (tab == 0 ? "1".equals(f.getArguments().getString("type")) : "2".equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The user signs in and opens the friend circle from the messages hub of the Mine tab. */
    private static FriendCircleActivity circle(String phone) {
        // The signed-in phone is the one the rest of the walk runs as; the Mine tab has to be
        // tapped before its messages entry.
        LocalBackend.signIn(phone);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_msg);
        ConversationListActivity hub = follow(main, ConversationListActivity.class);
        // The conversation list sits one level down, in the child fragment manager of the fragment
        // in the container.
        ListView conversations = ((io.rong.imkit.fragment.ConversationListFragment) hub.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.container)).getListView();
        // The friend-circle entry is looked up inside the empty view while that is shown, because
        // with no conversations the list itself is not on screen; otherwise it is found within the
        // list.
        tap((conversations.getEmptyView().isShown() ? conversations.getEmptyView() : conversations).findViewById(R.id.rl_friend_circle));
        return follow(hub, FriendCircleActivity.class);
    }

    /** The user publishes a post and comments on it in its comment sheet; the sheet's comment list. */
    private static RecyclerView commented(FriendCircleActivity circle, String post, String comment) {
        // The post is looked up by its text in the plaza tab, not by position, and the comment
        // button of that row opens the sheet.
        publish(circle, post);
        RecyclerView plaza = feed(circle, 1);
        LocalBackend.waitFor(() -> row(plaza, post) != null);
        tap(row(plaza, post), R.id.tv_dy_comment);
        // The sheet is kept in a variable because the later dialog() calls fetch the input box,
        // while the comment list must still be read from the sheet.
        android.app.Dialog sheet = dialog();
        tap(sheet, R.id.rl_edit);
        type(dialog().getWindow().getDecorView(), R.id.et_chat, comment);
        tap(dialog(), R.id.tv_chat_send);
        RecyclerView comments = sheet.findViewById(R.id.recyclerView);
        // Returns only once the sheet lists exactly one comment, so callers can take row 0 as the
        // comment just sent.
        LocalBackend.waitFor(() -> count(comments) == 1);
        return comments;
    }

    /** B publishes a post through the friend circle's publish screen. */
    private static void publish(FriendCircleActivity circle, String content) {
        // Submitting first with an empty input checks the empty-content toast; the second submit,
        // after typing, is the real publish.
        tap(circle, R.id.tv_publish_right);
        FriendCirclePublishPostActivity post = follow(circle, FriendCirclePublishPostActivity.class);
        tap(post, R.id.iv_right);
        waitToast("发布的内容不能为空");
        type(post, R.id.et_input, content);
        tap(post, R.id.iv_right);
        // Waiting for the screen to finish means the publish request has returned, and only then
        // is the success toast checked.
        LocalBackend.waitFor(post::isFinishing);
        assertEquals("发布成功", toast());
        // the place the screen shows goes with the post
        assertEquals(text(post, R.id.tv_location), LocalBackend.start().records("fDynamics").get(0).get("location").getAsString());
    }

    /** A like or comment pushed to the signed-in user (type 3), its notification opened: the list of likes and comments. */
    private static CommentAndRelationActivity pushed(String summary) throws Exception {
        // The push service is created by Robolectric and its private onNotification is called by
        // reflection with the extras type "3", the case that leads to the likes and comments list.
        Context app = RuntimeEnvironment.getApplication();
        ZJYAgooService push = Robolectric.buildService(ZJYAgooService.class).create().get();
        Method onNotification = ZJYAgooService.class.getDeclaredMethod("onNotification", Context.class, String.class, String.class, java.util.Map.class);
        onNotification.setAccessible(true);
        onNotification.invoke(push, app, "教育圈", summary, Collections.singletonMap("type", "3"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest posted notification is the one just raised; its pending intent must target
        // CommentAndRelationActivity, and that same intent opens the screen.
        Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(CommentAndRelationActivity.class.getName(), open.getComponent().getClassName());
        return open(CommentAndRelationActivity.class, open);
    }

    @Test
    public void F14_andF12_aPublishedPostShowsToFriendsWhoLikeIt() {
        // signIn returns the user's id: b is 0201, a is 0200, and 0202 is signed in once only so
        // it exists as a user who is friends with neither.
        String b = LocalBackend.signIn("13870000201");
        String a = LocalBackend.signIn("13870000200");
        LocalBackend.signIn("13870000202");
        friends(a, b);
        // b signs in again so the post is published as b, and b's own friends tab should show that
        // one post.
        LocalBackend.signIn("13870000201");
        FriendCircleActivity mine = open(FriendCircleActivity.class);
        publish(mine, "今天的作业讲评");
        RecyclerView myFeed = feed(mine, 0);
        LocalBackend.waitFor(() -> count(myFeed) == 1);

        FriendCircleActivity circle = circle("13870000200");
        RecyclerView friendsFeed = feed(circle, 0);
        LocalBackend.waitFor(() -> count(friendsFeed) == 1);
        View post = row(friendsFeed, 0);
        assertEquals("今天的作业讲评", text(post, R.id.tv_content));
        // The expected author name carries the last four digits of b's phone.
        assertEquals("用户0201", text(post, R.id.tv_name));
        RecyclerView shown = feed(circle, 1);
        LocalBackend.waitFor(() -> count(shown) > 0);
        assertEquals("今天的作业讲评", text(row(shown, 0), R.id.tv_content));
        tap(row(shown, 0), R.id.tv_floor_like);
        // The like count text turns to "1" once the like is stored; opening a new
        // FriendCircleActivity afterwards checks that the count comes back from the backend.
        LocalBackend.waitFor(() -> "1".equals(text(row(shown, 0), R.id.tv_floor_like)));

        FriendCircleActivity again = open(FriendCircleActivity.class);
        RecyclerView plaza = feed(again, 1);
        LocalBackend.waitFor(() -> count(plaza) > 0 && "1".equals(text(row(plaza, 0), R.id.tv_floor_like)));

        // The stranger sees posts in the plaza but none in the friends tab, because no friendship
        // was made for 0202.
        LocalBackend.signIn("13870000202");
        FriendCircleActivity stranger = open(FriendCircleActivity.class);
        RecyclerView strangerFriends = feed(stranger, 0);
        RecyclerView strangerPlaza = feed(stranger, 1);
        LocalBackend.waitFor(() -> count(strangerPlaza) > 0);
        assertEquals(0, count(strangerFriends));
    }

    @Test
    public void F15_andF13_aLikePushOpensTheLikesListAndThePostInDetail() throws Exception {
        String b = LocalBackend.signIn("13870000211");
        String a = LocalBackend.signIn("13870000210");
        // a and b become friends before b posts; a then reads the post from the plaza and likes it
        // there.
        friends(a, b);
        LocalBackend.signIn("13870000211");
        FriendCircleActivity mine = open(FriendCircleActivity.class);
        publish(mine, "周末读书会");
        LocalBackend.signIn("13870000210");
        FriendCircleActivity circle = open(FriendCircleActivity.class);
        RecyclerView friendsFeed = feed(circle, 0);
        LocalBackend.waitFor(() -> count(friendsFeed) == 1);
        RecyclerView plaza = feed(circle, 1);
        LocalBackend.waitFor(() -> count(plaza) > 0);
        assertEquals("周末读书会", text(row(plaza, 0), R.id.tv_content));
        tap(row(plaza, 0), R.id.tv_floor_like);

        // b is signed in again before the push is replayed, so the likes list loads b's likes: one
        // row, named after a.
        LocalBackend.signIn("13870000211");
        CommentAndRelationActivity likes = pushed("用户0210赞了你");
        RecyclerView rows = likes.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rows) == 1);
        assertEquals("用户0210", text(row(rows, 0), R.id.tv_name));
        // Tapping the like row opens the liked post, whose text shows once the detail has loaded
        // it.
        tap(row(rows, 0));
        FriendDynamicDetailActivity detail = follow(likes, FriendDynamicDetailActivity.class);
        LocalBackend.waitFor(() -> "周末读书会".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));
    }

    @Test
    public void F16_systemNoticesOpenFromMine() {
        // A user who has just signed in is expected to find at least one system notice, the first
        // titled as below with non-empty content.
        LocalBackend.signIn("13870000220");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_notification);
        SysNotificationActivity notices = follow(main, SysNotificationActivity.class);
        RecyclerView rows = notices.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rows) > 0);
        assertEquals("欢迎加入", text(row(rows, 0), R.id.tv_title));
        assertTrue(text(row(rows, 0), R.id.tv_content).length() > 0);
    }

    @Test
    public void F12_theUserOpensTheReplyThreadFromAReplyAndDeletesTheirOwnReplyThere() {
        FriendCircleActivity circle = circle("13870000230");
        RecyclerView comments = commented(circle, "期中复习计划", "先做第一章");
        // The comment entity is read before replying, so its id can later be used to ask the
        // backend for the comment's replies directly.
        CircleCommentEntity comment = (CircleCommentEntity) ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getItem(0);
        tap(row(comments, 0));
        // Tapping the comment row opens a reply input; its send button is iv_chat_send, not the
        // tv_chat_send used for comments.
        type(dialog().getWindow().getDecorView(), R.id.et_chat, "我也一起");
        tap(dialog(), R.id.iv_chat_send);
        // The reply shows in the comment's nested rv_answer list; tapping it opens the reply
        // thread.
        LocalBackend.waitFor(() -> count(row(comments, 0).findViewById(R.id.rv_answer)) == 1);
        tap(row((RecyclerView) row(comments, 0).findViewById(R.id.rv_answer), 0));
        FriendCircleAnswerActivity thread = follow(circle, FriendCircleAnswerActivity.class);
        RecyclerView replies = thread.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> row(replies, "我也一起") != null);
        tap(row(replies, "我也一起"), R.id.comment_del);
        waitToast("删除成功");
        assertEquals(null, row(replies, "我也一起"));
        ParamFriendComment q = new ParamFriendComment();
        q.setCommentId(comment.getId());
        // Deleting in the thread must also remove the reply on the backend: the comment's reply
        // list comes back empty.
        assertEquals(0, api().getFriendsCommentReplies(q).blockingFirst().getResult().size());
    }

    @Test
    public void F12_aUsersPageListsThatUsersPostAlone() {
        String[] uids = new String[3];
        String[] posts = {"春游照片", "读书笔记", "运动会"};
        // Users 13870000250, 251 and 252 each publish one post straight through the API; signIn's
        // returned id is stored in uids and set on the post.
        for (int i = 0; i < 3; i++) {
            ParamFriendCircleDynamic d = new ParamFriendCircleDynamic();
            d.setUid(uids[i] = LocalBackend.signIn("1387000025" + i));
            d.setContent(posts[i]);
            api().publishFriendDynamic(d).blockingFirst();
        }
        // A fourth user views the card of uids[1], whose one post is "读书笔记".
        LocalBackend.signIn("13870000253");
        UserInfoCardActivity card = open(UserInfoCardActivity.class,
                new Intent(App.getInstance(), UserInfoCardActivity.class).putExtra("targetId", uids[1]));
        tap(card, R.id.iv_photo);
        UserHomePageActivity page = follow(card, UserHomePageActivity.class);
        RecyclerView list = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> row(list, "读书笔记") != null);
        // After that post shows, a count of 1 confirms that the other two users' posts are not on
        // this page.
        assertEquals(1, count(list));
    }

    @Test
    public void F12_theUserDeletesTheirOwnCommentOnTheCommentSheetAndThePostNoLongerCountsIt() throws Exception {
        FriendCircleActivity circle = circle("13870000240");
        RecyclerView comments = commented(circle, "周五测验", "我来答");
        tap(row(comments, 0), R.id.tv_del);
        waitToast("删除评论成功");
        assertEquals(0, count(comments));
        ParamFriendComment q = new ParamFriendComment();
        // The plaza's first item is taken as the post just published; its id is used to check that
        // the backend holds no comments on it.
        q.setDynamicId(((FriendDynamicEntity) ((BaseQuickAdapter<?, ?>) feed(circle, 1).getAdapter()).getItem(0)).getId());
        assertEquals(0, api().getFriendCircleCommentsList(q).blockingFirst().getResult().size());

        // another user's comment brings the user to the post's detail, which counts the one comment it lists
        LocalBackend.signIn("13870000241");
        // bizId carries the post id when commenting through the API, so 0241's comment lands on
        // the same post.
        ParamFriendComment c = new ParamFriendComment();
        c.setBizId(q.getDynamicId());
        c.setContent("我也说一个");
        api().doCommentFriendCircle(c).blockingFirst();
        LocalBackend.signIn("13870000240");
        CommentAndRelationActivity notices = pushed("用户0241评论了你");
        RecyclerView rows = notices.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rows) == 1);
        tap(row(rows, 0));
        FriendDynamicDetailActivity detail = follow(notices, FriendDynamicDetailActivity.class);
        // Both the post entity and exactly one listed comment must be loaded before the comment
        // count on the detail is read, which should then be "1".
        LocalBackend.waitFor(() -> detail.getEntity() != null && detail.getMCommentFrag().getMCommentAdapter().getData().size() == 1);
        assertEquals("1", text(detail, R.id.tv_comment));
    }
}
