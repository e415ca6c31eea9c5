package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import catalogue.CatalogueServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import java.util.ArrayList;
import java.util.List;
import kf156.widget.autoslide.AutoSlideView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.BannerResponse;
import unnamed.NewsListResponse;
import unnamed.SoftwareItem;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    private final CatalogueServer server = CatalogueServer.shared();

    /** The main screen, opened on its first channel, 单机游戏 (acts 2xx). */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Integer> ids(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add((int) grid.getAdapter().getItemId(i));
        }
        return ids;
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Scrolls to the end of the list and drags it up further, as a finger pulls. */
    private static void pullUp(PullToRefreshScrollView refresh) {
        ScrollView scroll = refresh.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        float y = refresh.getHeight() - 10;
        touch(refresh, MotionEvent.ACTION_DOWN, y);
        for (int dy = 20; dy <= 600; dy += 20) {
            touch(refresh, MotionEvent.ACTION_MOVE, y - dy);
        }
        touch(refresh, MotionEvent.ACTION_UP, y - 600);
    }

    @Test
    public void firstPageThenNextOnPullUpAndPagingOffAtLast() {
        View page = start().pages[0];
        PullToRefreshScrollView refresh = page.findViewById(R.id.scrollView);
        GridView grid = page.findViewById(R.id.gridView);
        idleUntil(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
        List<Integer> all = server.ids(212);
        assertEquals(all.subList(0, 20), ids(grid));
        assertEquals(20, grid.getChildCount());
        SoftwareItem first = (SoftwareItem) grid.getAdapter().getItem(0);
        View row = grid.getChildAt(0);
        assertEquals(first.softName, ((TextView) row.findViewById(R.id.appName)).getText().toString());
        assertEquals("顶：" + first.good, ((TextView) row.findViewById(R.id.appGoodCount)).getText().toString());
        assertEquals(Mode.PULL_FROM_END, refresh.getMode());

        pullUp(refresh);
        idleUntil(() -> grid.getAdapter().getCount() > 20 && !refresh.isRefreshing());
        assertEquals(all, ids(grid));
        assertEquals(Mode.DISABLED, refresh.getMode());
    }

    @Test
    public void bannerAndTopImageOpenDetailOrWebPage() {
        MainActivity a = start();
        View page = a.pages[0];
        AutoSlideView slider = page.findViewById(R.id.autoSlideView);
        idleUntil(() -> slider.getChildCount() == 4 && page.findViewById(R.id.img4).hasOnClickListeners());

        slider.getCurrentView().performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/gc/detail.ashx?softid=2003", detail.getStringExtra("url"));
        slider.showNext();
        slider.getCurrentView().performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/web/spring.html", web.getStringExtra("url"));
        assertEquals("春节大礼包", web.getStringExtra("title"));

        page.findViewById(R.id.img1).performClick();
        detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/gc/detail.ashx?softid=2001", detail.getStringExtra("url"));
        page.findViewById(R.id.img2).performClick();
        web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/web/topic.html", web.getStringExtra("url"));
    }

    @Test
    public void bannerRepliesWithoutItemsChangeNothing() {
        HomePageView home = (HomePageView) ((TabContainerView) start().pages[0]).getChildAt(0);
        AutoSlideView slider = home.findViewById(R.id.autoSlideView);
        idleUntil(() -> slider.getChildCount() == 4 && home.findViewById(R.id.img4).hasOnClickListeners());
        new BannerCallback(home, null).onSuccess(new NewsListResponse());
        new TopImageCallback(home, null).onSuccess(new BannerResponse());
        assertEquals(4, slider.getChildCount());
    }

    @Test
    public void rankListInServerOrder() {
        TabContainerView page = (TabContainerView) start().pages[0];
        page.getTabLayout().getChildAt(2).performClick();
        BankView bank = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof BankView) {
                bank = (BankView) page.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, bank.getVisibility());
        GridView grid = bank.findViewById(R.id.gridView);
        PullToRefreshScrollView refresh = bank.findViewById(R.id.scrollView);
        idleUntil(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
        List<Integer> all = server.ids(239);
        assertEquals(all.subList(0, 20), ids(grid));

        pullUp(refresh);
        idleUntil(() -> grid.getAdapter().getCount() > 20 && !refresh.isRefreshing());
        assertEquals(all, ids(grid));
    }
}
