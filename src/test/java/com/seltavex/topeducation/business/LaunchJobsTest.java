/*
 * Drives the launcher and the first-run guide under Robolectric and checks which screen each
 * starts and which preference flags it stores. Every test starts LocalBackend first. The splash
 * screen reads three flags: with is_first_enter_app unset it shows the consent dialog, and with
 * all three flags set it skips both the dialog and the guide and opens MainActivity after a delay.
 */
package com.seltavex.topeducation.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seltavex.topeducation.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.business.guide.GuideActivity;
import com.seltavex.topeducation.utils.SpUpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** L1 privacy consent on first launch and L2 the first-run guide, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    @Before
    public void backend() {
        LocalBackend.start();
    }

    /**
     * Fails unless the newest alert dialog is still showing, so a dialog that was dismissed at
     * once does not count as the consent prompt.
     */
    private static AlertDialog consentDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingToThePrivacyTermsIsKeptAndOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = consentDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // Each bracketed title is six characters long, so the checks take [40, 46) and [47, 53),
        // with one character between the two titles.
        assertEquals("《用户协议》", text.substring(40, 46));
        assertEquals("《隐私政策》", text.substring(47, 53));

        // Goes through Ui.tap, so the agree button must be laid out, on screen and showing a word
        // before it is clicked.
        tap(dialog, R.id.bt_agree_enter);

        assertTrue(SpUpdateUtil.getBoolean("is_first_enter_app", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitingFinishesAndTheTermsComeBackOnTheNextLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Exiting must leave the flag unset and start nothing.
        tap(consentDialog(), R.id.tv_go_out);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SpUpdateUtil.getBoolean("is_first_enter_app", false));

        // A fresh launch reads the same unset flag, so the dialog must come back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        consentDialog();
    }

    @Test
    public void afterConsentAndGuideTheLauncherOpensMainAfterOneSecond() {
        // Setting all three flags stands for a user who has already agreed and finished the guide.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        SpUpdateUtil.putBoolean("is_guide_enter_app", true);
        SpUpdateUtil.putBoolean("is_guide_select_enter_app", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moving the main looper's clock by one second runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGuideSwipedToItsLastPageEntersMainAndIsNotShownAgain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_experience);
        View enter = guide.findViewById(R.id.bt_experience);
        assertEquals(3, pager.getAdapter().getCount());

        // setCurrentItem stands in for a swipe; the enter button stays hidden on pages 0 and 1.
        pager.setCurrentItem(1); // a swipe
        settle();
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        settle();
        // On the last page (index 2) the button appears and the page indicator is hidden.
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.indicator_container).getVisibility());

        tap(enter);
        assertTrue(SpUpdateUtil.getBoolean("is_guide_enter_app", false));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
