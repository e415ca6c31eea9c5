package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static com.renrobex.TestXbdApplication.serve;
import static com.renrobex.TestXbdApplication.url;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import catalogue.CatalogueServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskEventHandler;
import kf156.appdownload.TaskInfo;
import kf156.appdownload.TaskStore;
import kf156.widget.CircularProgressBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import unnamed.SoftwareItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final CatalogueServer server = CatalogueServer.shared();
    private Activity main;
    private int id;

    /** Opens MainActivity (单机游戏 / 最新) and returns the state button of one row of its grid. */
    private View stateButton(int position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView);
        idleUntil(() -> grid.getChildCount() > position);
        id = (int) grid.getItemIdAtPosition(position);
        return grid.getChildAt(position).findViewById(R.id.appStateLayout);
    }

    private static String text(View button) {
        return ((CircularProgressBar) button.findViewById(R.id.appProgressBar)).getText();
    }

    private TaskInfo stored() {
        return TaskStore.getInstance(RuntimeEnvironment.getApplication()).getTask(id);
    }

    private byte[] apkFile() throws Exception {
        return Files.readAllBytes(new File(stored().apkPath).toPath());
    }

    /** A listener that acts on the download's own thread once the first progress event is sent. */
    private abstract static class OnFirstProgress extends TaskEventHandler {
        boolean done;

        abstract void act();

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            boolean sent = super.sendMessageAtTime(msg, uptimeMillis);
            if (msg.what == 1 && !done) {
                done = true;
                act();
            }
            return sent;
        }

        @Override
        public void onTaskUpdated(int what, TaskInfo info) {
        }
    }

    @Test
    public void progressRingCentredInWideBox() {
        CircularProgressBar bar = new CircularProgressBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        float[] centre = new float[2];
        bar.draw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                centre[0] = dx;
                centre[1] = dy;
            }
        });
        assertEquals(bar.getWidth() / 2f, centre[0], 0.5f);
        assertEquals(bar.getHeight() / 2f, centre[1], 0.5f);
    }

    @Test
    public void downloadFromGridToInstallThenLaunch() throws Exception {
        View button = stateButton(0);
        assertEquals("下载", text(button));
        // The download waits at its first progress until the row has shown it.
        CountDownLatch shown = new CountDownLatch(1);
        List<String> live = new ArrayList<>();
        DownloadManager.registerHandler(new OnFirstProgress() {
            void act() {
                try {
                    shown.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onTaskUpdated(int what, TaskInfo info) {
                if (what == 1 && live.isEmpty()) {
                    live.add(text(button));
                    shown.countDown();
                }
            }
        });
        button.performClick();
        idleUntil(() -> "安装".equals(text(button)));
        assertTrue(live.toString(), live.get(0).matches("[1-9]\\d?%"));
        assertArrayEquals(server.apk(id), apkFile());

        button.performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(stored().apkPath, installer.getData().getPath());
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The phone installs the package, with a launcher activity, and announces it.
        String pkg = stored().packageName;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, filter);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idleUntil(() -> stored() == null);
        assertEquals("启动", text(button));
        button.performClick();
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void launchOfAnAppWithoutLauncherActivityStartsNothing() {
        View button = stateButton(0);
        PackageInfo info = new PackageInfo();
        info.packageName = ((SoftwareItem) button.getTag()).packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(main.getPackageManager()).installPackage(info);
        button.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pausedDownloadResumesWithRangeToWholeFile() throws Exception {
        View button = stateButton(1);
        DownloadManager.registerHandler(new OnFirstProgress() {
            void act() {
                DownloadManager.pauseTask(id);
            }
        });
        int requests = server.hits("/gc/down.ashx");
        button.performClick();
        idleUntil(() -> "暂停".equals(text(button)));
        long part = new File(stored().tmpPath).length();
        assertTrue(part > 0 && part < server.apk(id).length);

        // Resumed, the download asks for the rest with Range and the file comes out whole.
        button.performClick();
        idleUntil(() -> "安装".equals(text(button)));
        assertEquals(requests + 2, server.hits("/gc/down.ashx"));
        assertArrayEquals(server.apk(id), apkFile());
    }

    @Test
    public void unfinishedTaskGoesOnAfterRestart() throws Exception {
        View button = stateButton(2);
        // The process dies during the download, after the first progress was saved.
        DownloadManager.registerHandler(new OnFirstProgress() {
            void act() {
                Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { });
                throw new Error("process killed");
            }
        });
        button.performClick();
        idleUntil(() -> stored().downloadedSize > 0);
        assertEquals(1, stored().status);
        assertTrue(new File(stored().tmpPath).length() < server.apk(id).length);

        // The restart: a new AppDownloadService bound, the app started again.
        RuntimeEnvironment.getApplication().onCreate();
        idleUntil(() -> stored().status == 3);
        assertArrayEquals(server.apk(id), apkFile());
        assertEquals("安装", text(stateButton(2)));
    }

    @Test
    public void downloadClickedBeforeServiceIsBoundStarts() throws Exception {
        View button = stateButton(4);
        // The app starts again and the click comes before its service is bound.
        RuntimeEnvironment.getApplication().onCreate();
        button.performClick();
        idleUntil(() -> stored() != null && stored().status == 3);
        assertArrayEquals(server.apk(id), apkFile());
    }

    @Test
    public void unfinishedTaskFromServerWithoutRangeGetsWholeFile() throws Exception {
        byte[] apk = new byte[5000];
        Arrays.fill(apk, (byte) 7);
        // A server that ignores Range answers the resumed download with the whole file (200).
        HttpServer plain = serve(exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        try {
            String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/";
            TaskInfo task = new TaskInfo();
            task.taskId = id = 1;
            task.status = 1;
            task.downloadUrl = url(plain, "/1.apk");
            task.apkPath = dir + "1.apk";
            task.tmpPath = dir + "1.tmp";
            Files.write(new File(task.tmpPath).toPath(), new byte[1000]);
            TaskStore.getInstance(RuntimeEnvironment.getApplication()).saveTask(task);
            RuntimeEnvironment.getApplication().onCreate();
            idleUntil(() -> stored().status > 1);
            assertEquals(3, stored().status);
            assertArrayEquals(apk, apkFile());
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void failedDownloadShowsDownloadAgain() {
        View button = stateButton(3);
        server.withdraw(id);
        button.performClick();
        idleUntil(() -> "下载失败，请稍候重试！".equals(ShadowToast.getTextOfLatestToast())
                && "下载".equals(text(button)));
        assertEquals(4, stored().status);
    }
}
