/*
 * Robolectric tests that drive the app's friend screens against LocalBackend, from sending a
 * friend request to accepting it, matching phone contacts, searching friends and editing or
 * removing one. Each test signs users in by phone number through LocalBackend.signIn, which
 * returns the user's uid, and the user signed in last is the one the screens act as. The shared
 * helpers requestThroughSearch and befriend chain search, request and acceptance. PhoneBook
 * answers contacts queries from the static ENTRIES list, which the contacts tests clear and refill
 * before they register the provider.
 */
package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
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
import com.seltavex.topeducation.utils.SpUpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** F3 the friend list, F4 adding a friend, F7 accepting a request. Users 1387000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    @Before
    public void consentedAndBackend() {
        // The first-entry flag is written before initAPP runs, so whatever initAPP reads already
        // sees it set. The backend is started last, before any test opens a screen.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        LocalBackend.start();
    }

    /**
     * Application context that the tests use to build the intents they pass to open.
     */
    private static android.content.Context from() {
        return RuntimeEnvironment.getApplication();
    }

    /** Mine tab, then its messages row: the messages hub. */
    private static ConversationListActivity hub() {
        // MainActivity is opened fresh on each call, so every hub is reached through the Mine tab
        // and its messages row.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_msg);
        return follow(main, ConversationListActivity.class);
    }

    /** The hub's row with that id: in the list's header, or in the empty view while there is no conversation. */
    private static View hubRow(ConversationListActivity hub, int id) {
        // The hub holds a fragment in R.id.container, and that fragment holds the
        // ConversationListFragment in its own child container of the same id, so the lookup goes
        // two fragment managers deep.
        ListView list = ((io.rong.imkit.fragment.ConversationListFragment) hub.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentById(R.id.container)).getListView();
        // While there is no conversation the list shows its empty view, so the row is searched for
        // in whichever of the two is showing.
        return (list.getEmptyView().isShown() ? list.getEmptyView() : list).findViewById(id);
    }

    /** A as 1387000a sends B a request through search; returns B's uid. */
    private static String requestThroughSearch(String aPhone, String bPhone, String note) {
        // B signs in first so that the backend knows B and its uid is captured. A signs in after
        // B, so the search and the request run as A.
        String b = LocalBackend.signIn(bPhone);
        LocalBackend.signIn(aPhone);
        AddFriendListActivity add = open(AddFriendListActivity.class);
        tap(add, R.id.rl_research);
        SearchFriendActivity search = follow(add, SearchFriendActivity.class);
        type(search, R.id.et_search, bPhone);
        // Before anything is searched, the tip row already echoes the typed number.
        assertEquals(bPhone, text(search, R.id.tv_phone_number));
        tap(search, R.id.ll_search_tip);
        // The search answer arrives asynchronously; the result screen can only be followed once
        // its start has been queued.
        LocalBackend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        AddFriendResultActivity result = follow(search, AddFriendResultActivity.class);
        // An empty name means the result screen has not yet loaded B's profile, and tapping add
        // before then would act on no data.
        LocalBackend.waitFor(() -> text(result, R.id.tv_name).length() > 0);
        tap(result, R.id.rl_add_friend);
        // The add button opens a dialog whose et_input carries the request note. Its btn_clear
        // confirms the request, which the sent toast then proves.
        Dialog dialog = dialog();
        type(dialog.getWindow().getDecorView(), R.id.et_input, note);
        tap(dialog, R.id.btn_clear);
        waitToast("好友申请已发送");
        return b;
    }

    @Test
    public void F4_searchingAPhoneNumberSendsAFriendRequest() {
        // A requests B with a note. B then signs in, and the note must appear on B's first request
        // row.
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
        type(search, R.id.et_search, "13870009999");
        tap(search, R.id.ll_search_tip);
        // dialog() is read again on each poll, because no dialog exists until the backend answers
        // that the number is unknown.
        LocalBackend.waitFor(() -> dialog() != null && dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.btn_clear));
        tap(dialog(), R.id.btn_clear);
        // Dismissing the not-found dialog must not start any screen, and in particular no result
        // screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void F7_acceptingARequestMakesBothFriendsAndF3_theListOpensTheChat() {
        requestThroughSearch("13870000004", "13870000005", "你好");
        String b = LocalBackend.signIn("13870000005");
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView rv = requests.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        // Accepting on the request row is expected to flip the row to its added state at once,
        // without waiting for the backend.
        tap(row(rv, 0), R.id.tv_state_add);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_state_added).getVisibility());

        ConversationListActivity hub = hub();
        tap(hubRow(hub, R.id.rl_contact_friend));
        FriendListActivity friends = follow(hub, FriendListActivity.class);
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(list) > 0);
        // Index 1, not 0, is read as the friend's row; the test asserts that it carries a name.
        View first = row(list, 1);
        assertTrue(text(first, R.id.tv_friend_name).length() > 0);
        tap(first);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), target(chat));
        // The chat intent's data URI ends with the conversation type, so "private" here marks a
        // one-to-one chat.
        assertEquals("private", chat.getData().getLastPathSegment());
    }

    /** The device's phone book, as the contacts provider answers it. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static and shared by every test in the class, which is why each contacts test clears it
         * before adding its own entries.
         */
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
            // The provider only answers queries; its type, insert, delete and update methods
            // report nothing and change nothing.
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
        // The request goes out with an empty note, because only the friendship matters to the
        // callers.
        requestThroughSearch(aPhone, bPhone, "");
        LocalBackend.signIn(bPhone);
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView rv = requests.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        tap(row(rv, 0), R.id.tv_state_add);
        // Waits until the accept tap's work on the main looper has drained, so the friendship is
        // settled before the caller opens other screens.
        LocalBackend.waitFor(() -> shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    @Test
    public void F4_aRecommendedUserCanBeAskedFromTheAddFriendsScreen() {
        // B is registered so that the recommendations can include B. A signs in last and browses.
        String b = LocalBackend.signIn("13870000011");
        LocalBackend.signIn("13870000010");
        AddFriendListActivity add = open(AddFriendListActivity.class);
        RecyclerView rv = add.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        int at = -1;
        // Finds B's row by matching each item's fid with B's uid. If B is missing, at stays -1 and
        // the assert below fails.
        for (int i = 0; i < count(rv); i++) {
            if (b.equals(((FriendsEntity) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(i)).getFid())) at = i;
        }
        assertTrue("recommended", at >= 0);
        View r = row(rv, at);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_state_add).getVisibility());
        tap(r, R.id.tv_state_add);
        // No note is typed here; confirming the empty dialog still sends the request.
        tap(dialog(), R.id.btn_clear);
        waitToast("好友申请已发送");
    }

    @Test
    public void F5_registeredPhoneContactsAreOfferedAndCanBeAsked() {
        String b = LocalBackend.signIn("13870000021");
        LocalBackend.signIn("13870000020");
        PhoneBook.ENTRIES.clear();
        // The first entry is B's number written with a country prefix, spaces and a dash. The
        // second is a number no user has.
        PhoneBook.ENTRIES.add(new String[]{"二十一", "+86 1387000-0021"});
        PhoneBook.ENTRIES.add(new String[]{"陌生人", "13870009998"});
        // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
        // PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AddFriendListActivity add = open(AddFriendListActivity.class);
        tap(add, R.id.ll_contact);
        FriendContactListActivity contacts = follow(add, FriendContactListActivity.class);
        RecyclerView rv = contacts.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        // Exactly one row: the formatted number is matched to B, and the unregistered number is
        // not offered.
        assertEquals(1, count(rv));
        View r = row(rv, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_state_add).getVisibility());
        tap(r, R.id.tv_state_add);
        type(dialog().getWindow().getDecorView(), R.id.et_input, "通讯录");
        tap(dialog(), R.id.btn_clear);
        waitToast("好友申请已发送");

        // B signs in to check that the note typed on the contact row came through.
        LocalBackend.signIn("13870000021");
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView reqs = requests.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(reqs) > 0);
        assertEquals("通讯录", text(row(reqs, 0), R.id.tv_verify));
    }

    @Test
    public void F5_aFriendAmongTheContactsShowsAsAdded() {
        // befriend leaves the number ending 23 signed in, so the phone book below lists that
        // user's friend.
        befriend("13870000022", "13870000023");
        PhoneBook.ENTRIES.clear();
        PhoneBook.ENTRIES.add(new String[]{"二十二", "13870000022"});
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FriendContactListActivity contacts = open(FriendContactListActivity.class);
        RecyclerView rv = contacts.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(rv) > 0);
        LocalBackend.waitFor(() -> row(rv, 0).findViewById(R.id.tv_state_added).getVisibility() == View.VISIBLE); // once the friendship's answer is in
        // A contact who is already a friend shows the added state and never the add button.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_state_add).getVisibility());
    }

    @Test
    public void F10_searchingMyContactsFindsFriendsOnlyAndOpensTheirCard() {
        befriend("13870000030", "13870000031");
        // The number ending 32 is registered but befriends nobody, so it also matches the search
        // prefix without being a friend. The number ending 31 signs in last to search.
        LocalBackend.signIn("13870000032");
        LocalBackend.signIn("13870000031");
        ConversationListActivity hub = hub();
        tap(hub, R.id.rl_research);
        FriendChatMsgSearchActivity search = follow(hub, FriendChatMsgSearchActivity.class);
        // The prefix matches the numbers ending 30, 31 and 32, but only the friend ending 30 is
        // expected (count 1 below).
        type(search, R.id.et_search, "1387000003");
        // Moves the main-looper clock a second so that delayed work after typing, such as the
        // search, gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        RecyclerView friends = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> count(friends) > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals(1, count(friends));
        tap(row(friends, 0));
        UserInfoCardActivity card = follow(search, UserInfoCardActivity.class);
        LocalBackend.waitFor(() -> card.findViewById(R.id.rl_sendMsg).getVisibility() == View.VISIBLE);
        type(search, R.id.et_search, "13879999999");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // A number matching nobody must hide the result list again.
        LocalBackend.waitFor(() -> !friends.isShown());
    }

    @Test
    public void F11_aRemarkIsKeptAndAFriendCanBeRemoved() {
        befriend("13870000040", "13870000041");
        // A's uid is captured for the card intents; the number ending 41 signs in last and views
        // A's card.
        String a = LocalBackend.signIn("13870000040");
        LocalBackend.signIn("13870000041");
        UserInfoCardActivity card = open(UserInfoCardActivity.class,
                new Intent(from(), UserInfoCardActivity.class).putExtra("targetId", a));
        UserInfoCardActivity shown = card;
        LocalBackend.waitFor(() -> shown.findViewById(R.id.rl_del_friend).getVisibility() == View.VISIBLE);
        // Between friends the card offers delete and hides add.
        assertEquals(View.GONE, card.findViewById(R.id.rl_add_friend).getVisibility());

        tap(card, R.id.rl_remark);
        FriendRemarksActivity remarks = follow(card, FriendRemarksActivity.class);
        // Saving an empty remark is refused with a toast, and the screen stays open.
        tap(remarks, R.id.iv_right);
        waitToast("备注不能为空");
        type(remarks, R.id.et_remark, "老同学");
        tap(remarks, R.id.iv_right);
        LocalBackend.waitFor(remarks::isFinishing);
        // After the remark screen closes, the card already shows the remark in place of the name.
        assertEquals("老同学", text(card, R.id.tv_name));

        // A freshly opened card must still show the remark, which shows that the backend stored
        // it.
        UserInfoCardActivity again = open(UserInfoCardActivity.class,
                new Intent(from(), UserInfoCardActivity.class).putExtra("targetId", a));
        LocalBackend.waitFor(() -> "老同学".equals(text(again, R.id.tv_name)));
        tap(again, R.id.rl_del_friend);
        // Confirming deletion closes the card, and a new card for A then offers add again.
        tap(dialog(), R.id.btn_clear);
        LocalBackend.waitFor(again::isFinishing);
        UserInfoCardActivity after = open(UserInfoCardActivity.class,
                new Intent(from(), UserInfoCardActivity.class).putExtra("targetId", a));
        LocalBackend.waitFor(() -> after.findViewById(R.id.rl_add_friend).getVisibility() == View.VISIBLE);
    }
}
