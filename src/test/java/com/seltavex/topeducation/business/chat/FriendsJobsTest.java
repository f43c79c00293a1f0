package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.friends.AddFriendListActivity;
import com.seltavex.topeducation.business.friends.FriendContactListActivity;
import com.seltavex.topeducation.business.friends.FriendsEntity;
import com.seltavex.topeducation.business.friends.search.FriendChatMsgSearchActivity;
import com.seltavex.topeducation.business.userpage.FriendRemarksActivity;
import com.seltavex.topeducation.business.userpage.UserInfoCardActivity;
import com.seltavex.topeducation.business.friends.AddFriendResultActivity;
import com.seltavex.topeducation.business.friends.FriendListActivity;
import com.seltavex.topeducation.business.friends.NewFriendListActivity;
import com.seltavex.topeducation.business.friends.SearchFriendActivity;
import com.seltavex.topeducation.net.HttpUtil;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F3 the friend list, F4 adding a friend, F7 accepting a request. Users 1387000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The screen an intent opens, also for the IM kit's rong:// addresses. */
    private static String target(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        return from().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static android.content.Context from() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that from just started, checking that it is cls. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), target(next));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The rows of data a list's adapter holds (not its header or empty view). */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the newest toast, also when it is shown through a custom view. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return firstText(toast.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = firstText(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A as 1387000a sends B a request through search; returns B's uid. */
    private static String requestThroughSearch(String aPhone, String bPhone, String note) {
        String b = LocalBackend.signIn(bPhone);
        LocalBackend.signIn(aPhone);
        AddFriendListActivity add = open(AddFriendListActivity.class);
        add.findViewById(R.id.rl_research).performClick();
        SearchFriendActivity search = follow(add, SearchFriendActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(bPhone);
        assertEquals(bPhone, text(search, R.id.tv_phone_number));
        search.findViewById(R.id.ll_search_tip).performClick();
        LocalBackend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        AddFriendResultActivity result = follow(search, AddFriendResultActivity.class);
        LocalBackend.waitFor(() -> text(result, R.id.tv_name).length() > 0);
        result.findViewById(R.id.rl_add_friend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(note);
        dialog.findViewById(R.id.btn_clear).performClick();
        LocalBackend.waitFor(() -> "好友申请已发送".equals(lastToast()));
        return b;
    }

    @Test
    public void F4_searchingAPhoneNumberSendsAFriendRequest() {
        requestThroughSearch("13870000001", "13870000002", "我是一号");
        LocalBackend.signIn("13870000002");
        NewFriendListActivity list = open(NewFriendListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        assertEquals("我是一号", text(row(rv, 0), R.id.tv_verify));
    }

    @Test
    public void F4_anUnknownNumberShowsTheNotFoundDialog() {
        LocalBackend.signIn("13870000003");
        SearchFriendActivity search = open(SearchFriendActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("13870009999");
        search.findViewById(R.id.ll_search_tip).performClick();
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear));
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void F7_acceptingARequestMakesBothFriendsAndF3_theListOpensTheChat() {
        requestThroughSearch("13870000004", "13870000005", "你好");
        String b = LocalBackend.signIn("13870000005");
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView rv = requests.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        row(rv, 0).findViewById(R.id.tv_state_add).performClick();
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_state_added).getVisibility());

        FriendListActivity friends = open(FriendListActivity.class);
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(list) > 0);
        View first = row(list, 1);
        assertTrue(text(first, R.id.tv_friend_name).length() > 0);
        first.performClick();
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), target(chat));
        assertEquals("private", chat.getData().getLastPathSegment());
    }

    /** The device's phone book, as the contacts provider answers it. */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> ENTRIES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] e : ENTRIES) cursor.addRow(new Object[]{e[0], e[1]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Makes a and b friends through the request and its acceptance; signs b in last. */
    private static void befriend(String aPhone, String bPhone) {
        requestThroughSearch(aPhone, bPhone, "");
        LocalBackend.signIn(bPhone);
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView rv = requests.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        row(rv, 0).findViewById(R.id.tv_state_add).performClick();
        LocalBackend.waitFor(() -> shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void F4_aRecommendedUserCanBeAskedFromTheAddFriendsScreen() {
        String b = LocalBackend.signIn("13870000011");
        LocalBackend.signIn("13870000010");
        AddFriendListActivity add = open(AddFriendListActivity.class);
        RecyclerView rv = add.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        int at = -1;
        for (int i = 0; i < count(rv); i++) {
            if (b.equals(((FriendsEntity) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(i)).getFid())) at = i;
        }
        assertTrue("recommended", at >= 0);
        View r = row(rv, at);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_state_add).getVisibility());
        r.findViewById(R.id.tv_state_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        LocalBackend.waitFor(() -> "好友申请已发送".equals(lastToast()));
    }

    @Test
    public void F5_registeredPhoneContactsAreOfferedAndCanBeAsked() {
        String b = LocalBackend.signIn("13870000021");
        LocalBackend.signIn("13870000020");
        PhoneBook.ENTRIES.clear();
        PhoneBook.ENTRIES.add(new String[]{"二十一", "+86 1387000-0021"});
        PhoneBook.ENTRIES.add(new String[]{"陌生人", "13870009998"});
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AddFriendListActivity add = open(AddFriendListActivity.class);
        add.findViewById(R.id.ll_contact).performClick();
        FriendContactListActivity contacts = follow(add, FriendContactListActivity.class);
        RecyclerView rv = contacts.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        assertEquals(1, count(rv));
        View r = row(rv, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_state_add).getVisibility());
        r.findViewById(R.id.tv_state_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("通讯录");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        LocalBackend.waitFor(() -> "好友申请已发送".equals(lastToast()));

        LocalBackend.signIn("13870000021");
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView reqs = requests.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(reqs) > 0);
        assertEquals("通讯录", text(row(reqs, 0), R.id.tv_verify));
    }

    @Test
    public void F5_aFriendAmongTheContactsShowsAsAdded() {
        befriend("13870000022", "13870000023");
        PhoneBook.ENTRIES.clear();
        PhoneBook.ENTRIES.add(new String[]{"二十二", "13870000022"});
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FriendContactListActivity contacts = open(FriendContactListActivity.class);
        RecyclerView rv = contacts.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_state_added).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_state_add).getVisibility());
    }

    @Test
    public void F10_searchingMyContactsFindsFriendsOnlyAndOpensTheirCard() {
        befriend("13870000030", "13870000031");
        LocalBackend.signIn("13870000032");
        LocalBackend.signIn("13870000031");
        FriendChatMsgSearchActivity search = open(FriendChatMsgSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("1387000003");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        RecyclerView friends = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(friends) > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals(1, count(friends));
        row(friends, 0).performClick();
        UserInfoCardActivity card = follow(search, UserInfoCardActivity.class);
        LocalBackend.waitFor(() -> card.findViewById(R.id.rl_sendMsg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void F11_aRemarkIsKeptAndAFriendCanBeRemoved() {
        befriend("13870000040", "13870000041");
        String a = LocalBackend.signIn("13870000040");
        LocalBackend.signIn("13870000041");
        UserInfoCardActivity card = Robolectric.buildActivity(UserInfoCardActivity.class,
                new Intent(from(), UserInfoCardActivity.class).putExtra("targetId", a)).setup().get();
        UserInfoCardActivity shown = card;
        LocalBackend.waitFor(() -> shown.findViewById(R.id.rl_del_friend).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.rl_add_friend).getVisibility());

        card.findViewById(R.id.rl_remark).performClick();
        FriendRemarksActivity remarks = follow(card, FriendRemarksActivity.class);
        remarks.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(() -> "备注不能为空".equals(lastToast()));
        ((EditText) remarks.findViewById(R.id.et_remark)).setText("老同学");
        remarks.findViewById(R.id.iv_right).performClick();
        LocalBackend.waitFor(remarks::isFinishing);
        assertEquals("老同学", text(card, R.id.tv_name));

        UserInfoCardActivity again = Robolectric.buildActivity(UserInfoCardActivity.class,
                new Intent(from(), UserInfoCardActivity.class).putExtra("targetId", a)).setup().get();
        LocalBackend.waitFor(() -> "老同学".equals(text(again, R.id.tv_name)));
        again.findViewById(R.id.rl_del_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        LocalBackend.waitFor(again::isFinishing);
        UserInfoCardActivity after = Robolectric.buildActivity(UserInfoCardActivity.class,
                new Intent(from(), UserInfoCardActivity.class).putExtra("targetId", a)).setup().get();
        LocalBackend.waitFor(() -> after.findViewById(R.id.rl_add_friend).getVisibility() == View.VISIBLE);
    }
}
