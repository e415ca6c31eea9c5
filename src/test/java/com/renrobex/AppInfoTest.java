/*
 * Robolectric tests of the app detail screen against the shared CatalogueServer. Each test opens
 * the screen with a url extra and waits with idleUntil for the asynchronous load or reply. It then
 * checks the shown text, the preview zoom, the vote counts on the server, or that a missing,
 * empty, unknown or resultless url finishes the activity.
 */
package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    /**
     * Shared across tests, so the vote test reads counters before clicking instead of assuming
     * fixed values.
     */
    private final CatalogueServer server = CatalogueServer.shared();

    @Test
    public void detailShownAndPreviewZooms() {
        AppInfoActivity activity = open(2001);
        assertEquals("宝石消除", text(activity, R.id.appName));
        assertEquals("人气：219246人", text(activity, R.id.appDownCount));
        assertEquals("赞：763人", text(activity, R.id.appGoodCount));
        assertEquals("踩：31人", text(activity, R.id.appBadCount));
        // 164 KB is shown in megabytes to one decimal: 164 / 1024 is about 0.16, shown as 0.2.
        assertEquals("大小：0.2M", text(activity, R.id.appSize)); // 164 KB
        assertEquals("休闲益智", text(activity, R.id.appType));
        assertTrue(text(activity, R.id.appInfo).startsWith("宝石消除：消除类休闲益智，已有 219246 次下载。"));
        ViewGroup previews = (ViewGroup) activity.findViewById(R.id.prewImgs);
        assertEquals(3, previews.getChildCount());
        // The second preview is tagged with the full URL of shot 2001_2.
        assertEquals(server.base() + "/img/shot/2001_2.png", previews.getChildAt(1).getTag());

        previews.getChildAt(1).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void likeAndDislikeToastAndCountOnServer() {
        AppInfoActivity activity = open(2010);
        int good = server.good(2010);
        int bad = server.bad(2010);
        activity.findViewById(R.id.good).performClick();
        // The toast appears only after the vote reply, so the counts are checked after it; here
        // only good moves by one.
        idleUntil(() -> "你赞了中国象棋".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(good + 1, server.good(2010));
        assertEquals(bad, server.bad(2010));

        activity.findViewById(R.id.bad).performClick();
        idleUntil(() -> "你踩了中国象棋".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(good + 1, server.good(2010));
        assertEquals(bad + 1, server.bad(2010));
    }

    @Test
    public void emptyUrlOrFailedLoadCloses() {
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("url", "")}) {
            // Cleared so the wait needs a toast from this pass, not one left by the previous
            // intent.
            ShadowToast.reset();
            AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
            idleUntil(() -> "详情页地址为空".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.isFinishing());
        }
        // an unknown softid answers 404; a reply without result (act 910 for no package) is empty
        String[] urls = {"/gc/detail.ashx?softid=1", "/gc/home.ashx?act=910&packagename=none"};
        for (String url : urls) {
            Intent intent = new Intent().putExtra("url", server.base() + url);
            AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
            // Waits on finishing, not on a toast, since both replies must end with software still
            // null; only the last toast is checked after the loop.
            idleUntil(activity::isFinishing);
            assertNull(activity.software);
        }
        assertEquals("详情页数据为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns once software is set, so callers can read the bound views at once.
     */
    private AppInfoActivity open(int softId) {
        Intent intent = new Intent().putExtra("url", server.base() + "/gc/detail.ashx?softid=" + softId);
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
        idleUntil(() -> activity.software != null);
        return activity;
    }

    private static String text(AppInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
