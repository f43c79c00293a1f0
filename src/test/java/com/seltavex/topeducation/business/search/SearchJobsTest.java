package com.seltavex.topeducation.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltavex.topeducation.LocalBackend;
import com.seltavex.topeducation.MainActivity;
import com.seltavex.topeducation.R;
import com.seltavex.topeducation.app.App;
import com.seltavex.topeducation.business.article.ArticleDetailActivity;
import com.seltavex.topeducation.business.communitycircle.CircleSearchActivity;
import com.seltavex.topeducation.business.home.HomeFragment;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** R1 search everything by tab, with hot list and history; R2 search circles (join) and their resources. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private StubServer server;

    @Before
    public void consentedAndBackend() {
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        server = LocalBackend.start();
    }

    private static <T extends View> T laid(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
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

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() != null ? texts(t.getView()).replace("|", "") : ShadowToast.getTextOfLatestToast();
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

    private static RecyclerView results(SearchActivity search, int tab) {
        ViewPager pager = search.findViewById(R.id.pager);
        Fragment f = ((SearchActivity.MyPagerAdapter) pager.getAdapter()).getList().get(tab);
        return f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    private static void search(Activity a, String words) {
        ((EditText) a.findViewById(R.id.et_search)).setText(words);
        a.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void R1_searchFromHomeFindsNewsAndOtherKindsByTabAndOpensTheArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBackend.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) f.getView().findViewById(R.id.rl_research).performClick();
        }
        SearchActivity search = (SearchActivity) open(shadowOf(main).getNextStartedActivity());
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> hot.getAdapter().getItemCount() > 1);
        ViewPager pager = search.findViewById(R.id.pager);
        LocalBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);

        search(search, "勾股定理");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_page).getVisibility());
        assertEquals(View.GONE, hot.getVisibility());
        LocalBackend.waitFor(() -> results(search, 0) != null && texts(laid(results(search, 0))).contains("勾股定理的五种证明"));

        search(search, "志愿填报");
        LocalBackend.waitFor(() -> texts(laid(results(search, 0))).contains("高考志愿填报的五个常见误区"));
        assertFalse(texts(results(search, 0)).contains("勾股定理"));
        laid(results(search, 0)).getChildAt(0).performClick();
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("newsId"));

        pager.setCurrentItem(3); // 快答: no news there
        LocalBackend.waitFor(() -> results(search, 3) != null);
        LocalBackend.waitFor(() -> true);
        assertFalse(texts(laid(results(search, 3))).contains("高考志愿填报"));
    }

    @Test
    public void R1_historyKeepsTheLastSixWordsNewestFirstAndAnEmptySearchShowsTheHotListAgain() {
        SearchActivity search = (SearchActivity) open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> hot.getAdapter().getItemCount() > 1);
        String[] words = {"一", "二", "三", "四", "五", "六", "七", "三"};
        for (String w : words) search(search, w);
        List<?> history = new Gson().fromJson(SpUtil.getString("search_history", ""), List.class);
        assertEquals(List.of("七", "六", "五", "四", "三", "二"), history);

        search(search, "");
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_page).getVisibility());

        // the history comes back on the next visit, and the delete icon clears it
        SearchActivity again = (SearchActivity) open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView hot2 = again.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> hot2.getAdapter().getItemCount() > 1);
        View head = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) hot2.getAdapter()).getHeaderLayout();
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_search_history).getVisibility());
        head.findViewById(R.id.iv_history_del).performClick();
        assertEquals("", SpUtil.getString("search_history", "x"));
        assertEquals(View.GONE, head.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void R2_circleSearchFindsCirclesToJoinAndResources() {
        String uid = LocalBackend.signIn("13820000021");
        server.publish("groups", "{\"id\": \"820001\", \"groupId\": \"820001\", \"uid\": \"1\", \"groupName\": \"几何教研圈\", \"summary\": \"初中几何教学\"}");
        server.publish("groups", "{\"id\": \"820002\", \"groupId\": \"820002\", \"uid\": \"1\", \"groupName\": \"英语角\", \"summary\": \"口语练习\"}");
        server.publish("res", "{\"id\": \"820011\", \"groupId\": \"820001\", \"uid\": \"1\", \"resName\": \"几何辅助线讲义\", \"resType\": 2, \"extName\": \"pdf\"}");
        Activity circles = open(new Intent(RuntimeEnvironment.getApplication(), CircleSearchActivity.class));

        search(circles, "");
        assertEquals("请输入搜索内容", toast());

        search(circles, "几何");
        RecyclerView found = circles.findViewById(R.id.container).findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> texts(laid(found)).contains("几何教研圈"));
        assertFalse(texts(found).contains("英语角"));
        found.getChildAt(0).findViewById(R.id.iv_group_join).performClick();
        LocalBackend.waitFor(() -> server.records("members").stream().anyMatch(m -> "820001".equals(m.get("groupId").getAsString()) && uid.equals(m.get("uid").getAsString())));

        circles.findViewById(R.id.tv_tab_res).performClick();
        LocalBackend.waitFor(() -> true);
        RecyclerView res = null;
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) circles).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) res = f.getView().findViewById(R.id.recyclerView);
        }
        RecyclerView shown = res;
        LocalBackend.waitFor(() -> texts(laid(shown)).contains("几何辅助线讲义"));
    }
}
