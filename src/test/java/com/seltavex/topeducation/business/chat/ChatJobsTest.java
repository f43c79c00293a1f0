/*
 * Robolectric tests for messaging: the conversation hub, private and group chats, QR codes and
 * group management, run against the local backend with the Rong IM client. Users are created with
 * LocalBackend.signIn, and friendships and groups are set up by calling the app's ApiService
 * directly instead of through screens. main() and mainAfterLogin() start MainActivity and wait
 * until the IM client's current user id contains the signed-in uid, so chat steps run for the
 * right user. Helpers walk view trees, the hub's nested fragments and the activity-result flow
 * used by the picture picker and the scanner.
 */
package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.google.gson.Gson;
import com.seltavex.topeducation.business.chat.modify.ModifyChatGroupNameActivity;
import com.seltavex.topeducation.business.chat.setting.ChatGroupDelMemberActivity;
import com.seltavex.topeducation.business.chat.setting.GroupChatSettingActivity;
import com.seltavex.topeducation.business.friends.AddFriendResultActivity;
import com.seltavex.topeducation.business.friends.FriendListActivity;
import com.seltavex.topeducation.business.friends.FriendsEntity;
import com.seltavex.topeducation.business.friends.ParamFriend;
import com.seltavex.topeducation.business.friends.ParamGroupChat;
import com.seltavex.topeducation.business.friends.SelectCircleListActivity;
import com.seltavex.topeducation.business.friends.SelectFriendActivity;
import com.seltavex.topeducation.business.login.bean.ParamUserInfo;
import com.seltavex.topeducation.business.login.bean.UserInfoEntity;
import com.seltavex.topeducation.business.me.MyQRCodeActivity;
import com.seltavex.topeducation.utils.SpUtil;
import com.seltavex.topeducation.widget.scan.ScanActivity;
import com.seltavex.topeducation.business.friends.ParamRequestAddFriend;
import com.seltavex.topeducation.net.ApiService;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F1 the messages hub, F2 chatting, F6 QR codes, F8 group chats, F9 managing one. Users 1387000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        // Same order as the article tests: the first-run flag, app initialisation and then the
        // backend.
        LocalBackend.start();
    }

    private static ApiService api() {
        // The app's API service, used for scene setup without screens.
        return HttpUtil.getInstance().getApiService();
    }

    /** Signs the user in and starts MainActivity, which connects the IM client. */
    private static ActivityController<MainActivity> main(String phone) {
        // Waits for an IM id of the form "rc-<uid>-…", so the client belongs to this uid and not
        // to the user of an earlier step. String.valueOf turns a missing id into "null", which
        // keeps the check false.
        String uid = LocalBackend.signIn(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LocalBackend.waitFor(() -> String.valueOf(RongIM.getInstance().getCurrentUserId()).startsWith("rc-" + uid + "-"));
        return main;
    }

    /** A request from a to b and b's acceptance, through the app's API (setting the scene). */
    private static void friends(String a, String b) {
        // a's request is sent first and b accepts second, with uid b and fid a. blockingFirst
        // makes each call complete before the next.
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

    private static ConversationActivity chatWith(Activity from, Conversation.ConversationType type, String targetId) {
        // Starts the chat through the IM kit and returns the ConversationActivity that this
        // launches.
        RongIM.getInstance().startConversation(from, type, targetId, null);
        return follow(from, ConversationActivity.class);
    }

    private static <T> T find(View root, Class<T> cls) {
        // Depth-first search that includes the root itself; it returns the first match, or null.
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
        // Like find, but matches a Button by its exact text, such as 发送 or 图片.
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
        // The conversation UI is the fragment placed in R.id.container.
        return chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void send(ConversationActivity chat, String text) {
        // Types into the chat input and taps the 发送 button.
        View v = chatView(chat);
        type(v, R.id.et_input, text);
        tap(button(v, "发送"));
    }

    /** The lines a chat shows. */
    private static String lines(ConversationActivity chat) {
        // One line per adapter item built from the item's toString, so checks see message text
        // only as far as that string contains it. An empty chat gives "".
        ListView list = find(chatView(chat), ListView.class);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(list.getAdapter().getItem(i)).append('\n');
        return b.toString();
    }

    /** The conversation list the messages hub shows. */
    private static ListView hubList(ConversationListActivity hub) {
        // Two levels deep: the activity's container holds a fragment whose own child container
        // holds the ConversationListFragment.
        Fragment msg = hub.getSupportFragmentManager().findFragmentById(R.id.container);
        ConversationListFragment list = (ConversationListFragment) msg.getChildFragmentManager().findFragmentById(R.id.container);
        return list.getListView();
    }

    /** Mine tab, then its messages row. */
    private static ConversationListActivity openHub(MainActivity main) {
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_msg);
        return follow(main, ConversationListActivity.class);
    }

    /** The position of the conversation with that target in the hub's list (with its header), or -1. */
    private static int at(ListView list, String targetId) {
        // Positions count every adapter item, header included, so the result suits tapRow and,
        // shifted by the first visible position, getChildAt.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && targetId.equals(((Conversation) item).getTargetId())) return i;
        }
        return -1;
    }

    /** The hub's row with that id: in the list's header, or in the empty view while there is no conversation. */
    private static View hubRow(ConversationListActivity hub, int id) {
        ListView list = hubList(hub);
        // While the list is empty its header rows are not shown, so the empty view is searched
        // instead.
        return (list.getEmptyView() != null && list.getEmptyView().isShown() ? list.getEmptyView() : list).findViewById(id);
    }

    private static View rowOf(ListView list, String targetId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && targetId.equals(((Conversation) item).getTargetId())) {
                // Builds a fresh row from the adapter without a recycled view, so it reflects the
                // adapter's current data even when off screen. Returns null when no conversation
                // has that target.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void F1_theHubShowsConversationsWithUnreadCountsAndFriendRequests() {
        String b = LocalBackend.signIn("13870000101");
        String c = LocalBackend.signIn("13870000102");
        ActivityController<MainActivity> mainA = main("13870000100");
        // A's uid is taken from the IM id "rc-<uid>-…" as the part between the first two dashes.
        String a = String.valueOf(RongIM.getInstance().getCurrentUserId()).split("-")[1];
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        send(chat, "明天开会");
        send(chat, "带上资料");
        // A's screen is destroyed before the other users act.
        mainA.destroy();
        // C signs in again, and the request from C to B is sent after that.
        LocalBackend.signIn("13870000102");
        ParamRequestAddFriend req = new ParamRequestAddFriend();
        req.setFromUserId(c);
        req.setToUserId(b);
        req.setVerifyMsg("我是C");
        api().requestAddFriend(req).blockingFirst();

        MainActivity mainB = main("13870000101").get();
        // The main screen's message badge shows once B has unread messages.
        LocalBackend.waitFor(() -> mainB.findViewById(R.id.tv_msg_count).getVisibility() == View.VISIBLE);
        ConversationListActivity hub = openHub(mainB);
        ListView list = hubList(hub);
        View row = rowOf(list, a);
        assertNotNull("conversation with A", row);
        assertEquals("带上资料", text(row, R.id.tv_content));
        // Two messages were sent and none read, so the count is 2 and the last text is 带上资料.
        assertEquals("2", text(row, R.id.rc_unread_count));
        // getChildAt takes on-screen indexes, so the adapter position is shifted by the first
        // visible position.
        View badge = list.getChildAt(at(list, a) - list.getFirstVisiblePosition()).findViewById(R.id.rc_unread_count);
        assertTrue(shown(badge).getWidth() < list.getWidth() / 4); // the badge wraps its count
        // The friend-request row is in the header of the app's own list fragment, reached through
        // getMHeadView.
        View header = ((CustomConversationListFragment) hub.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.container)).getMHeadView();
        LocalBackend.waitFor(() -> header.findViewById(R.id.rl_friend_request).getVisibility() == View.VISIBLE);
        assertEquals("1", text(header, R.id.tv_request_count));
        // The request is described by the sender's nickname, here 用户0102.
        assertEquals("用户0102请求添加你为好友", text(header, R.id.tv_request_des));
        tap(header, R.id.rl_friend_request);
        follow(hub, com.seltavex.topeducation.business.friends.NewFriendListActivity.class);
    }

    @Test
    public void F1_aChatOpenedLeavesItsRowInTheHubUnderTheUsersName() {
        String b = LocalBackend.signIn("13870000191");
        MainActivity mainA = main("13870000190").get();
        ConversationActivity chat = chatWith(mainA, Conversation.ConversationType.PRIVATE, b);
        // The chat title turns to the user's nickname once the profile is loaded.
        LocalBackend.waitFor(() -> "用户0191".equals(text(chat, R.id.tv_title)));
        send(chat, "周末见");
        // The hub row shows the same nickname, not the raw id.
        assertEquals("用户0191", text(rowOf(hubList(openHub(mainA)), b), R.id.tv_title));
    }

    @Test
    public void F1_theMineTabsMessageCountSitsLeftOfItsArrow() {
        String b = LocalBackend.signIn("13870000141");
        ParamRequestAddFriend req = new ParamRequestAddFriend();
        // A pending friend request gives B a count to show on the Mine tab.
        req.setFromUserId(LocalBackend.signIn("13870000140"));
        req.setToUserId(b);
        req.setVerifyMsg("我是A");
        api().requestAddFriend(req).blockingFirst();
        MainActivity mainB = main("13870000141").get();
        tap(mainB, R.id.rl_mine);
        View count = mainB.findViewById(R.id.tv_mine_msg_count);
        LocalBackend.waitFor(() -> count.getVisibility() == View.VISIBLE);
        ViewGroup row = mainB.findViewById(R.id.rl_mine_msg);
        // The count's right edge may not pass the left edge of the row's last child.
        assertTrue(shown(count).getRight() <= row.getChildAt(row.getChildCount() - 1).getLeft());
    }

    @Test
    public void F2_aPrivateMessageReachesTheFriendWhoReadsAndAnswersIt() {
        String b = LocalBackend.signIn("13870000111");
        String a = LocalBackend.signIn("13870000110");
        friends(a, b);
        ActivityController<MainActivity> mainA = main("13870000110");
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        // The title shows B's nickname once loaded.
        LocalBackend.waitFor(() -> "用户0111".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        send(chat, "你好");
        assertTrue(lines(chat).contains("你好"));
        mainA.destroy();

        MainActivity mainB = main("13870000111").get();
        ConversationListActivity hub = openHub(mainB);
        ListView list = hubList(hub);
        View row = rowOf(list, a);
        // One unread message from A.
        assertEquals("1", text(row, R.id.rc_unread_count));
        // Opening the chat reads A's message. After refresh, the unread badge on A's row is
        // hidden.
        tapRow(list, at(list, a));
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
    public void F2_aPictureSentInAChatReachesTheFriendAsAFileTheyCanLoad() throws Exception {
        String b = LocalBackend.signIn("13870000131");
        String a = LocalBackend.signIn("13870000130");
        friends(a, b);
        ActivityController<MainActivity> mainA = main("13870000130");
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        // The picker's result is a content uri whose stream the shadow resolver serves from these
        // bytes.
        byte[] bytes = "a picture's bytes".getBytes("UTF-8");
        Uri uri = Uri.parse("content://media/external/images/media/sent");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(bytes));
        // 图片 asks for a picture, and answer returns the uri as the picker's result.
        tap(button(chatView(chat), "图片"));
        answer(chat, new Intent().setData(uri));
        assertTrue(lines(chat).contains("[图片]"));
        mainA.destroy();

        MainActivity mainB = main("13870000131").get();
        ConversationListActivity hub = openHub(mainB);
        ListView list = hubList(hub);
        tapRow(list, at(list, a));
        ConversationActivity seen = follow(hub, ConversationActivity.class);
        assertTrue(lines(seen).contains("[图片]"));
        // One-slot array that carries the latest message out of the callback. The cast below needs
        // onSuccess to have run by then.
        io.rong.imlib.model.Message[] got = new io.rong.imlib.model.Message[1];
        io.rong.imlib.RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, a, 1,
                new io.rong.imlib.RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(java.util.List<io.rong.imlib.model.Message> messages) {
                        got[0] = messages.get(0);
                    }

                    @Override
                    public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The image's remote uri must lie under the backend's files/ path and serve back exactly
        // the bytes that were sent.
        String url = String.valueOf(((io.rong.message.ImageMessage) got[0].getContent()).getRemoteUri());
        assertTrue(url, url.startsWith(LocalBackend.start().baseUrl() + "files/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            org.junit.Assert.assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void F2_anEmptyMessageIsNotSent() {
        String b = LocalBackend.signIn("13870000121");
        ActivityController<MainActivity> mainA = main("13870000120");
        ConversationActivity chat = chatWith(mainA.get(), Conversation.ConversationType.PRIVATE, b);
        // Whitespace only counts as empty, so no line is added.
        send(chat, "   ");
        assertEquals("", lines(chat));
    }

    /** Signs in and keeps the profile the way the login screen does. */
    private static String login(String phone) {
        // Besides signing in, this stores the nickname, avatar and full profile JSON.
        // String.valueOf stores "null" for a missing nickname or avatar rather than failing.
        String uid = LocalBackend.signIn(phone);
        ParamUserInfo who = new ParamUserInfo();
        who.setUid(uid);
        UserInfoEntity info = api().getUserInfo(who).blockingFirst().getResult();
        SpUtil.putString("userName", String.valueOf(info.getNickName()));
        SpUtil.putString("userImg", String.valueOf(info.getAvatarUrl()));
        SpUtil.putString("userInfo", new Gson().toJson(info));
        return uid;
    }

    private static ActivityController<MainActivity> mainAfterLogin(String phone) {
        // Same wait as main(), but with the profile stored first, for the QR and group-creation
        // tests.
        String uid = login(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LocalBackend.waitFor(() -> String.valueOf(RongIM.getInstance().getCurrentUserId()).startsWith("rc-" + uid + "-"));
        return main;
    }

    /** The hub's "+" menu item. */
    private static void menu(ConversationListActivity hub, int item) {
        // Opens the "+" popup, requires it to be showing, then taps the item inside its content
        // view.
        tap(hub, R.id.iv_nav_more);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        tap(pop.getContentView(), item);
    }

    private static void sleep(long ms) {
        // Waits in real time, not on the looper; an interrupt fails the test.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String groupChat(String owner, String... members) {
        // Creates a group named 三人组 owned by owner; the call's result is the id later used as the
        // chat target.
        ParamGroupChat p = new ParamGroupChat();
        p.setUid(owner);
        p.setGroupChatName("三人组");
        p.setMemberIds(java.util.Arrays.asList(members));
        return api().launchGroupChat(p).blockingFirst().getResult();
    }

    /** A picture in the device's gallery, as the picker hands it over. */
    private static Uri picture(String name, Bitmap bitmap) {
        // Encodes the bitmap as PNG at quality 100 and serves those bytes under a content uri
        // built from name, so a reader of the uri gets the same pixels.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    /** The picked answer to what from asked for last (the picker being the device's). */
    private static void answer(Activity from, Intent data) {
        // Replies RESULT_OK with data under the request code of the activity's last result
        // request. Callers tap the button that starts that request first.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, data);
        LocalBackend.waitFor(() -> true);
    }

    /** The scanner's album button. */
    private static TextView album(ScanActivity scan) {
        // Looks through the children of the content frame's first child for the one whose text is
        // 相册, and returns null if there is none.
        ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if ("相册".contentEquals(((TextView) root.getChildAt(i)).getText())) return (TextView) root.getChildAt(i);
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void F6_myQrCodeScannedByAnotherUserOpensAddFriend() throws Exception {
        String b = login("13870000141");
        MainActivity mainB = mainAfterLogin("13870000141").get();
        ConversationListActivity hubB = openHub(mainB);
        menu(hubB, R.id.tv_code);
        MyQRCodeActivity mine = follow(hubB, MyQRCodeActivity.class);
        ImageView code = mine.findViewById(R.id.iv_qs_code);
        // Waits until the image holds a bitmap the scanner's decoder can read.
        LocalBackend.waitFor(() -> code.getDrawable() instanceof BitmapDrawable
                && ScanActivity.decode(((BitmapDrawable) code.getDrawable()).getBitmap()) != null);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The code's text is a user profile in JSON whose uid is B's.
        assertEquals(b, String.valueOf(new Gson().fromJson(ScanActivity.decode(qr), UserInfoEntity.class).getUid()));
        // A signs in and scans B's code from the album.
        ConversationListActivity hub = scanned("13870000140", picture("qr", qr));

        AddFriendResultActivity result = follow(hub, AddFriendResultActivity.class);
        LocalBackend.waitFor(() -> "用户0141".equals(text(result.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals("来自扫一扫", text(result.getWindow().getDecorView(), R.id.tv_search_source));
    }

    /** The user signs in, and scans the picture from the album through the hub's "+" menu. */
    private static ConversationListActivity scanned(String phone, Uri png) {
        ConversationListActivity hub = openHub(mainAfterLogin(phone).get());
        // Camera and storage are granted before the scanner is opened from the menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(hub, R.id.tv_scan);
        ShadowActivity.IntentForResult scanning = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scanning.intent.getComponent().getClassName());
        ScanActivity scan = open(ScanActivity.class, scanning.intent);
        tap(album(scan));
        answer(scan, new Intent().setData(png));
        // The scanner finishes after reading a code; the current toast is added to the failure
        // message.
        assertTrue("scan: " + toast(), scan.isFinishing());
        // Hands the scanner's own result back to the hub, which then opens the screen for what was
        // scanned.
        shadowOf(hub).callOnActivityResult(scanning.requestCode, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return hub;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void F6_aGroupChatsQrCodeScannedOpensItsJoinScreen() throws Exception {
        String b = LocalBackend.signIn("13870000181");
        String a = login("13870000180");
        // The group starts with the owner and one member.
        String target = groupChat(a, b);
        ConversationActivity chat = chatWith(main("13870000180").get(), Conversation.ConversationType.GROUP, target);
        tap(chat, R.id.iv_right);
        GroupChatSettingActivity settings = follow(chat, GroupChatSettingActivity.class);
        LocalBackend.waitFor(() -> "三人组".equals(text(settings, R.id.tv_group_name)));
        tap(settings, R.id.rl_group_chat_qs_code);
        com.seltavex.topeducation.business.chat.setting.MyChatQRCodeActivity mine =
                follow(settings, com.seltavex.topeducation.business.chat.setting.MyChatQRCodeActivity.class);
        ImageView code = mine.findViewById(R.id.iv_qs_code);
        LocalBackend.waitFor(() -> code.getDrawable() instanceof BitmapDrawable
                && ScanActivity.decode(((BitmapDrawable) code.getDrawable()).getBitmap()) != null);

        ConversationListActivity hub = scanned("13870000182", picture("groupqr", ((BitmapDrawable) code.getDrawable()).getBitmap()));
        com.seltavex.topeducation.business.chat.setting.ChatQRCodeResultActivity join =
                follow(hub, com.seltavex.topeducation.business.chat.setting.ChatQRCodeResultActivity.class);
        LocalBackend.waitFor(() -> "三人组".equals(text(join, R.id.tv_groupName)));
        // (2): the owner and one member, before the third user joins.
        assertEquals("（2）", text(join, R.id.tv_groupNum));
        tap(join, R.id.tv_join_group);
        LocalBackend.waitFor(() -> shadowOf(join).peekNextStartedActivity().getData() != null); // after the album's pick
        ConversationActivity joined = follow(join, ConversationActivity.class);
        // Joining posts a notice that names the newcomer.
        LocalBackend.waitFor(() -> lines(joined).contains("用户0182通过扫码加入群聊"));
    }

    @Test
    public void F6_aPictureWithoutACodeSaysSo() throws Exception {
        // A blank 50×50 bitmap has no code in it, so the scanner toasts and stays open.
        Uri png = picture("blank", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        ScanActivity scan = open(ScanActivity.class);
        tap(album(scan));
        answer(scan, new Intent().setData(png));
        waitToast("未识别到二维码");
        assertTrue(!scan.isFinishing());
    }

    @Test
    public void F8_aGroupChatStartedWithTwoFriendsReachesThemAndTheirGroupList() {
        String b = LocalBackend.signIn("13870000151");
        String c = LocalBackend.signIn("13870000152");
        String a = LocalBackend.signIn("13870000150");
        // A is friends with both B and C, so the group picker lists two friends.
        friends(a, b);
        friends(a, c);
        MainActivity mainA = mainAfterLogin("13870000150").get();
        ConversationListActivity hub = openHub(mainA);
        menu(hub, R.id.tv_group_chat);
        SelectFriendActivity select = follow(hub, SelectFriendActivity.class);
        RecyclerView rv = select.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) == 2);
        // Confirming with nobody selected is refused.
        tap(select, R.id.tv_right_title);
        waitToast("请选择好友");
        tap(row(rv, 0));
        tap(row(rv, 1));
        // Idles the main looper for two seconds and waits a little over one second of real time
        // before confirming.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        sleep(1100);
        tap(select, R.id.tv_right_title);
        LocalBackend.waitFor(select::isFinishing);
        ConversationActivity group = follow(select, ConversationActivity.class);
        // The title starts with the creator's nickname, followed by the others.
        assertTrue(((TextView) group.findViewById(R.id.tv_title)).getText().toString().startsWith("用户0150、"));
        assertTrue(lines(group).contains("我创建了群聊，一起聊天吧"));

        MainActivity mainB = main("13870000151").get();
        ConversationListActivity hubB = openHub(mainB);
        // hubRow finds the contacts row whether the hub shows conversations or its empty view.
        tap(hubRow(hubB, R.id.rl_contact_friend));
        FriendListActivity contacts = follow(hubB, FriendListActivity.class);
        RecyclerView friendRows = contacts.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(friendRows) > 0);
        tap(row(friendRows, 0), R.id.rl_friend_circle);
        SelectCircleListActivity groups = follow(contacts, SelectCircleListActivity.class);
        RecyclerView groupRows = groups.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(groupRows) == 1);
        // (3): the creator and the two friends.
        assertEquals("(3)", text(row(groupRows, 0), R.id.tv_circleNum));
        tap(row(groupRows, 0));
        ConversationActivity chat = follow(groups, ConversationActivity.class);
        assertTrue(lines(chat).contains("我创建了群聊，一起聊天吧"));
        assertNotNull(mainB);
    }

    @Test
    public void F9_theOwnerRenamesTheGroupAndRemovesAMember() {
        String b = LocalBackend.signIn("13870000161");
        String c = LocalBackend.signIn("13870000162");
        String a = login("13870000160");
        String target = groupChat(a, b, c);
        MainActivity main = main("13870000160").get();
        ConversationActivity chat = chatWith(main, Conversation.ConversationType.GROUP, target);
        LocalBackend.waitFor(() -> "三人组".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        tap(chat, R.id.iv_right);
        GroupChatSettingActivity settings = follow(chat, GroupChatSettingActivity.class);
        RecyclerView members = settings.findViewById(R.id.recyclerView);
        // Three members plus the add and remove tiles make five rows, and the tiles are rows 3 and
        // 4.
        LocalBackend.waitFor(() -> count(members) == 5);
        assertEquals("添加", text(row(members, 3), R.id.tv_name));
        assertEquals("删除", text(row(members, 4), R.id.tv_name));

        tap(settings, R.id.rl_group_chat_name);
        ModifyChatGroupNameActivity rename = follow(settings, ModifyChatGroupNameActivity.class);
        // An empty name is refused.
        type(rename, R.id.et_remark, "");
        tap(rename, R.id.iv_right);
        waitToast("群昵称不能为空");
        type(rename, R.id.et_remark, "学习小组");
        tap(rename, R.id.iv_right);
        LocalBackend.waitFor(rename::isFinishing);
        LocalBackend.waitFor(() -> "学习小组".equals(((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString()));
        // The new name reaches both the settings screen and the open chat's title.
        assertEquals("学习小组", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        tap(row(members, 4));
        ChatGroupDelMemberActivity kick = follow(settings, ChatGroupDelMemberActivity.class);
        RecyclerView kickRows = kick.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(kickRows) == 2);
        // Picks C's row by uid, because the test does not rely on the order of the two rows.
        int at = c.equals(((FriendsEntity) ((BaseQuickAdapter<?, ?>) kickRows.getAdapter()).getItem(0)).getUid()) ? 0 : 1;
        tap(row(kickRows, at));
        tap(kick, R.id.iv_right);
        LocalBackend.waitFor(kick::isFinishing);
        // One member fewer leaves four rows.
        LocalBackend.waitFor(() -> count(members) == 4);
    }

    @Test
    public void F9_aMemberLeavesTheGroupAndItLeavesHisLists() {
        String b = LocalBackend.signIn("13870000171");
        String a = LocalBackend.signIn("13870000170");
        String target = groupChat(a, b);
        // B, a member and not the owner, is the one who leaves.
        MainActivity main = main("13870000171").get();
        ConversationActivity chat = chatWith(main, Conversation.ConversationType.GROUP, target);
        send(chat, "大家好");
        tap(chat, R.id.iv_right);
        GroupChatSettingActivity settings = follow(chat, GroupChatSettingActivity.class);
        RecyclerView members = settings.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(members) == 3);
        tap(settings, R.id.tv_clear_chat_history);
        // Clearing and leaving are both confirmed with the dialog's btn_clear button.
        tap(dialog(), R.id.btn_clear);
        waitToast("清空聊天成功");
        tap(settings, R.id.tv_chat_exit);
        tap(dialog(), R.id.btn_clear);
        LocalBackend.waitFor(settings::isFinishing);

        // After leaving, B's group list is empty and the hub has no row for the group.
        SelectCircleListActivity groups = open(SelectCircleListActivity.class);
        assertEquals(0, count(groups.findViewById(R.id.recyclerView)));
        ConversationListActivity hub = openHub(main);
        assertEquals(null, rowOf(hubList(hub), target));
    }
}
