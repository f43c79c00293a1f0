package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.friends.ParamFriend;
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F1 the messages hub, F2 chatting, F6 QR codes, F8 group chats, F9 managing one. Users 1387000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    private static ApiService api() {
        return HttpUtil.getInstance().getApiService();
    }

    /** Signs the user in and starts MainActivity, which connects the IM client. */
    private static ActivityController<MainActivity> main(String phone) {
        String uid = LocalBackend.signIn(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LocalBackend.waitFor(() -> String.valueOf(RongIM.getInstance().getCurrentUserId()).startsWith("rc-" + uid + "-"));
        return main;
    }

    /** A request from a to b and b's acceptance, through the app's API (setting the scene). */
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

    private static String target(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), target(next));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static ConversationActivity chatWith(Activity from, Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().startConversation(from, type, targetId, null);
        ConversationActivity chat = follow(from, ConversationActivity.class);
        LocalBackend.waitFor(() -> true);
        return chat;
    }

    private static <T> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = button(g.getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static View chatView(ConversationActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void send(ConversationActivity chat, String text) {
        View v = chatView(chat);
        find(v, EditText.class).setText(text);
        button(v, "发送").performClick();
        LocalBackend.waitFor(() -> true);
    }

    /** The lines a chat shows. */
    private static String lines(ConversationActivity chat) {
        ListView list = find(chatView(chat), ListView.class);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(list.getAdapter().getItem(i)).append('\n');
        return b.toString();
    }

    /** The conversation list the messages hub shows. */
    private static ListView hubList(ConversationListActivity hub) {
        Fragment msg = hub.getSupportFragmentManager().findFragmentById(R.id.container);
        ConversationListFragment list = (ConversationListFragment) msg.getChildFragmentManager().findFragmentById(R.id.container);
        return list.getListView();
    }

    /** Mine tab, then its messages row. */
    private static ConversationListActivity openHub(MainActivity main) {
        main.findViewById(R.id.rl_mine).performClick();
        LocalBackend.waitFor(() -> true);
        main.findViewById(R.id.rl_mine_msg).performClick();
        ConversationListActivity hub = follow(main, ConversationListActivity.class);
        LocalBackend.waitFor(() -> true);
        return hub;
    }

    private static View rowOf(ListView list, String targetId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && targetId.equals(((Conversation) item).getTargetId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void F1_theHubShowsConversationsWithUnreadCountsAndFriendRequests() {
        String b = LocalBackend.signIn("13870000101");
        String c = LocalBackend.signIn("13870000102");
        ActivityController<MainActivity> mainA = main("13870000100");
        String a = String.valueOf(RongIM.getInstance().getCurrentUserId()).split("-")[1];
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        send(chat, "明天开会");
        send(chat, "带上资料");
        mainA.destroy();
        LocalBackend.signIn("13870000102");
        ParamRequestAddFriend req = new ParamRequestAddFriend();
        req.setFromUserId(c);
        req.setToUserId(b);
        req.setVerifyMsg("我是C");
        api().requestAddFriend(req).blockingFirst();

        MainActivity mainB = main("13870000101").get();
        LocalBackend.waitFor(() -> mainB.findViewById(R.id.tv_msg_count).getVisibility() == View.VISIBLE);
        ConversationListActivity hub = openHub(mainB);
        ListView list = hubList(hub);
        View row = rowOf(list, a);
        assertNotNull("conversation with A", row);
        assertEquals("带上资料", text(row, R.id.tv_content));
        assertEquals("2", text(row, R.id.rc_unread_count));
        View header = ((CustomConversationListFragment) hub.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.container)).getMHeadView();
        LocalBackend.waitFor(() -> header.findViewById(R.id.rl_friend_request).getVisibility() == View.VISIBLE);
        assertEquals("1", text(header, R.id.tv_request_count));
        assertEquals("用户0102请求添加你为好友", text(header, R.id.tv_request_des));
    }

    @Test
    public void F2_aPrivateMessageReachesTheFriendWhoReadsAndAnswersIt() {
        String b = LocalBackend.signIn("13870000111");
        String a = LocalBackend.signIn("13870000110");
        friends(a, b);
        ActivityController<MainActivity> mainA = main("13870000110");
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        LocalBackend.waitFor(() -> "用户0111".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        send(chat, "你好");
        assertTrue(lines(chat).contains("你好"));
        mainA.destroy();

        MainActivity mainB = main("13870000111").get();
        ConversationListActivity hub = openHub(mainB);
        ListView list = hubList(hub);
        View row = rowOf(list, a);
        assertEquals("1", text(row, R.id.rc_unread_count));
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && a.equals(((Conversation) item).getTargetId())) at = i;
        }
        list.performItemClick(row, at, at);
        ConversationActivity answer = follow(hub, ConversationActivity.class);
        LocalBackend.waitFor(() -> "用户0110".equals(((TextView) answer.findViewById(R.id.tv_title)).getText().toString()));
        assertTrue(lines(answer).contains("你好"));
        send(answer, "你也好");
        assertTrue(lines(answer).contains("你也好"));
        ConversationListFragment listFragment = (ConversationListFragment) hub.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.container);
        listFragment.refresh();
        assertEquals(View.GONE, rowOf(list, a).findViewById(R.id.rc_unread_count).getVisibility());
    }

    @Test
    public void F2_anEmptyMessageIsNotSent() {
        String b = LocalBackend.signIn("13870000121");
        ActivityController<MainActivity> mainA = main("13870000120");
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        send(chat, "   ");
        assertEquals("", lines(chat));
    }
}
