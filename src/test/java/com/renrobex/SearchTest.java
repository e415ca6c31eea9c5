/*
 * Drives SearchActivity against the shared catalogue server. open waits until the hot-word grid
 * has one row per adapter entry, and results waits the same way on the result grid before reading
 * each row's app name. The tests cover the hot-word colours, searching by tapping a hot word or
 * typing a keyword, an empty keyword sending nothing, and what back does. They also check that the
 * next search screen reuses hot words already fetched. Counting hits on /gc/home.ashx shows
 * whether a request actually went out.
 */
package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import catalogue.CatalogueServer;
import java.util.ArrayList;
import java.util.List;
import kf156.widget.CircularProgressBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.SoftwareItem;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The same instance the app talks to. Its hit counts add up over every test in the JVM, so
     * tests compare counts taken before and after rather than absolute numbers.
     */
    private final CatalogueServer server = CatalogueServer.shared();

    private SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView hot = activity.findViewById(R.id.hotwordsGridView);
        // The reply comes from another thread, so this waits for an adapter and also for every row
        // to be in the grid.
        idleUntil(() -> hot.getAdapter() != null && hot.getChildCount() == hot.getAdapter().getCount());
        return activity;
    }

    private static List<String> results(SearchActivity activity) {
        GridView grid = activity.findViewById(R.id.appGridView);
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appName)).getText().toString());
        }
        return names;
    }

    private static int background(View view) {
        // Hot-word cells have a plain colour background here; anything else would make this cast
        // fail the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void hotWordsInTheirColoursAndHotWordSearch() {
        SearchActivity activity = open();
        GridView hot = activity.findViewById(R.id.hotwordsGridView);
        // The server offers eight hot words, one child each.
        assertEquals(8, hot.getChildCount());
        TextView first = (TextView) hot.getChildAt(0);
        assertEquals("消除", first.getText().toString());
        assertEquals(Color.parseColor("#ff0000"), first.getCurrentTextColor());
        // Both colours come from the server's entry for this word, not from the layout.
        assertEquals(Color.parseColor("#ffeeee"), background(first));
        // "魔幻" comes with malformed colours: the layout's defaults stay.
        TextView bad = (TextView) hot.getChildAt(6);
        assertEquals("魔幻", bad.getText().toString());
        assertEquals(Color.parseColor("#333333"), bad.getCurrentTextColor());
        assertEquals(Color.parseColor("#EEEEEE"), background(bad));

        // Clicks position 1, the second hot word. The search then hides the hot words and shows
        // the result grid.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appGridView).getVisibility());
        assertEquals(List.of("极速跑酷", "忍者跑酷", "熊出没跑酷"), results(activity));
    }

    @Test
    public void typedKeywordSearchesAndEmptyKeywordSendsNothing() {
        SearchActivity activity = open();
        // Taken after open, so the hot-word request is already counted.
        int requests = server.hits("/gc/home.ashx");
        activity.findViewById(R.id.searchImg).performClick();
        // Waiting on the toast is what shows the click was handled at all.
        idleUntil(() -> "请输入关键词".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged count proves the empty keyword sent no request.
        assertEquals(requests, server.hits("/gc/home.ashx"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotwordsGridView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appGridView).getVisibility());

        ((EditText) activity.findViewById(R.id.editText)).setText("block");
        activity.findViewById(R.id.searchImg).performClick();
        assertEquals(List.of("Block Puzzle"), results(activity));
        GridView grid = activity.findViewById(R.id.appGridView);
        // The adapter holds the catalogue item itself, so its id 2004 comes straight from the
        // reply.
        assertEquals(2004, ((SoftwareItem) grid.getAdapter().getItem(0)).softId);
        // Each result carries its download button, in the state of an app not downloaded.
        assertEquals("下载", ((CircularProgressBar) grid.getChildAt(0).findViewById(R.id.appProgressBar)).getText());
    }

    @Test
    public void backLeavesResultsThenScreenAndHotWordsAreKept() {
        SearchActivity activity = open();
        // Counted after the hot words were fetched.
        int requests = server.hits("/gc/home.ashx");
        ((EditText) activity.findViewById(R.id.editText)).setText("象棋");
        activity.findViewById(R.id.searchImg).performClick();
        assertEquals(List.of("中国象棋"), results(activity));

        // The first back only leaves the results: hot words return and the screen stays open.
        activity.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotwordsGridView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appGridView).getVisibility());
        assertFalse(activity.isFinishing());
        // The second back, with no results shown, finishes the screen.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // The next search screen shows the hot words fetched before, without asking again.
        SearchActivity next = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView hot = next.findViewById(R.id.hotwordsGridView);
        // Only eight rows are awaited here; the words come without a new request.
        idleUntil(() -> hot.getChildCount() == 8);
        assertEquals("消除", ((TextView) hot.getChildAt(0)).getText().toString());
        // One more hit for the 象棋 search and none for the second screen's hot words. For example,
        // if the count was n after open, it is n + 1 now.
        assertEquals(requests + 1, server.hits("/gc/home.ashx"));
    }
}
