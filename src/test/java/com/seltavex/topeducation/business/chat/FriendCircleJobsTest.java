package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.friendcircle.FriendCircleActivity;
import com.seltavex.topeducation.business.friendcircle.detail.FriendDynamicDetailActivity;
import com.seltavex.topeducation.business.friendcircle.publish.FriendCirclePublishPostActivity;
import com.seltavex.topeducation.business.friends.ParamFriend;
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend;
import com.seltavex.topeducation.business.msg.CommentAndRelationActivity;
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
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    private static ApiService api() {
        return HttpUtil.getInstance().getApiService();
    }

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

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return firstText(toast.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The feed list of the friend circle's tab (0 好友, 1 广场). */
    private static RecyclerView feed(FriendCircleActivity circle, int tab) {
        List<Fragment> pages = circle.getSupportFragmentManager().getFragments();
        for (Fragment f : pages) {
            if (tab == 0 ? "1".equals(f.getArguments().getString("type")) : "2".equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** B publishes a post through the friend circle's publish screen. */
    private static void publish(FriendCircleActivity circle, String content) {
        circle.findViewById(R.id.tv_publish_right).performClick();
        FriendCirclePublishPostActivity post = follow(circle, FriendCirclePublishPostActivity.class);
        post.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(() -> "发布的内容不能为空".equals(lastToast()));
        ((EditText) post.findViewById(R.id.et_input)).setText(content);
        post.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(post::isFinishing);
        assertEquals("发布成功", lastToast());
    }

    @Test
    public void F14_andF12_aPublishedPostShowsToFriendsWhoLikeIt() {
        String b = LocalBackend.signIn("13870000201");
        String a = LocalBackend.signIn("13870000200");
        LocalBackend.signIn("13870000202");
        friends(a, b);
        LocalBackend.signIn("13870000201");
        FriendCircleActivity mine = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        publish(mine, "今天的作业讲评");
        RecyclerView myFeed = feed(mine, 0);
        LocalBackend.waitFor(() -> count(myFeed) == 1);

        LocalBackend.signIn("13870000200");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView friendsFeed = feed(circle, 0);
        LocalBackend.waitFor(() -> count(friendsFeed) == 1);
        View post = row(friendsFeed, 0);
        assertEquals("今天的作业讲评", text(post, R.id.tv_content));
        assertEquals("用户0201", text(post, R.id.tv_name));
        post.findViewById(R.id.tv_floor_like).performClick();
        LocalBackend.waitFor(() -> "1".equals(text(row(friendsFeed, 0), R.id.tv_floor_like)));

        FriendCircleActivity again = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView plaza = feed(again, 1);
        LocalBackend.waitFor(() -> count(plaza) > 0 && "1".equals(text(row(plaza, 0), R.id.tv_floor_like)));

        LocalBackend.signIn("13870000202");
        FriendCircleActivity stranger = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView strangerFriends = feed(stranger, 0);
        RecyclerView strangerPlaza = feed(stranger, 1);
        LocalBackend.waitFor(() -> count(strangerPlaza) > 0);
        assertEquals(0, count(strangerFriends));
    }

    @Test
    public void F15_andF13_aLikePushOpensTheLikesListAndThePostInDetail() throws Exception {
        String b = LocalBackend.signIn("13870000211");
        String a = LocalBackend.signIn("13870000210");
        friends(a, b);
        LocalBackend.signIn("13870000211");
        FriendCircleActivity mine = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        publish(mine, "周末读书会");
        LocalBackend.signIn("13870000210");
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        RecyclerView friendsFeed = feed(circle, 0);
        LocalBackend.waitFor(() -> count(friendsFeed) == 1);
        row(friendsFeed, 0).findViewById(R.id.tv_floor_like).performClick();
        LocalBackend.waitFor(() -> true);

        LocalBackend.signIn("13870000211");
        Context app = RuntimeEnvironment.getApplication();
        ZJYAgooService push = Robolectric.buildService(ZJYAgooService.class).create().get();
        Method onNotification = ZJYAgooService.class.getDeclaredMethod("onNotification", Context.class, String.class, String.class, java.util.Map.class);
        onNotification.setAccessible(true);
        onNotification.invoke(push, app, "教育圈", "用户0210赞了你", Collections.singletonMap("type", "3"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(CommentAndRelationActivity.class.getName(), open.getComponent().getClassName());

        CommentAndRelationActivity likes = Robolectric.buildActivity(CommentAndRelationActivity.class, open).setup().get();
        RecyclerView rows = likes.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rows) == 1);
        assertEquals("用户0210", text(row(rows, 0), R.id.tv_name));
        row(rows, 0).performClick();
        FriendDynamicDetailActivity detail = follow(likes, FriendDynamicDetailActivity.class);
        LocalBackend.waitFor(() -> "周末读书会".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));
    }

    @Test
    public void F16_systemNoticesOpenFromMine() {
        LocalBackend.signIn("13870000220");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.rl_notification).performClick();
        SysNotificationActivity notices = follow(main, SysNotificationActivity.class);
        RecyclerView rows = notices.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rows) > 0);
        assertEquals("欢迎加入", text(row(rows, 0), R.id.tv_title));
        assertTrue(text(row(rows, 0), R.id.tv_content).length() > 0);
    }
}
