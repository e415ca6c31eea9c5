/*
 * Runs SplashActivity through its launch paths against the shared catalogue server.
 * FirstLaunchChecker picks the path: before the first launch an intro dialog shows, and after it
 * banners load into a VerticalViewPager. An update offer leads to the APK download and install
 * intent. Other tests cover a server that ignores a partial-download range and an installed
 * version that is not older. swipe and page let the tests fling the pager and find the page in
 * view.
 */
package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static com.renrobex.TestXbdApplication.serve;
import static com.renrobex.TestXbdApplication.url;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import catalogue.CatalogueServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import kf156.widget.VerticalViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import unnamed.DownloadTask;
import unnamed.FirstLaunchChecker;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Its hit counts are cumulative across tests, so each test compares against a count it took
     * itself.
     */
    private final CatalogueServer server = CatalogueServer.shared();

    @Test
    public void firstLaunchShowsIntroAndConfirmCloses() {
        int fetched = server.hits("/gc/home.ashx");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the posted main-thread work so the intro dialog is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // Only the intro is shown, with no loading dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The launch is recorded only when the intro is confirmed.
        assertFalse(FirstLaunchChecker.hasLaunched());
        intro.findViewById(R.id.dialog_btn).performClick();
        idleUntil(splash::isFinishing);
        assertTrue(FirstLaunchChecker.hasLaunched());
        // An unchanged count shows the first launch fetches no banners.
        assertEquals(fetched, server.hits("/gc/home.ashx"));
        assertTrue(splash.pages.isEmpty());
    }

    @Test
    public void bannersTapAndFlingToMain() {
        // Marks the app as launched so the splash takes the banner path instead of the intro.
        FirstLaunchChecker.setLaunched();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first dialog shown is the loading one, which closes once the banners have arrived.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        idleUntil(() -> !splash.pages.isEmpty() && !loading.isShowing());
        assertEquals(2, splash.pages.size());
        assertEquals(server.base() + "/img/ad/1.png", splash.pages.get(0).imgUrl);
        assertEquals(server.base() + "/img/ad/3.png", splash.pages.get(1).imgUrl);
        VerticalViewPager pager = splash.viewPager;
        // Three pages for two banners. Item 0 shows the bundled loading drawable, items 1 and 2
        // are the banners in order, and a fling past item 2 opens MainActivity.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        ImageView first = (ImageView) page(pager);
        assertEquals(R.drawable.loading, shadowOf(first.getDrawable()).getCreatedFromResId());

        // An upward fling from y 400 to 100 moves one page down the list.
        swipe(splash, 400, 100);
        assertEquals(1, pager.getCurrentItem());
        page(pager).performClick();
        // The first banner carries a web link, so it opens WebActivity with that URL.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/web/spring.html", web.getStringExtra("url"));

        swipe(splash, 400, 100);
        assertEquals(2, pager.getCurrentItem());
        page(pager).performClick();
        // The second banner points at an app, so it opens AppInfoActivity with the detail URL for
        // softid 2016.
        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.base() + "/gc/detail.ashx?softid=2016", detail.getStringExtra("url"));

        // A fling past the last banner starts MainActivity and finishes the splash.
        swipe(splash, 400, 100);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateOfferedDownloadedAndInstalled() throws Exception {
        FirstLaunchChecker.setLaunched();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Matching the title is needed because the loading dialog may still be the latest alert
        // when the offer is not yet shown.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本1.1".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 新增搜索热词\n2. 下载支持断点续传\n3. 修复若干问题", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the accept click's work so the progress dialog replaces the offer.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(progress).getTitle().toString());
        ProgressBar bar = progress.findViewById(R.id.dialogProgress);

        Application app = RuntimeEnvironment.getApplication();
        // The install intent is started from the application, so it is read from the application's
        // shadow, not the activity's.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(DownloadTask.baseDir), apk.getParentFile());
        // The file is named from the app name and the offered version, for example the app name
        // followed by _1.1.apk.
        assertEquals(splash.getString(R.string.app_name) + "_1.1.apk", apk.getName());
        assertArrayEquals(server.updateApk(), Files.readAllBytes(apk.toPath()));
        // The bar's maximum is the APK's length in bytes, so progress counts bytes.
        assertEquals(server.updateApk().length, bar.getMax());
        idleUntil(() -> !progress.isShowing());
        // The installer reads the file from the app's cache dir; no other app may write it.
        ProcessHandle.current().children().forEach(chmod -> chmod.onExit().join());
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(apk.toPath());
        assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
        assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void updateStartsOverWhenTheServerIgnoresTheRange() throws Exception {
        byte[] apk = server.updateApk();
        // Answers every request with 200 and the full body, whatever Range header was sent.
        HttpServer whole = serve(exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A 100-byte partial file makes the download try to resume from byte 100. If the full
            // 200 body were appended to it, the result would be 100 bytes too long and the array
            // check would fail.
            Files.write(new File(DownloadTask.baseDir + "whole.tmp").toPath(), Arrays.copyOf(apk, 100));
            splash.downloadApk("whole", url(whole, "/whole.apk"));
            // The finished download is renamed from .tmp to .apk, so waiting for this file waits
            // for completion.
            File done = new File(DownloadTask.baseDir + "whole.apk");
            idleUntil(done::exists);
            assertArrayEquals(apk, Files.readAllBytes(done.toPath()));
        } finally {
            // Stops at once, whatever the outcome, so the port is freed.
            whole.stop(0);
        }
    }

    @Test
    public void noOfferForAVersionNotNewer() throws Exception {
        FirstLaunchChecker.setLaunched();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Raises the installed version code to 2, the same as the server's reply, so the offered
        // version is not newer.
        info.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(info);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the package info reply has been handled once the app has logged it
        idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"versioncode\":\"2\"")));
        // The latest alert is still the loading dialog, so no offer was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    /** A finger moving up the screen from fromY to toY, fast enough to fling, then the pager settling. */
    private static void swipe(Activity activity, int fromY, int toY) {
        // The gesture is one down at fromY, five moves in sixths 10 ms apart, and an up at toY
        // after 60 ms. For 400 to 100 the moves land at 350, 300, 250, 200 and 150, covering 300
        // px in 60 ms.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 160,
                    fromY + (toY - fromY) * i / 6, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160, toY, 0));
        // Gives the pager a second of looper time to finish settling on the new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The pager's page in view. */
    private static View page(VerticalViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose top matches the scroll offset is the one filling the view.
            if (pager.getChildAt(i).getTop() == pager.getScrollY()) {
                return pager.getChildAt(i);
            }
        }
        // Reached if no page lines up, for example while the pager is still scrolling.
        throw new AssertionError("no page at " + pager.getScrollY());
    }
}
