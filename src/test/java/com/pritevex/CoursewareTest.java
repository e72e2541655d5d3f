/*
 * Checks the courseware and teaching-plan lists, the courseware detail page and the two courseware
 * video pages, with a server started per test and sticky EventBus events cleared before and after.
 * List fragments are hosted in a bare AppCompatActivity, laid out in a tall box and driven by
 * synthetic pulls for refresh and load-more. Downloads pass through gates, which sets token and
 * member flag in SP_XN.INSTANCE, and are checked by the files written under DCIM/Camera. A local
 * HttpServer that holds back half its answer checks single downloading and copying off the main
 * thread; refused storage permission is checked by toasts.
 */
package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pritevex.app.activity_xn.VipDetailActivityXN;
import com.pritevex.app.activity_xn.download.DownloadCurrentActivityXN;
import com.pritevex.app.activity_xn.login.LoginActivityXN;
import com.pritevex.app.fragment_xn.ppt_xn.KeJianBeanXN;
import com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn.CoursewareDetailsActivityXN;
import com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn.CoursewarePptFragmentXN;
import com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn.KJEventXN;
import com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn.KjVideoActivityXN;
import com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn.PptMaterialVideoActivityXN;
import com.pritevex.app.fragment_xn.ppt_xn.coureseware_xn.TeachingFragmentXN;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.config_xn.net_xn.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import ppt.wps.ptt.R;
import stubserver.StubServer;

