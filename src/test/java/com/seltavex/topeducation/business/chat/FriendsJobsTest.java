package com.seltavex.topeducation.business.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.friends.AddFriendListActivity;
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

    /** Opens the screen that from just started, checking that it is cls. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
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

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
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
        LocalBackend.waitFor(() -> "好友申请已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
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
        LocalBackend.waitFor(() -> count(list) > 1);
        View first = row(list, 1);
        assertTrue(text(first, R.id.tv_friend_name).length() > 0);
        first.performClick();
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("private", chat.getData().getLastPathSegment());
    }
}
