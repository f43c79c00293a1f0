/*
 * Tests MainActivity against the local backend with the consent flag set and the app initialised
 * before each test. They cover the IM connection and the two-press exit with a signed-in session,
 * clearing a session the server rejects, the fragment each tab shows together with its tab index,
 * and the message tab's badge for a pending friend request. shownTab finds the current tab as the
 * first fragment that is not hidden.
 */
package com.seltavex.topeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.seltavex.topeducation.business.classify.WikiFragment;
import com.seltavex.topeducation.business.home.HomeFragment;
import com.seltavex.topeducation.business.home.MineFragment;
import com.seltavex.topeducation.business.home.NewListVideoFragment;
import com.seltavex.topeducation.business.newCircle.HotSpotFragment;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.seltavex.topeducation.utils.UserRoleCheckUtil;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** M1 MainActivity's start work with a kept session, its tabs, and leaving with two back presses. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Before
    public void consentedAndBackend() {
        // MainActivity is reached only after the privacy consent, which starts the SDKs.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        // Setting the flag alone does not run the start work, so initAPP is called directly, as it
        // would be after consent.
        App.getInstance().initAPP();
        // The backend starts after initAPP, in the same order as the other test classes here.
        LocalBackend.start();
    }

    private static Fragment shownTab(MainActivity main) {
        // This relies on the manager holding the tab fragments with only the selected one not
        // hidden. It returns the first match, or null when all are hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startWithAKeptSessionConnectsImAndBackTwiceLeaves() {
        // signIn stores the token and userId in SpUtil, so the new MainActivity finds a kept
        // session.
        String uid = LocalBackend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The IM connection completes asynchronously, so the looper is pumped until the IM reports
        // a current user.
        LocalBackend.waitFor(() -> RongIM.getInstance().getCurrentUserId() != null);
        // The IM user id starts with "rc-", then the app's user id, then another "-".
        assertTrue(RongIM.getInstance().getCurrentUserId().startsWith("rc-" + uid + "-"));
        assertEquals(32, UserRoleCheckUtil.INSTANCE.getMobileId().length());

        // The first back press shows the exit toast and keeps the activity. The second press,
        // right after, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_out), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsClearedAndMainStartsAfresh() {
        // An unknown user id with a token the server does not accept stands for a session the
        // server no longer knows.
        SpUtil.putString("userId", "999999");
        SpUtil.putString("token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only the wait on userId is needed; by then the token has been cleared too, and the test
        // checks it.
        LocalBackend.waitFor(() -> SpUtil.getString("userId", "").isEmpty());
        assertEquals("", SpUtil.getString("token", ""));
        // After clearing the session, MainActivity starts itself again to begin afresh.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity main = open(MainActivity.class);
        // The home tab is shown first, at tab index 0.
        assertTrue(shownTab(main) instanceof HomeFragment);
        // Tabs and expected fragments are paired by position, and tab i is expected to report
        // index i + 1. Example: rl_msg is the second entry, so it expects HotSpotFragment at index
        // 2.
        int[] tabs = {R.id.rl_community, R.id.rl_msg, R.id.rl_mine, R.id.tv_classify};
        Class<?>[] screens = {NewListVideoFragment.class, HotSpotFragment.class, MineFragment.class, WikiFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shownTab(main)));
            assertEquals(i + 1, main.getTabIndex());
        }
    }

    @Test
    public void M1_theTabBarsBadgeShowsAPendingFriendRequest() {
        String b = LocalBackend.signIn("13800000011");
        com.seltavex.topeducation.business.friends.ParamRequestAddFriend req = new com.seltavex.topeducation.business.friends.ParamRequestAddFriend();
        // Signing in the sender replaces the stored session with the sender's, so the request goes
        // out as that user.
        req.setFromUserId(LocalBackend.signIn("13800000012"));
        req.setToUserId(b);
        req.setVerifyMsg("你好");
        com.seltavex.topeducation.net.HttpUtil.getInstance().getApiService().requestAddFriend(req).blockingFirst();
        // Signing in the receiver again puts that user's session back before MainActivity opens,
        // so the badge is shown to the receiver.
        LocalBackend.signIn("13800000011");

        MainActivity main = open(MainActivity.class);
        android.view.View badge = main.findViewById(R.id.rl_msg).findViewById(R.id.tv_msg_count);
        // The badge becomes visible only after the app has fetched the pending request from the
        // backend.
        LocalBackend.waitFor(() -> badge.getVisibility() == android.view.View.VISIBLE);
        shown(badge);
    }
}
