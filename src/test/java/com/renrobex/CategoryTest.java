/*
 * Robolectric tests of the category screens against the shared CatalogueServer. The first test
 * drives the sort tab of MainActivity and checks that its sections together list every id
 * server.ids(220) returns, in order, and open the detail and SortActivity screens. The others open
 * SortActivity, mostly through open with action 221 and sortId 21, and check sub-category tabs,
 * paging by pull-up and pull-down, empty replies and missing extras. Each waits with idleUntil for
 * asynchronous loads before asserting.
 */
package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static com.renrobex.TestXbdApplication.serve;
import static com.renrobex.TestXbdApplication.url;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import catalogue.CatalogueServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sun.net.httpserver.HttpServer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import kf156.widget.FullGridView;
import kf156.widget.TabBtn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.CategoryDetailResponse;
import unnamed.SoftwareItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough that all sections are laid out
public class CategoryTest {
    private final CatalogueServer server = CatalogueServer.shared();

    @Test
    public void sortTabShowsSectionsAndOpensAppAndCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        ((TabBtn) tabs.getChildAt(3)).performClick();
        SortView sort = (SortView) main.pages[0].getChildAt(1); // after 最新, the one page built so far
        ListView list = sort.listView.getRefreshableView();
        idleUntil(() -> list.getChildCount() == 5); // the pull header, three sections, the pull footer
        List<Integer> ids = server.ids(220);
        String[] titles = {"休闲益智", "动作射击", "角色扮演"};
        // first counts the apps shown by earlier sections, so item j of section i must be id first
        // + j; if the first grid held 6 apps, the second section would start at id index 6.
        int first = 0;
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(1 + i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            GridView grid = (FullGridView) row.findViewById(R.id.gridView);
            // Every item must be laid out, so that getChildAt(j) below reaches the view for item
            // j.
            assertEquals(grid.getCount(), grid.getChildCount());
            for (int j = 0; j < grid.getCount(); j++) {
                SoftwareItem item = (SoftwareItem) grid.getItemAtPosition(j);
                assertEquals(ids.get(first + j).intValue(), item.softId);
                assertEquals(item.softName, ((TextView) grid.getChildAt(j).findViewById(R.id.appName)).getText());
            }
            first += grid.getCount();
        }
        // With the per-item checks, this proves the sections list all ids of 220 in server order,
        // with none left over.
        assertEquals(ids.size(), first);

