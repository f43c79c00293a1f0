package com.seltavex.topeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltavex.topeducation.utils.DateUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What a user does on a screen, for every test: open screens, tap, type, read rows and toasts. The
 * screens are laid out at phone size (robolectric.properties), and a tap is refused on a view that a
 * user could not tap: not shown, 0 px high or wide, off the screen after scrolling to it, or with
 * neither a word nor an image on it or its children.
 */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper over a few frames, so that layout and posted work happen. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        LocalBackend.waitFor(() -> true);
        settle();
        return a;
    }

    /** The class an intent opens, also for the IM kit's rong:// addresses. */
    public static String target(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** The next activity of that class that the app starts (others started before it are skipped). */
    public static Intent started(Class<?> c) {
        Intent[] found = new Intent[1];
        LocalBackend.waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (c.getName().equals(target(i))) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the activity of that class that the app started last. */
    public static <T extends Activity> T follow(Class<T> c) {
        return open(c, started(c));
    }

    /** Opens the screen that {@code from} started next, checking that it is {@code c}. */
    public static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(c.getName(), target(next));
        return open(c, next);
    }

    public static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    public static void tap(Dialog d, int id) {
        tap(d.getWindow().getDecorView(), id);
    }

    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + name(root, id), v);
        tap(v);
    }

    /** Taps the view as a finger would, refusing one that a user could not see or tap. */
    public static void tap(View v) {
        shown(v);
        if (!showsSomething(v)) {
            throw new AssertionError(name(v) + " shows neither a word nor an image");
        }
        v.performClick();
        LocalBackend.waitFor(() -> true);
    }

    /** Types into a field: it must be a shown EditText. */
    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    public static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        assertNotNull("no view " + name(root, id), v);
        if (!(v instanceof EditText)) {
            throw new AssertionError(name(v) + " is no field a user can type into");
        }
        shown(v);
        ((EditText) v).setText(text);
    }

    /** Checks that the view is on the screen with room, scrolling to it as a user would. */
    public static View shown(View v) {
        settle();
        if (!v.isShown()) {
            throw new AssertionError(name(v) + " is not shown");
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
        }
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            settle();
            if (!v.getGlobalVisibleRect(r)) {
                throw new AssertionError(name(v) + " lies outside the screen");
            }
        }
        return v;
    }

    private static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().toString().trim().length() > 0
                    || (v instanceof EditText && t.getHint() != null && t.getHint().length() > 0)) {
                return true;
            }
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) {
                return true;
            }
        } else if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null || v.getBackground() != null;
        } else if (!(v instanceof ViewGroup)) {
            return v.getBackground() != null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsSomething(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row at that position, scrolled into view; the list must have room to show it. */
    public static View row(RecyclerView list, int position) {
        settle();
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " shown in " + name(list) + " (" + list.getWidth() + "x"
                + list.getHeight() + " px)", h);
        return h.itemView;
    }

    /** The row of a list that shows the text, scrolled into view as a user would; null if none does. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (withText(r, text) != null) {
                return r;
            }
        }
        return null;
    }

    /** The rows of data a list's adapter holds (not its header or empty view). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the newest toast, also when it is shown through a custom view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String s = ShadowToast.getTextOfLatestToast();
        if (s != null && !s.isEmpty()) {
            return s;
        }
        return firstText(t.getView());
    }

    public static void waitToast(String text) {
        LocalBackend.waitFor(() -> text.equals(toast()));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The visible texts under a view, joined by " | ". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The shown view whose text is exactly that, or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drawn up over the view from near its bottom to near its top, a step a frame, then lifted. */
    public static void pullUp(Activity a, View over) {
        Rect r = new Rect();
        over.getGlobalVisibleRect(r);
        float x = r.centerX(), y = r.bottom - 10;
        int dy = r.height() - 20;
        long t = android.os.SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int d = 20; d <= dy; d += 20) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + d, android.view.MotionEvent.ACTION_MOVE, x, y - d, 0));
            settle();
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + dy + 20, android.view.MotionEvent.ACTION_UP, x, y - dy, 0));
        // the screen animates to its end as the clock moves
        for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            settle();
        }
    }

    /** Lets the app's one-second double-tap guard pass, as a second's wait would. */
    public static void aSecondLater() {
        try {
            java.lang.reflect.Field f = DateUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at that position of a ListView (scrolled to), refusing it as tap(View) does. */
    public static void tapRow(android.widget.ListView list, int position) {
        settle();
        list.setSelection(position);
        settle();
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position + " shown in " + name(list), v);
        shown(v);
        if (!showsSomething(v)) {
            throw new AssertionError("row " + position + " of " + name(list) + " shows neither a word nor an image");
        }
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        LocalBackend.waitFor(() -> true);
    }

    /** Types into a field the code builds without an id: it must be a shown EditText. */
    public static void type(EditText field, String text) {
        shown(field);
        field.setText(text);
    }

    /** Types into a field key by key, as a keyboard sends them (a field without an id, or a watcher that reacts to each key). */
    public static void typeKeys(View field, String text) {
        if (!(field instanceof EditText)) {
            throw new AssertionError(name(field) + " is no field a user can type into");
        }
        shown(field);
        for (char c : text.toCharArray()) {
            ((EditText) field).getText().append(c);
        }
    }

    /**
     * Lets a pager's page change run its frames to the end, as the screen would after a tab tap or a
     * swipe (the JVM draws no frames, so the pager's scroller would stay at its start).
     */
    public static void pageTurned(androidx.viewpager.widget.ViewPager pager) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        settle();
    }

    private static String name(View root, int id) {
        return root.getResources().getResourceEntryName(id);
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : name(v, v.getId());
    }
}
