package com.seltavex.topeducation.business.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.home.HomeFragment;
import com.seltavex.topeducation.business.search.SearchActivity;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;
import com.seltavex.topeducation.widget.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** H1-H7: the home feed by column, the column manager, reading, comments, moderation, hot ranking, daily card. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    private StubServer server;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        server = LocalBackend.start();
    }

    // ------------------------------------------------------------------ helpers
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private static ArticleFragment shownColumn(HomeFragment home) {
        ViewPager pager = home.getView().findViewById(R.id.pager);
        if (pager.getAdapter() == null) return null;
        String col = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().get(pager.getCurrentItem()).getColumn();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment && col.equals(f.getArguments().getString("article_type"))) return (ArticleFragment) f;
        }
        return null;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /** Lays the view out on a phone-sized screen so that list rows exist. */
    private static <T extends View> T laid(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return open(intent);
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            LocalBackend.waitFor(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The text of the latest toast, plain or with the app's custom view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return texts(t.getView()).replace("|", "");
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity article(String newsId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("newsId", newsId));
    }

    private static View header(Activity detail) {
        RecyclerView rv = laid(list(detail.findViewById(R.id.refreshLayout)));
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayout();
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    private static List<JsonObject> where(List<JsonObject> l, String key, String value) {
        return l.stream().filter(o -> o.has(key) && value.equals(o.get(key).getAsString())).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ H1
    @Test
    public void H1_homeFeedShowsColumnsWithRecommendedPreselectedAndATapOpensTheArticle() {
        LocalBackend.signIn("13820000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        LocalBackend.waitFor(() -> shownColumn(home) != null && rows(list(shownColumn(home).getView())) > 1);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        HomeFragment.MyPagerAdapter adapter = (HomeFragment.MyPagerAdapter) pager.getAdapter();
        assertEquals("最新", adapter.getList().get(0).getColumn());
        assertEquals("推荐", adapter.getList().get(pager.getCurrentItem()).getColumn());

        RecyclerView rv = laid(list(shownColumn(home).getView()));
        assertTrue(rv.getChildCount() > 1);
        assertTrue(texts(rv), texts(rv).contains("高考志愿填报的五个常见误区"));
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("newsId").matches("\\d+"));
    }

    @Test
    public void H1_theLocalColumnShowsNewsOfTheStoredCityAndTheSecondServiceColumnLoadsToo() {
        SpUtil.putString("user_location", "北京市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(main);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null);
        List<String> cols = ((HomeFragment.MyPagerAdapter) pager.getAdapter()).getList().stream().map(c -> c.getColumn()).collect(Collectors.toList());
        pager.setCurrentItem(cols.indexOf("本地"));
        LocalBackend.waitFor(() -> shownColumn(home) != null && rows(list(shownColumn(home).getView())) > 0);
        String local = texts(laid(list(shownColumn(home).getView())));
        assertTrue(local, local.contains("北京市2024年中考招生政策解读"));
        assertFalse(local, local.contains("考研复习时间规划参考"));

        pager.setCurrentItem(cols.indexOf("升学")); // a cType 1 column, through the second base URL
        LocalBackend.waitFor(() -> shownColumn(home) != null && rows(list(shownColumn(home).getView())) > 0);
        assertTrue(texts(laid(list(shownColumn(home).getView()))).contains("北京市2024年中考招生政策解读"));
    }
}