        // Row 2 is the second section; tapping its second app must start AppInfoActivity with that
        // item's detailUrl.
        GridView grid = (GridView) list.getChildAt(2).findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((SoftwareItem) grid.getItemAtPosition(1)).detailUrl, detail.getStringExtra("url"));

        list.getChildAt(2).findViewById(R.id.more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(SortActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(221, more.getIntExtra("action", -1));
        assertEquals(22, more.getIntExtra("sortId", -1));
    }

    @Test
    public void tabsSwitchPagesAndEachPageLoadsItsSubCategory() {
        SortActivity activity = open(221, 21);
        ViewGroup tabs = activity.sortLayout;
        String[] names = {"全部", "消除", "棋牌", "跑酷"};
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The selected tab's text is 0xFF009262; page 0 needs no wait, since open already waited
        // for subSorts and the first 20 ids are read at once.
        assertEquals(0xFF009262, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        GridView all = activity.subSorts[0].gridView.getRefreshableView();
        assertEquals(server.ids(221).subList(0, 20), idsOf(all));

        tabs.getChildAt(2).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        for (int i = 0; i < names.length; i++) {
            assertEquals(i == 2 ? 0xFF009262 : 0xFF000000, ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
        }
        // subSorts[2] can still be null just after the tap, so the wait checks that it exists
        // before reading its grid.
        idleUntil(() -> activity.subSorts[2] != null && activity.subSorts[2].gridView.getRefreshableView().getCount() > 0);
        assertEquals(server.ids(221).subList(8, 15), idsOf(activity.subSorts[2].gridView.getRefreshableView()));
        // PULL_FROM_START means only pull-down stays on, as after the last page in the paging
        // test.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, activity.subSorts[2].gridView.getMode());
    }

    @Test
    public void pullUpAppendsTheNextPageUntilTheLastAndPullDownReloadsTheFirst() {
        SortActivity activity = open(221, 21);
        SubSortView page = activity.subSorts[0];
        assertEquals(PullToRefreshBase.Mode.BOTH, page.gridView.getMode());
        // Puts the view into its refreshing state so the wait below can watch it end; the pull-up
        // listener is then read from the library's private mOnRefreshListener2 field and called
        // directly.
        page.gridView.setRefreshing(false);
        PullToRefreshBase.OnRefreshListener2<GridView> listener = ReflectionHelpers.getField(page.gridView, "mOnRefreshListener2");
        listener.onPullUpToRefresh(page.gridView);
        idleUntil(() -> !page.gridView.isRefreshing());
        // One pull-up brought in the rest of 221, and with the last page reached, pull-up is
        // switched off.
        assertEquals(server.ids(221), idsOf(page.gridView.getRefreshableView()));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, page.gridView.getMode());

        // Pulling down reloads from the first page: the grid drops back to 20 items and pull-up is
        // allowed again.
        listener.onPullDownToRefresh(page.gridView);
        idleUntil(() -> page.gridView.getRefreshableView().getCount() == 20);
        assertEquals(server.ids(221).subList(0, 20), idsOf(page.gridView.getRefreshableView()));
        assertEquals(PullToRefreshBase.Mode.BOTH, page.gridView.getMode());
    }

    @Test
    public void emptyRepliesLeaveAnEmptyCategory() throws Exception {
        SortActivity activity = open(221, 21);
        // A first page with no apps clears the rows shown.
        CategoryDetailResponse empty = new CategoryDetailResponse();
        empty.pageIndex = 1;
        activity.subSorts[0].setData(empty);
        assertEquals(0, activity.subSorts[0].gridView.getRefreshableView().getCount());

        // A reply without sub categories has only 全部.
        byte[] reply = "{\"stat\":0,\"errmsg\":\"\",\"result\":{\"pi\":1,\"last\":1,\"softs\":[]}}".getBytes(StandardCharsets.UTF_8);
        // serve starts a local HTTP server whose handler answers with the fixed reply and status
        // 200.
        HttpServer bare = serve(exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        // The renrobex.server property is saved, pointed at the local server's /gc/home.ashx, and
        // restored in finally even when an assertion fails, so later tests see the old value.
        String home = System.getProperty("renrobex.server");
        System.setProperty("renrobex.server", url(bare, "/gc/home.ashx"));
        try {
            SortActivity bareCategory = open(221, 21);
            // Without sub categories, only the 全部 tab and its single page remain.
            assertEquals(1, bareCategory.sortLayout.getChildCount());
            assertEquals(1, bareCategory.subSorts.length);
        } finally {
            System.setProperty("renrobex.server", home);
            bare.stop(0);
        }
    }

    @Test
    public void missingExtrasToastAndClose() {
        // Each intent lacks one of the two extras; either gap must toast and close.
        for (Intent intent : new Intent[] {new Intent().putExtra("action", 221), new Intent().putExtra("sortId", 21)}) {
            ShadowToast.reset();
            SortActivity activity = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
            idleUntil(() -> "请求的数据有误".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Returns once subSorts is set, the point at which the tests read the pages.
     */
    private SortActivity open(int action, int sortId) {
        Intent intent = new Intent().putExtra("action", action).putExtra("sortId", sortId);
        SortActivity activity = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        idleUntil(() -> activity.subSorts != null);
        return activity;
    }

    private static List<Integer> idsOf(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Collects softIds in adapter order, since pages are compared with server id lists
            // where order matters.
            ids.add(((SoftwareItem) grid.getItemAtPosition(i)).softId);
        }
        return ids;
    }
}
