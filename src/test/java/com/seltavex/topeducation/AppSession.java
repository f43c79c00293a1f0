/*
 * Runs through the app's first start as one test. It starts the local backend, builds
 * SplashActivity, agrees to the dialog, follows each started activity with next, pages through the
 * guide, and then taps each MainActivity tab. Each step pumps the main looper through
 * LocalBackend.waitFor so that network answers get handled. print walks the visible view tree and
 * writes every non-empty text. shot draws the final screen into a bitmap, which the fixed
 * 360x640dp xhdpi configuration makes 720x1280 pixels, and NATIVE graphics mode lets it hold real
 * pixels.
 */
package com.seltavex.topeducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seltavex.topeducation.business.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One run of the app the way a user starts it: the stub backend, the launcher SplashActivity, the
 * privacy dialog (agree), the first-run guide swiped to its end, then MainActivity and its tabs. Prints
 * the visible texts of each screen and writes a PNG of the last one (-Dapp.shot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {
    @Test
    public void run() throws Exception {
        // The backend must start before any activity, because start sets app.domain and
        // app.imghost, which the app reads to reach it.
        System.out.println("backend: " + LocalBackend.start().baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is shown through looper work, so the test pumps the looper until a dialog
        // exists.
        LocalBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        print("privacy dialog", dialog);
        dialog.findViewById(R.id.bt_agree_enter).performClick();

        // The activity started by the agree button is built from its own intent, so it gets the
        // same extras the app put in.
        Activity guide = next(splash);
        ViewPager pager = guide.findViewById(R.id.vp_experience);
        // The guide is paged by the adapter's own count, so the test still reaches the last page
        // if the number of pages changes.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            // A condition that is always true just idles the main looper once, letting the page
            // change settle before printing.
            LocalBackend.waitFor(() -> true);
            print("guide page " + (i + 1), guide.getWindow().getDecorView());
        }
        guide.findViewById(R.id.bt_experience).performClick();

        Activity main = next(guide);
        // The list ends on rl_home again, so the screenshot shows the home tab after every other
        // tab has been visited.
        int[] tabs = {R.id.rl_home, R.id.rl_community, R.id.tv_classify, R.id.rl_msg, R.id.rl_mine, R.id.rl_home};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // The sleep gives background network threads time to answer before the looper is
            // pumped to deliver their results.
            Thread.sleep(300);
            LocalBackend.waitFor(() -> true);
            // rl_guide is an overlay that covers the screen when it is visible, so it is tapped
            // away before the texts are read.
            if (main.findViewById(R.id.rl_guide).getVisibility() == View.VISIBLE) {
                main.findViewById(R.id.rl_guide).performClick(); // the wiki tab's first-visit guide
            }
            print("main, tab " + main.getResources().getResourceEntryName(tab), main.getWindow().getDecorView());
        }
        shot(main.getWindow().getDecorView());
    }

    private static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so calling next twice on the same activity
        // moves on to the one after.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            // The class is looked up from the intent's component name. A started class that is not
            // an Activity fails here with a ClassCastException.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            LocalBackend.waitFor(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(String screen, View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        System.out.println("[" + screen + "]" + sb);
    }

    private static void texts(View v, StringBuilder sb) {
        // A GONE or INVISIBLE view hides its whole subtree, so nothing under it is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Every TextView counts, including buttons and EditTexts; empty texts add nothing.
        // Example: a dialog with a title and a button prints "[privacy dialog] | title | button".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    private static void shot(View root) throws Exception {
        // The app.shot system property overrides the default path.
        File file = new File(System.getProperty("app.shot", "target/screenshots/app.png"));
        // Going through the absolute path gives a parent even for a bare file name, whose relative
        // File has no parent.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size. A view that has not been laid out would
        // have width 0, which createBitmap rejects.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