/** Courseware lists, the courseware detail and its download gate, and the two video pages' downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoursewareTest.PlainWallpaperManager.class)
public class CoursewareTest {
    /** Robolectric 4.18.1's WallpaperManager shadow names a class SDK 35 lacks: use the platform's. */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    /**
     * Both storage permissions are granted or denied together; the two-entry result arrays below
     * follow this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StubServer server;
    /**
     * Holds the activity hosting the fragment under test so tearDown can destroy it; hosted
     * replaces it on each call.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Sticky events stay in the default EventBus across tests, so a KJEventXN posted in one
        // test would otherwise reach the next test's list.
        EventBus.getDefault().removeAllStickyEvents();
        // A device has DCIM; the pages make only its Camera folder.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
    }

    @After
    public void tearDown() {
        if (host != null) host.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    private RecyclerView hosted(Fragment fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the fragment at once, so its view exists when requireView runs; the list
        // isn't laid out yet.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.mRecyclerView);
    }

    /** Detached and attached again: its view is made anew, as back from the back stack. */
    private RecyclerView reattached(Fragment fragment) {
        // Each step commits now, so the old view is destroyed before attach makes the new one.
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment.requireView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Idles so posted list updates land, then lays out the list's parent in an exact 1080 by 20000
     * box so rows well past one screen, such as index 11 in the paging test, are bound as
     * children.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = (View) rv.getParent();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static String title(RecyclerView rv, int i) {
        // Lays out again before each read, so a title read after a pull or an event comes from
        // rebound rows.
        return ((TextView) laidOut(rv).getChildAt(i).findViewById(R.id.tvTitle)).getText().toString();
    }

    /** A finger pull on the refresh layout: down (dy > 0, refresh) or up (dy < 0, load more). */
    private static void pull(RecyclerView rv, int dy) {
        SmartRefreshLayout layout = (SmartRefreshLayout) rv.getParent();
        laidOut(rv);
        // For dy = -600, y goes 1000, 700, 400 and lifts at 400, all at x = 500: a 600-pixel drag
        // upward in two moves, every event stamped with the same time t.
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 1000 + dy / 2},
                {MotionEvent.ACTION_MOVE, 1000 + dy}, {MotionEvent.ACTION_UP, 1000 + dy}};
        for (int[] step : steps) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 500, step[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static Intent next(Activity a) {
        // Takes the oldest unread started Intent off the shadow's queue.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Pages hold ten: the first load-more takes the list from 10 to 12, so a second adds none; a
     * pull down refreshes back to 10, and load-more reaches 12 again.
     */
    @Test
    public void coursewarePagesByTenAndOpensDetail() {
        RecyclerView rv = hosted(new CoursewarePptFragmentXN());
        assertEquals(10, count(rv));
        assertEquals("一年级语文课件1", title(rv, 0));
        pull(rv, -600);
        assertEquals(12, count(rv));
        assertEquals("一年级语文课件12", title(rv, 11));
        pull(rv, -600);
        assertEquals(12, count(rv));
        pull(rv, 600);
        assertEquals(10, count(rv));
        pull(rv, -600);
        assertEquals(12, count(rv));

        // Index 1 is the second item, so the detail shows 一年级语文课件2.
        laidOut(rv).getChildAt(1).findViewById(R.id.clItem).performClick();
        Intent intent = next(host.get());
        assertEquals(CoursewareDetailsActivityXN.class.getName(), intent.getComponent().getClassName());
        CoursewareDetailsActivityXN detail = Robolectric.buildActivity(CoursewareDetailsActivityXN.class, intent).setup().get();
        assertEquals("一年级语文课件2", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView slides = detail.findViewById(R.id.mRecyclerView);
        slides.measure(0, 0);
        slides.layout(0, 0, 1080, 4000);
        // Checked right after setup with no idling; tv_page counts slides from 1, so index 1 shows
        // 2.
        assertEquals(2, slides.getAdapter().getItemCount());
        assertEquals("2", ((TextView) slides.getChildAt(1).findViewById(R.id.tv_page)).getText().toString());

        // gates ends with the token set and the member flag on, so this tap reaches the download
        // page.
        gates(detail, detail.findViewById(R.id.tv_download));
        detail.findViewById(R.id.tv_download).performClick();
        Intent download = next(detail);
        assertEquals(DownloadCurrentActivityXN.class.getName(), download.getComponent().getClassName());
        // This file URL already starts with http, so it passes unchanged; title and cover travel
        // alongside as title and headUrl.
        assertEquals("http://127.0.0.1:8090/files/template.pptx", download.getStringExtra("url"));
        assertEquals("一年级语文课件2", download.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8090/files/cover.png", download.getStringExtra("headUrl"));

        // A source path without "http" is joined to the courseware CDN.
        KeJianBeanXN.TiItem source = new KeJianBeanXN.TiItem();
        source.setTi_file_flag("source");
        // The storage value wraps the path as a quoted cs_path entry; only kj/a.pptx, without the
        // key or quotes, follows the CDN prefix.
        source.setTi_storage("cs_path:\"kj/a.pptx\"");
        KeJianBeanXN bean = new KeJianBeanXN();
        bean.setTi_items(Collections.singletonList(source));
        // Started from the current detail page, so launched reads that page's next Intent.
        CoursewareDetailsActivityXN.launch(detail, bean);
        CoursewareDetailsActivityXN relative = launched(detail, CoursewareDetailsActivityXN.class);
        relative.findViewById(R.id.tv_download).performClick();
        assertEquals("https://gcdncs.101.com/v0.1/static/kj/a.pptx", next(relative).getStringExtra("url"));
    }

    /**
     * Grade and subject indexes choose the file both lists load: KJEventXN(5, 2) gives 六年级英语 and
     * (3, 1) gives 四年级数学, so both count from 0.
     */
    @Test
    public void gradeAndSubjectPickTheFile() {
        // Posted before the list exists: still applied once it shows.
        EventBus.getDefault().postSticky(new KJEventXN(5, 2));
        CoursewarePptFragmentXN pptList = new CoursewarePptFragmentXN();
        RecyclerView ppt = hosted(pptList);
        assertEquals("六年级英语课件1", title(ppt, 0));
        // A view made anew keeps the choice.
        assertEquals("六年级英语课件1", title(reattached(pptList), 0));
        // Destroyed here because hosted replaces host, and tearDown destroys only the last one.
        host.destroy();

        TeachingFragmentXN docList = new TeachingFragmentXN();
        RecyclerView doc = hosted(docList);
        assertEquals("六年级英语教案1", title(doc, 0));
        doc = reattached(docList);
        assertEquals("六年级英语教案1", title(doc, 0));
        // Posted while the view exists, the event changes the list in place with no reattach.
        EventBus.getDefault().postSticky(new KJEventXN(3, 1));
        assertEquals("四年级数学教案1", title(doc, 0));
        // No file for these: the list stays.
        EventBus.getDefault().postSticky(new KJEventXN(0, 2));
        EventBus.getDefault().postSticky(new KJEventXN(6, 0));
        EventBus.getDefault().postSticky(new KJEventXN(1, 3));
        assertEquals("四年级数学教案1", title(doc, 0));
        // That file holds one item, and none of the three rejected events cleared or changed it.
        assertEquals(1, count(doc));
    }

    /** A page that opens the video pages. */
    private static Activity caller() {
        // A bare Activity whose shadow records the Intents the video pages' launch methods start.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T launched(Activity caller, Class<T> type) {
        // Checks the next started Intent targets type, then builds that activity from it so its
        // extras reach onCreate.
        Intent intent = next(caller);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** No token: login, whatever the membership flag says; then a non-member: the VIP page. */
    private static void gates(Activity page, View download) {
        SP_XN.INSTANCE.setMToken(null);
        SP_XN.INSTANCE.setMMember(true);
        download.performClick();
        assertEquals(LoginActivityXN.class.getName(), next(page).getComponent().getClassName());
        SP_XN.INSTANCE.setMToken("token");
        SP_XN.INSTANCE.setMMember(false);
        download.performClick();
        assertEquals(VipDetailActivityXN.class.getName(), next(page).getComponent().getClassName());
        // Leaves the member flag on and the token set, so the caller's next tap reaches the
        // download itself.
        SP_XN.INSTANCE.setMMember(true);
    }

    private static File camera(String name) {
        // Saved videos keep the last part of their URL as the file name, lesson.mp4 or big.mp4
        // here.
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
    }

    @Test
    public void videoPagesSaveToCameraForMembers() throws Exception {
        String url = Constant.INSTANCE.getHost() + "files/lesson.mp4";
        // Read from the serving directory relative to the working directory, so the saved copy is
        // compared byte count with byte count.
        long size = Files.size(Paths.get("stubs/server/files/lesson.mp4"));
        Activity caller = caller();
        KjVideoActivityXN.launch(caller, url, "课件视频");
        KjVideoActivityXN kj = launched(caller, KjVideoActivityXN.class);
        assertEquals(url, ((JzvdStd) kj.findViewById(R.id.mJzVideoPlayer)).jzDataSource.getCurrentUrl().toString());
        assertEquals("课件视频", ((TextView) kj.findViewById(R.id.tv_title_kj)).getText().toString());
        TextView download = kj.findViewById(R.id.tvDownload);
        gates(kj, download);
        // Granted only after gates, so the gate taps never reach the permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        download.performClick();
        // The button text becomes 下载成功 once the save completes.
        TestSupport.idleUntil(() -> "下载成功".equals(download.getText().toString()));
        assertEquals("下载成功", download.getText().toString());
        assertEquals(size, camera("lesson.mp4").length());

        // Deleted so the material page is seen to write the file anew.
        assertTrue(camera("lesson.mp4").delete());
        PptMaterialVideoActivityXN.Companion.launch(caller, url, "素材视频");
        PptMaterialVideoActivityXN material = launched(caller, PptMaterialVideoActivityXN.class);
        JzvdStd player = material.findViewById(R.id.mJzVideoPlayer);
        assertEquals(url, player.jzDataSource.getCurrentUrl().toString());
        assertEquals("素材视频", player.jzDataSource.title);
        gates(material, material.findViewById(R.id.rl_add));
        material.findViewById(R.id.rl_add).performClick();
        // The material page reports the saved path in an alert dialog rather than on its button.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains(camera("lesson.mp4").getAbsolutePath()));
        assertEquals(size, camera("lesson.mp4").length());

        // Back in fullscreen leaves fullscreen; the next back closes the page.
        player.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        material.onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertFalse(material.isFinishing());
        material.onBackPressed();
        assertTrue(material.isFinishing());
    }

    @Test
    public void kjVideoDownloadsOnceAndCopiesOffTheMainThread() throws Exception {
        // Sends half of the video, then the rest once let go; counts the requests.
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 makes the system pick a free loopback port, read back below to build the URL.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool serves a second request while the first handler is blocked on the latch,
        // so a second download would be counted.
        fake.setExecutor(Executors.newCachedThreadPool());
        fake.createContext("/", ex -> {
            requests.incrementAndGet();
            // Declares 8192 bytes but sends 4096 first, so the download stays in progress until
            // the latch opens.
            ex.sendResponseHeaders(200, 8192);
            ex.getResponseBody().write(new byte[4096]);
            ex.getResponseBody().flush();
            try {
                rest.await();
            } catch (InterruptedException e) {
                // Rethrown unchecked, as an HttpHandler may throw only IOException.
                throw new RuntimeException(e);
            }
            ex.getResponseBody().write(new byte[4096]);
            ex.close();
        });
        fake.start();
        // Token, member flag and permissions are all set first, so the first tap starts the
        // download at once.
        SP_XN.INSTANCE.setMToken("token");
        SP_XN.INSTANCE.setMMember(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity caller = caller();
        KjVideoActivityXN.launch(caller, "http://127.0.0.1:" + fake.getAddress().getPort() + "/files/big.mp4", "课件视频");
        KjVideoActivityXN kj = launched(caller, KjVideoActivityXN.class);
        TextView download = kj.findViewById(R.id.tvDownload);
        download.performClick();
        // Progress text shows the first download has begun before the second tap.
        TestSupport.idleUntil(() -> download.getText().toString().startsWith("下载进度"));
        // A second tap while it downloads starts no second download.
        download.performClick();
        // Gives a second request up to about one second, 50 waits of 20 ms, to arrive; the loop
        // stops early if one does, and the count check below then sees 2.
        for (int i = 0; i < 50 && requests.get() < 2; i++) Thread.sleep(20);
        // Lets the handler send the second 4096 bytes, completing 8192.
        rest.countDown();
        // The copy into kjppt.mp4 is made while the main thread does nothing.
        File copy = new File(Environment.getExternalStorageDirectory(), "kjppt.mp4");
        // Sleeps on the test thread for up to 5 seconds, 250 waits of 20 ms, without idling the
        // main looper, so the copy reaches 8192 bytes only if work off the main thread writes it.
        for (int i = 0; i < 250 && copy.length() != 8192; i++) Thread.sleep(20);
        assertEquals(8192, copy.length());
        TestSupport.idleUntil(() -> "下载成功".equals(download.getText().toString()));
        fake.stop(0);
        // One request in all, despite two taps.
        assertEquals(1, requests.get());
        assertEquals(8192, camera("big.mp4").length());
    }

    @Test
    public void deniedStoragePermissionToasts() throws Exception {
        SP_XN.INSTANCE.setMToken("token");
        SP_XN.INSTANCE.setMMember(true);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions start denied, so each tap below goes to a permission request.
        shadowOf(app).denyPermissions(STORAGE);
        String url = Constant.INSTANCE.getHost() + "files/lesson.mp4";

        Activity caller = caller();
        PptMaterialVideoActivityXN.Companion.launch(caller, url, "素材视频");
        PptMaterialVideoActivityXN material = launched(caller, PptMaterialVideoActivityXN.class);
        material.findViewById(R.id.rl_add).performClick();
        // The material page asks with request code 1; its answer is delivered by calling
        // onRequestPermissionsResult directly with that code.
        assertEquals(1, shadowOf(material).getLastRequestedPermission().requestCode);
        material.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限获取失败", ShadowToast.getTextOfLatestToast());

        KjVideoActivityXN.launch(caller, url, "课件视频");
        KjVideoActivityXN kj = launched(caller, KjVideoActivityXN.class);
        // The rationale flag separates the two refusals: true here gives the ordinary failure
        // toast, false below the permanent one.
        for (String p : STORAGE) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        refuse(kj);
        assertEquals("获取保存相册权限失败", ShadowToast.getTextOfLatestToast());
        // Refused for good: the toast says so and the app's settings page opens.
        for (String p : STORAGE) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        refuse(kj);
        assertEquals("被永久拒绝授权，请手动授予保存相册权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(kj).getAction());
        assertFalse(camera("lesson.mp4").exists());
    }

    /** Taps download and answers the system's permission dialog with a refusal. */
    private static void refuse(KjVideoActivityXN kj) {
        kj.findViewById(R.id.tvDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The KJ page's request shows as an activity started for result, so the refusal is fed
        // back through receiveResult with the extras the platform permission dialog returns.
        Intent ask = shadowOf(kj).getNextStartedActivityForResult().intent;
        // One result per STORAGE entry, in the same order.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(kj).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        // Idles so the result callback shows its toast before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
