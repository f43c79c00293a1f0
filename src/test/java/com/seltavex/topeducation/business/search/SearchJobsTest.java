/*
 * Robolectric tests that drive the main app's search screen and its circle search against a local
 * stub backend, checking what each screen shows and what the backend records. Each test first
 * stores the first-enter flag, initialises the app and starts LocalBackend, keeping the returned
 * StubServer so a test can publish groups and resources and later read back the records the app
 * wrote. The helpers build on one another: search types a word and taps the search button,
 * fromHome reaches the search screen from the home bar and waits for its hot list, results finds
 * one tab's result list through the pager adapter, and shownRows flattens a list into one string
 * for contains checks. Results arrive asynchronously, so every check on them is wrapped in
 * LocalBackend.waitFor.
 */
package com.seltavex.topeducation.business.search;

import static com.seltavex.topeducation.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.seltavex.topeducation.business.home.MinePageActivity;
import com.seltavex.topeducation.utils.SpUpdateUtil;
import com.seltavex.topeducation.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** R1 search everything by tab, with hot list and history; R2 search circles (join) and their resources. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Replaced in every setup run, so data published through it belongs to the current test's
     * backend only.
     */
    private StubServer server;

    @Before
    public void consentedAndBackend() {
        // Stored before initAPP so that initialisation already finds the flag set.
        SpUpdateUtil.putBoolean("is_first_enter_app", true);
        App.getInstance().initAPP();
        server = LocalBackend.start();
    }

    /**
     * Reaches the tab's fragment through the pager adapter's own list; tab is its index there, and
     * R1 reads index 0 for the first tab and index 3 for the 快答 tab. It returns null while that
     * fragment has no view yet, which is why callers test for null inside waitFor before reading
     * rows.
     */
    private static RecyclerView results(SearchActivity search, int tab) {
        ViewPager pager = search.findViewById(R.id.pager);
        Fragment f = ((SearchActivity.MyPagerAdapter) pager.getAdapter()).getList().get(tab);
        // The result list is looked up inside the fragment's view, not the activity's, because the
        // activity has its own recyclerView id for the hot list.
        return f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    private static void search(Activity a, String words) {
        // Typing replaces the box's text and the tap then searches, so each call searches exactly
        // the given word, and the empty string searches nothing.
        type(a, R.id.et_search, words);
        tap(a, R.id.tv_search);
    }

    /** The home tab's search bar, its screen once the hot list has loaded. */
    private static SearchActivity fromHome() {
        tap(open(MainActivity.class), R.id.rl_research);
        SearchActivity search = follow(SearchActivity.class);
        // The hot list's adapter also carries the history header (read through getHeaderLayout in
        // the history test), so waiting past one item means at least one hot entry has arrived.
        LocalBackend.waitFor(() -> ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
        return search;
    }

    /** The rows a list shows once laid out, scrolled from the top. */
    private static String shownRows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Row texts are joined with no separator, so callers only test with contains; a word
        // matches if it appears in any row, and a list with no rows gives the empty string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) sb.append(texts(row(list, i)));
        return sb.toString();
    }

    @Test
    public void R1_searchFromHomeFindsNewsAndOtherKindsByTabAndOpensTheArticle() {
        SearchActivity search = fromHome();
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        ViewPager pager = search.findViewById(R.id.pager);
        // The six tab pages come from the backend, so the pager is only checked once its adapter
        // reports all six.
        LocalBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);

        search(search, "勾股定理");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_page).getVisibility());
        // A search swaps the hot list for the result page, and the empty-word search in the
        // history test swaps them back.
        assertEquals(View.GONE, hot.getVisibility());
        LocalBackend.waitFor(() -> results(search, 0) != null && shownRows(results(search, 0)).contains("勾股定理的五种证明"));

        search(search, "志愿填报");
        LocalBackend.waitFor(() -> shownRows(results(search, 0)).contains("高考志愿填报的五个常见误区"));
        // The second word's results replace the first word's rather than being added below them.
        assertFalse(shownRows(results(search, 0)).contains("勾股定理"));
        tap(row(results(search, 0), 0));
        Intent article = started(ArticleDetailActivity.class);
        // The article id reaches the detail screen as the string extra newsId; 101 is the id of
        // the first row found for this word.
        assertEquals("101", article.getStringExtra("newsId"));

        search(search, "课间"); // a hot-spot article opens too
        LocalBackend.waitFor(() -> shownRows(results(search, 0)).contains("课间15分钟，孩子们去哪儿了"));
        // Lets a second pass after the earlier row tap, as the wiki grid test does because taps
        // within a second of the last one are ignored.
        aSecondLater();
        // This row is picked by its text rather than its position, and it opens a different detail
        // screen from the first article.
        tap(row(results(search, 0), "课间15分钟，孩子们去哪儿了"));
        com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity read =
                follow(com.seltavex.topeducation.business.classify.detail.ArticleClassifyDetailActivity.class);
        LocalBackend.waitFor(() -> withText(read.getWindow().getDecorView(), "课间15分钟，孩子们去哪儿了") != null);
        // Searching again after the detail screen shows that the search screen still works after
        // being left for another screen.
        search(search, "志愿填报");
        LocalBackend.waitFor(() -> shownRows(results(search, 0)).contains("高考志愿填报的五个常见误区"));

        // The tab is chosen by tapping its label in the indicator, not by setting the pager
        // directly, so the tab's own click handling is exercised.
        tap(withText(search.findViewById(R.id.magicIndicator), "快答")); // no news there
        LocalBackend.waitFor(() -> results(search, 3) != null);
        LocalBackend.waitFor(() -> true);
        // A negative check: the question tab holds no news, so the word must not appear among its
        // rows.
        assertFalse(shownRows(results(search, 3)).contains("高考志愿填报"));
    }

    @Test
    public void R1_historyKeepsTheLastSixWordsNewestFirstAndAnEmptySearchShowsTheHotListAgain() {
        SearchActivity search = open(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> hot.getAdapter().getItemCount() > 1);
        // Eight searches where the last repeats a word. After 一 to 六 the history is 六 五 四 三 二 一; 七
        // pushes 一 out, giving 七 六 五 四 三 二; the repeated 三 neither moves to the front nor adds a
        // second entry, so the list stays the same.
        String[] words = {"一", "二", "三", "四", "五", "六", "七", "三"};
        for (String w : words) search(search, w);
        // The history is stored in preferences as a JSON array and parsed with Gson; an empty
        // stored value would parse to null, not an empty list.
        List<?> history = new Gson().fromJson(SpUtil.getString("search_history", ""), List.class);
        assertEquals(List.of("七", "六", "五", "四", "三", "二"), history);

        // Searching an empty word brings back the hot list instead of a result page.
        search(search, "");
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_page).getVisibility());

        // the history comes back on the next visit, and the delete icon clears it
        SearchActivity again = open(SearchActivity.class);
        // A fresh search screen reads the stored history back, which is why the header shows the
        // history block again.
        RecyclerView hot2 = again.findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> hot2.getAdapter().getItemCount() > 1);
        // History chips and the delete icon live in the adapter's header layout, not in the
        // activity's own views.
        View head = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) hot2.getAdapter()).getHeaderLayout();
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_search_history).getVisibility());
        tap(head, R.id.iv_history_del);
        // The default x tells a key that was removed apart from one set to an empty string: after
        // delete the key holds exactly the empty string.
        assertEquals("", SpUtil.getString("search_history", "x"));
        assertEquals(View.GONE, head.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void R1_aSeventhWordLeavesSixHistoryChipsAndTheLastOneSearchesItsWord() {
        SearchActivity search = fromHome();
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        // Seven words, one more than the history keeps, so the oldest word 一 is dropped.
        for (String w : new String[]{"一", "二", "三", "四", "五", "六", "七"}) search(search, w);
        // The clear icon returns to the hot list, whose header shows the chips.
        tap(search, R.id.iv_search_clear);
        ViewGroup chips = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) hot.getAdapter()).getHeaderLayout().findViewById(R.id.tag_fl);
        // Six chips, newest first, from 七 down to 二; the leading separator comes before the first
        // chip's text.
        assertEquals(" | 七 | 六 | 五 | 四 | 三 | 二", texts(chips));
        // Child 5 is the sixth and oldest chip, 二; tapping it fills the box with its word and
        // opens the result page.
        tap(chips.getChildAt(5));
        assertEquals("二", ((TextView) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_page).getVisibility());
    }

    @Test
    public void R2_scrollingToTheEndOfTheFoundCirclesAddsTheNextPage() {
        LocalBackend.signIn("13820000022");
        // Eleven circles sharing one name prefix, with ids ending 0 to 10, so one search matches
        // all of them.
        for (int i = 0; i < 11; i++)
            server.publish("groups", "{\"id\": \"82010" + i + "\", \"groupId\": \"82010" + i + "\", \"uid\": \"1\", \"groupName\": \"书法圈" + i + "\"}");
        CircleSearchActivity circles = open(CircleSearchActivity.class);
        search(circles, "书法圈");
        RecyclerView found = circles.findViewById(R.id.container).findViewById(R.id.recyclerView);
        // The first page holds ten circles, so the eleventh can only appear after the next page is
        // loaded.
        LocalBackend.waitFor(() -> count(found) == 10);
        // Scrolling to the end of the list asks for the next page: ten plus one gives the eleven
        // awaited next.
        pullUp(circles, found);
        LocalBackend.waitFor(() -> count(found) == 11);
    }

    @Test
    public void R2_circleSearchFindsCirclesToJoinAndResources_andAWordWithNoResourcesEmptiesThem() {
        // The returned uid is kept to match the membership record written when the circle is
        // joined.
        String uid = LocalBackend.signIn("13820000021");
        // Two circles, only the first matching the search word, and one resource owned by that
        // first circle.
        server.publish("groups", "{\"id\": \"820001\", \"groupId\": \"820001\", \"uid\": \"1\", \"groupName\": \"几何教研圈\", \"summary\": \"初中几何教学\"}");
        server.publish("groups", "{\"id\": \"820002\", \"groupId\": \"820002\", \"uid\": \"1\", \"groupName\": \"英语角\", \"summary\": \"口语练习\"}");
        server.publish("res", "{\"id\": \"820011\", \"groupId\": \"820001\", \"uid\": \"1\", \"resName\": \"几何辅助线讲义\", \"resType\": 2, \"extName\": \"pdf\"}");
        // Reaches circle search the way a user does, through the mine tab, the circle entry and
        // the search icon on that page.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.rl_mine);
        tap(main, R.id.rl_mine_circle);
        MinePageActivity home = follow(MinePageActivity.class);
        tap(home, R.id.iv_research_nav);
        CircleSearchActivity circles = follow(CircleSearchActivity.class);

        // An empty word is refused with a toast before any search is sent.
        search(circles, "");
        assertEquals("请输入搜索内容", toast());

        search(circles, "几何");
        RecyclerView found = circles.findViewById(R.id.container).findViewById(R.id.recyclerView);
        LocalBackend.waitFor(() -> shownRows(found).contains("几何教研圈"));
        assertFalse(shownRows(found).contains("英语角"));
        // The join icon sits in the first row; joining is checked on the backend as a membership
        // record with this circle's id and the signed-in uid.
        tap(row(found, 0).findViewById(R.id.iv_group_join));
        LocalBackend.waitFor(() -> server.records("members").stream().anyMatch(m -> "820001".equals(m.get("groupId").getAsString()) && uid.equals(m.get("uid").getAsString())));

        tap(circles, R.id.tv_tab_res);
        RecyclerView res = null;
        // The resource tab is a fragment; the loop keeps the list of the last fragment that is not
        // hidden, and res stays null if every fragment is hidden.
        for (Fragment f : circles.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) res = f.getView().findViewById(R.id.recyclerView);
        }
        // A final copy, needed because the waitFor lambdas below can only read effectively final
        // locals.
        RecyclerView shown = res;
        LocalBackend.waitFor(() -> shownRows(shown).contains("几何辅助线讲义"));
        // Each resource row names the circle it comes from.
        assertTrue(shownRows(shown).contains("来源：几何教研圈"));

        // The new word also applies to the resource tab; the matching circle owns no resources, so
        // the list empties to zero rows.
        search(circles, "英语");
        LocalBackend.waitFor(() -> count(shown) == 0);
    }
}
