/*
 * Robolectric tests that drive the template download screen, the courseware download screen and
 * the download history list against a stub server started fresh for each test. Each test opens a
 * screen with an intent carrying url, title and headUrl, taps its views, and waits on the main
 * looper. Results are checked through the file saved under the app's external ppt folder, the
 * history JSON stored through SPUtils under HISTORY, toasts, dialogs and the intents the screen
 * starts. setUp empties FileProvider's root cache so content uris resolve against each test's own
 * files folder, and tearDown stops the server.
 */
package com.pritevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritevex.app.activity_xn.CustomerServiceActivity;
import com.pritevex.app.activity_xn.H5QuestionActivity;
import com.pritevex.app.activity_xn.download.DownloadCurrentActivity;
import com.pritevex.app.activity_xn.download.DownloadCurrentActivityXN;
import com.pritevex.app.activity_xn.download.DownloadListActivityXN;
import com.pritevex.app.data_xn.DownloadBeanXN;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.common.util.SPUtils;
import com.pritevex.config_xn.net_xn.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ppt.wps.ptt.R;
import stubserver.StubServer;

/** The download screens (template and courseware) and the download history. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Preference key under which the screens keep download history as a JSON list of
     * DownloadBeanXN. Tests seed it with SPUtils.put and read it back through history().
     */
    private static final String HISTORY = "DownloadLIstActivity";
    private StubServer server;
    /**
     * Rebuilt in every setUp from that test's server base url, so it always points at the running
     * server.
     */
    private String fileUrl;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        fileUrl = server.getBaseUrl() + "files/template.pptx";
        // FileProvider caches its roots in a static map, but each test has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection must lift the access check before
        // get(null) can read it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Stops the per-test server so the next setUp can start its own.
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the full Robolectric lifecycle with the three extras the download screens read. The
     * title also names the saved file, as saved() expects.
     */
    private static <T extends Activity> T open(Class<T> screen, String url, String title) {
        Intent i = new Intent(app(), screen).putExtra("url", url).putExtra("title", title)
                .putExtra("headUrl", "http://127.0.0.1:1/cover.png");
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static List<DownloadBeanXN> history() {
        // Gson returns null for a null or empty string, so callers must seed history or trigger a
        // save before reading it.
        return new Gson().fromJson(SPUtils.getString(app(), HISTORY), new TypeToken<List<DownloadBeanXN>>() {}.getType());
    }

    private static File saved(String title) {
        // Expected location of a finished download: title 季度汇报 maps to <external
        // files>/ppt/季度汇报.pptx.
        return new File(app().getExternalFilesDir("ppt"), title + ".pptx");
    }

    private static Intent nextStarted(Activity a) throws Exception {
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent it returns, so the found intent must be held rather than fetched
        // again.
        Intent[] got = new Intent[1];
        TestSupport.idleUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull(got[0]);
        return got[0];
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        // Only the component's class name identifies the target screen, so it is compared with the
        // expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void assertFileUri(Uri uri, String title) {
        // Authority the app's FileProvider is reached under. Only the tail of the path is checked,
        // because the leading segments depend on the provider's path mapping.
        assertEquals("ppt.wps.ptt.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + title + ".pptx"));
    }

    /** A chooser over ACTION_SEND of the saved file, through the app's FileProvider. */
    private static void assertSharesFile(Intent chooser, String title) {
        // A chooser carries the real send intent in EXTRA_INTENT, so it is unwrapped before the
        // action and the stream uri are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertFileUri(send.getParcelableExtra(Intent.EXTRA_STREAM), title);
    }

    private static void assertOpensFile(Intent view, String title) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertFileUri(view.getData(), title);
    }

    @Test
    public void downloadsTheTemplateAndPutsItFirstInHistory() throws Exception {
        // Seeds one older entry so the test can show that the new download goes ahead of it rather
        // than replacing it.
        List<DownloadBeanXN> old = new ArrayList<>();
        old.add(new DownloadBeanXN(fileUrl, "旧模板", "", true, "旧模板.pptx", false));
        SPUtils.put(app(), HISTORY, new Gson().toJson(old));
        DownloadCurrentActivity a = open(DownloadCurrentActivity.class, fileUrl, "季度汇报");
        TextView start = a.findViewById(R.id.tv_start);
        start.performClick();

        // A second tap while the transfer runs is refused.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping briefly while the looper is idle so
        // background work can post, and stops once the label shows the in-progress text or ten
        // seconds pass. Stopping there keeps the next tap inside the transfer instead of after it.
        long end = System.currentTimeMillis() + 10_000;
        while (!start.getText().toString().contains("正在下载中") && System.currentTimeMillis() < end) {
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        }
        start.performClick();
        assertEquals("正在下载中，请勿重复点击下载。", ShadowToast.getTextOfLatestToast());

        TestSupport.idleUntil(() -> "下载成功".contentEquals(start.getText()));
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.download_progress)).getProgress());
        // Byte-for-byte comparison with the stub server's source file, read by a path relative to
        // the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/template.pptx")),
                Files.readAllBytes(saved("季度汇报").toPath()));
        List<DownloadBeanXN> h = history();
        // Two entries: the new one first, with sdURL set to title plus extension, then the seeded
        // one.
        assertEquals(2, h.size());
        assertEquals("季度汇报.pptx", h.get(0).getSdURL());
        assertEquals("旧模板", h.get(1).getTitle());

        // Downloading again asks first.
        start.performClick();
        // Once a download has succeeded, tapping start again asks for confirmation instead of
        // downloading.
        assertEquals("是否重新下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        a.findViewById(R.id.tv_history).performClick();
        assertStarted(DownloadListActivityXN.class, nextStarted(a));
    }

    @Test
    public void memberPastTheDailyLimitIsRefused() throws Exception {
        // Member flag plus a per-day counter in the download_count preferences, keyed by today's
        // date as yyyy-MM-dd. Seeding memberNumber - 1 leaves room for exactly one more download.
        SP_XN.INSTANCE.setMMember(true);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        app().getSharedPreferences("download_count", 0).edit().putInt(today, SP_XN.memberNumber - 1).commit();
        DownloadCurrentActivity a = open(DownloadCurrentActivity.class, fileUrl, "限额");
        TextView start = a.findViewById(R.id.tv_start);
        start.performClick();
        TestSupport.idleUntil(() -> "下载成功".contentEquals(start.getText()));
        // The one allowed download raises the counter from memberNumber - 1 to memberNumber, which
        // is the limit.
        assertEquals(SP_XN.memberNumber, app().getSharedPreferences("download_count", 0).getInt(today, 0));

        start.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否消耗一次下载次数，重新下载？", shadowOf(ask).getMessage().toString());
        // Confirming a re-download with the counter at the limit is refused with a toast, and the
        // label keeps its success text.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("风控提醒，禁止批量恶意下载,请明天在试", ShadowToast.getTextOfLatestToast());
        assertEquals("下载成功", start.getText().toString());
    }

    @Test
    public void failedFetchOffersARetry() throws Exception {
        // An address where nothing accepts connections, so the fetch fails while connecting.
        DownloadCurrentActivity a = open(DownloadCurrentActivity.class, TestSupport.closedAddress() + "x.pptx", "失败");
        TextView start = a.findViewById(R.id.tv_start);
        start.performClick();
        TestSupport.idleUntil(() -> "下载失败，重新下载".contentEquals(start.getText()));
        assertEquals("下载失败，重新下载", start.getText().toString());

        // A missing file (404) fails the same way, and its error page is not saved.
        DownloadCurrentActivity b = open(DownloadCurrentActivity.class, server.getBaseUrl() + "files/missing.pptx", "缺失");
        TextView retry = b.findViewById(R.id.tv_start);
        retry.performClick();
        TestSupport.idleUntil(() -> "下载失败，重新下载".contentEquals(retry.getText()));
        assertEquals("下载失败，重新下载", retry.getText().toString());
        // Neither the 404 body nor a history entry is kept. The test reads the preferences file
        // named config directly and expects no HISTORY key in it.
        assertFalse(saved("缺失").exists());
        assertFalse(app().getSharedPreferences("config", 0).contains(HISTORY));
    }

    @Test
    public void historyShowsWhenThePurchasedListFails() throws Exception {
        List<DownloadBeanXN> old = new ArrayList<>();
        old.add(new DownloadBeanXN(fileUrl, "离线", "", true, "离线.pptx", false));
        SPUtils.put(app(), HISTORY, new Gson().toJson(old));
        // Offline: nothing listens on the port.
        Constant.setHost(TestSupport.closedAddress());
        // Built while the purchased-list request cannot connect. The one seeded history row must
        // still be listed.
        RecyclerView offline = Robolectric.buildActivity(DownloadListActivityXN.class).setup().get().findViewById(R.id.mRecyclerView);
        TestSupport.idleUntil(() -> offline.getAdapter() != null);
        assertEquals(1, offline.getAdapter().getItemCount());

        // A server that answers 500 with no body.
        HttpServer fake = TestSupport.fakeServer(path -> null);
        // Built while the fake server answers. A toast marks the failed request, and the seeded
        // row is still listed.
        RecyclerView failed = Robolectric.buildActivity(DownloadListActivityXN.class).setup().get().findViewById(R.id.mRecyclerView);
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Stops the fake server immediately, with zero delay, once the toast has appeared.
        fake.stop(0);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(1, failed.getAdapter().getItemCount());
    }

    @Test
    public void openAndShareBeforeADownloadFetchFirst() throws Exception {
        DownloadCurrentActivity a = open(DownloadCurrentActivity.class, fileUrl, "先打开");
        // With no file yet, open downloads first, then starts a view intent for the saved file,
        // which exists afterwards.
        a.findViewById(R.id.tv_open).performClick();
        assertOpensFile(nextStarted(a), "先打开");
        assertTrue(saved("先打开").exists());

        DownloadCurrentActivity b = open(DownloadCurrentActivity.class, fileUrl, "先分享");
        b.findViewById(R.id.tv_share).performClick();
        assertSharesFile(nextStarted(b), "先分享");
    }

    @Test
    public void questionsHelpAndEditorTilesOpenTheirPages() throws Exception {
        DownloadCurrentActivity a = open(DownloadCurrentActivity.class, fileUrl, "链接");
        // Parallel arrays: each clickable view and the screen it should start, checked pairwise in
        // the loop.
        int[] links = {R.id.tv_question1, R.id.tv_question2, R.id.rl_wen_ti};
        Class<?>[] pages = {H5QuestionActivity.class, H5QuestionActivity.class, CustomerServiceActivity.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(links[i]).performClick();
            // These starts are expected during the click itself, so no waiting is needed.
            assertStarted(pages[i], shadowOf(a).getNextStartedActivity());
        }

        RecyclerView tiles = a.findViewById(R.id.mRecyclerView_download);
        // RecyclerView creates its item views only during layout, so it is measured and laid out
        // at a fixed size before getChildAt is used.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1000);
        // Store package ids expected for the first and second tiles, in that order.
        String[] stores = {"com.microsoft.office.powerpoint", "cn.wps.moffice_eng"};
        for (int i = 0; i < 2; i++) {
            tiles.getChildAt(i).findViewById(R.id.cl_item).performClick();
            AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("免责声明", shadowOf(disclaimer).getTitle().toString());
            // Nothing is started until the disclaimer is accepted.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
            disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=" + stores[i], shadowOf(a).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void coursewareScreenDownloadsSharesOpensAndKeepsHistory() throws Exception {
        // On the courseware screen, share with no file fetches it first, marks the label as
        // successful and records the title at the head of history.
        DownloadCurrentActivityXN a = open(DownloadCurrentActivityXN.class, fileUrl, "课件");
        a.findViewById(R.id.tv_share).performClick();
        assertSharesFile(nextStarted(a), "课件");
        assertEquals("下载成功", ((TextView) a.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("课件", history().get(0).getTitle());
        a.findViewById(R.id.tv_open).performClick();
        assertOpensFile(nextStarted(a), "课件");
        a.findViewById(R.id.tv_history).performClick();
        assertStarted(DownloadListActivityXN.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void historyListsCurrentThenThirtyAndEachRowWorks() throws Exception {
        // Signs a user in on the stub server before the list screen opens.
        PurchaseTest.logIn("code-history");
        List<DownloadBeanXN> old = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Forty entries titled 旧0 to 旧39 with no saved file, except index 1, whose title ../逃出
            // points outside the ppt folder.
            old.add(new DownloadBeanXN(fileUrl, i == 1 ? "../逃出" : "旧" + i, "", false, "", false));
        }
        SPUtils.put(app(), HISTORY, new Gson().toJson(old));
        DownloadListActivityXN a = open(DownloadListActivityXN.class, fileUrl, "当前");
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // The rows come from the saved history.
        TestSupport.idleUntil(() -> rv.getAdapter() != null);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // 31 rows: the current item from the intent's url and title, then the first 30 of the 40
        // saved entries.
        assertEquals(31, rv.getAdapter().getItemCount());
        assertEquals("当前", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("旧0", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.tv_share).performClick();
        assertSharesFile(nextStarted(a), "当前");
        rv.getChildAt(1).findViewById(R.id.tv_open).performClick();
        assertOpensFile(nextStarted(a), "旧0");
        List<DownloadBeanXN> h = history();
        assertEquals("当前", h.get(0).getTitle());
        // After sharing, the current item leads history with isSelced set. Opening row 1 downloads
        // 旧0 and records its sdURL as 旧0.pptx.
        assertTrue(h.get(0).isSelced());
        assertEquals("旧0.pptx", h.get(1).getSdURL());

        // A title that would leave the ppt/ folder is refused.
        TextView escape = rv.getChildAt(2).findViewById(R.id.tv_start);
        escape.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败，重新下载", escape.getText().toString());
        // Checks the folder above ppt, where ../逃出.pptx would land if the title were used as it
        // stands.
        assertFalse(new File(app().getExternalFilesDir(null), "逃出.pptx").exists());
    }
}
