/*
 * Drives the template-browsing screens under Robolectric against a local catalogue server started
 * before each test and stopped after: the home grid and banner, the category tab, a category's
 * paged list, search and detail. Some tests send requests elsewhere, to a fake HTTP server with
 * fixed answers, to a closed address or to a server built from an edited catalogue, and check that
 * the screens stay open. Lists are read by forcing a fixed layout with laidOut so rows exist, then
 * taking titles or adapter counts. pull feeds raw touch events to the refresh layout to refresh or
 * load more. Network answers are asynchronous, so each check first waits on TestSupport.idleUntil
 * or settle.
 */
package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritevex.app.activity_xn.SearchActivityXN;
import com.pritevex.app.activity_xn.VipDetailActivityXN;
import com.pritevex.app.activity_xn.login.LoginActivityXN;
import com.pritevex.app.activity_xn.pptxn.CourseActivity;
import com.pritevex.app.activity_xn.pptxn.ListPptActivity;
import com.pritevex.app.activity_xn.pptxn.PptDetailActivity;
import com.pritevex.config_xn.net_xn.Constant;
import com.pritevex.config_xn.net_xn.base.BaseBack;
import com.pritevex.config_xn.net_xn.base.Rest;
import com.pritevex.config_xn.util_xn.SignUtils;
import com.pritevex.xnapp_xn.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import ppt.wps.ptt.R;
import stubserver.StubServer;

/** Browsing templates against the server stand-in: home, categories, category list, search, detail. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Exact specs give the list a fixed 1080 by 6000 px, so rows are bound as far as that height
     * reaches and getChildAt can find them.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /**
     * Reads the given TextView of each laid-out row; rows below 6000 px are not included.
     */
    private static List<String> titles(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < laidOut(rv).getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Returns -1 when no adapter was ever set, which tells a screen that never filled its list
     * apart from one with an empty list.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** A finger pull: dy > 0 down (refresh), dy < 0 up (load more). */
    private static void pull(Activity a, int dy) {
        View refresh = a.findViewById(R.id.mRefreshLayout);
        // The list is laid out first so it has a size and rows by the time the gesture reaches the
        // refresh layout.
        laidOut(a.findViewById(R.id.mRecyclerView));
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A 30 px first move in the pull's direction, then the full distance, then a lift there;
        // for example, dy -400 gives y values 3000, 2970, 2600 and 2600.
        float[] ys = {3000, 3000 + Math.signum(dy) * 30, 3000 + dy, 3000 + dy};
        // Events are 10 ms apart at x 100 and are dispatched to the refresh layout itself rather
        // than to the list.
        for (int i = 0; i < 4; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0));
    }

    private static void settle() throws InterruptedException {
        // Waits 1.5 s of real time, for answers that change nothing visible the test could wait
        // on.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static Intent next(Activity activity) {
        // Removes the intent it returns, so each call reads the next started screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static MainActivity main() {
        // visible() attaches the window so views can be laid out and clicked; the idle then runs
        // work queued during start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView homeGrid(MainActivity activity) throws InterruptedException {
        RecyclerView rv = activity.findViewById(R.id.mRecyclerView);
        // Waits for the grid's 28 items before laying it out.
        TestSupport.idleUntil(() -> count(rv) == 28);
        return laidOut(rv);
    }

    private static void sortTab(MainActivity activity) throws InterruptedException {
        ((RadioButton) activity.findViewById(R.id.rd_video)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView first = activity.findViewById(R.id.mRecyclerView01);
        TestSupport.idleUntil(() -> count(first) > 0);
    }

    @Test
    public void homeTabShowsGridBannerAndEntries() throws Exception {
        MainActivity activity = main();
        RecyclerView rv = homeGrid(activity);
        assertEquals("蓝色商务工作总结模板01", titles(rv, R.id.tvTitle).get(0));
        ImageView pic = rv.getChildAt(0).findViewById(R.id.picUrl);
        // Robolectric draws no frames by itself, so a pre-draw pass is sent before the card's
        // image is awaited.
        rv.getViewTreeObserver().dispatchOnPreDraw();
        TestSupport.idleUntil(() -> pic.getDrawable() != null);
        assertNotNull(pic.getDrawable());

        activity.findViewById(R.id.ll_sousuo).performClick();
        assertEquals(SearchActivityXN.class.getName(), started(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_vip).getVisibility());
        activity.findViewById(R.id.iv_vip).performClick();
        assertEquals(VipDetailActivityXN.class.getName(), started(activity));

        // The banner turns every 4 s; a tap acts on the page shown.
        View banner = activity.findViewById(R.id.mBanner);
        // The first banner page copies demo_wechat_001 to the clipboard as well as showing it in a
        // toast.
        banner.performClick();
        assertEquals("设计师微信复制成功：demo_wechat_001", ShadowToast.getTextOfLatestToast());
        assertEquals("demo_wechat_001", activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
        // idleFor advances the looper clock by the 4 s turn, so the next page shows without real
        // waiting. That page opens the store as an implicit intent, which is read by its data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        banner.performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After another 4 s, the third page opens the course screen.
        banner.performClick();
        assertEquals(CourseActivity.class.getName(), started(activity));
    }

    @Test
    public void homeCardOpensTemplateDetail() throws Exception {
        MainActivity activity = main();
        // The second card stands for template 1002, which is passed as the pptId extra.
        homeGrid(activity).getChildAt(1).performClick();
        Intent intent = next(activity);
        assertEquals(PptDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("pptId"));

        // The detail screen is built from that intent and fetches its own description, which the
        // test awaits.
        PptDetailActivity detail = Robolectric.buildActivity(PptDetailActivity.class, intent).setup().get();
        TextView desc = detail.findViewById(R.id.mTextView01);
        TestSupport.idleUntil(() -> desc.getText().length() > 0);
        assertEquals("简约大气风格的工作总结 PPT模板，共20页，可直接编辑文字与图片。", desc.getText().toString().trim());
        assertEquals("立即下载", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void categoryOpensItsListAndVersionCheckRuns() throws Exception {
        MainActivity activity = main();
        sortTab(activity);
        settle(); // the version answer reaches its observer, which would throw on a failed check
        RecyclerView first = laidOut(activity.findViewById(R.id.mRecyclerView01));
        // The category is found by name among the first list's rows, and its name view, not the
        // whole row, is clicked.
        first.getChildAt(titles(first, R.id.tv_status_text).indexOf("述职报告"))
                .findViewById(R.id.tv_status_text).performClick();
        Intent intent = next(activity);
        assertEquals(ListPptActivity.class.getName(), intent.getComponent().getClassName());
        // Both the category's typeId and its name travel to the list screen as extras.
        assertEquals("101", intent.getStringExtra("typeId"));
        assertEquals("述职报告", intent.getStringExtra("title"));
    }

    @Test
    public void categoryListPagesRefreshesAndOpensDetail() throws Exception {
        // typeId 100 picks the category; the title extra becomes the screen's heading.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ListPptActivity.class)
                .putExtra("typeId", "100").putExtra("title", "工作总结");
        ListPptActivity activity = Robolectric.buildActivity(ListPptActivity.class, start).setup().visible().get();
        RecyclerView rv = activity.findViewById(R.id.mRecyclerView);
        assertEquals("工作总结", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Pages hold 10 templates, so the first load gives 10.
        TestSupport.idleUntil(() -> count(rv) == 10);
        List<String> page1 = titles(rv, R.id.tvTitle);
        assertEquals("蓝色商务工作总结模板01", page1.get(0));

        // A pull up appends page 2, whose first title becomes the list's eleventh.
        pull(activity, -400);
        TestSupport.idleUntil(() -> count(rv) == 20);
        assertEquals("清新绿色工作总结模板11", titles(rv, R.id.tvTitle).get(10));
        // Page 3 is the last, 8 of type 100's 28; page 4 is past the end and adds nothing.
        pull(activity, -400);
        TestSupport.idleUntil(() -> count(rv) == 28);
        // A second of looper time lets what the last load scheduled run out before the next
        // gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(activity, -400);
        settle();
        // After the empty page, the 28 titles are still distinct, so nothing was appended twice.
        assertEquals(28, new HashSet<>(titles(rv, R.id.tvTitle)).size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pull down refreshes from page 1, replacing all 28 items with the same first 10.
        pull(activity, 400);
        TestSupport.idleUntil(() -> count(rv) == 10);
        assertEquals(page1, titles(rv, R.id.tvTitle));
        rv.getChildAt(2).performClick();
        assertEquals("1003", next(activity).getStringExtra("pptId"));
    }

    @Test
    public void searchListsMatchesOnceLoadsMoreAndShowsEmpty() throws Exception {
        SearchActivityXN activity = Robolectric.buildActivity(SearchActivityXN.class).setup().visible().get();
        EditText field = activity.findViewById(R.id.et_sousuo);
        RecyclerView rv = activity.findViewById(R.id.mRecyclerView);
        // The layout keeps clear of the status bar.
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());
        // A pull up before any search loads the next page of all templates.
        pull(activity, -400);
        TestSupport.idleUntil(() -> count(rv) == 10);
        // The list holds that page alone: ten templates, starting with the eleventh.
        assertEquals("清新绿色工作总结模板11", titles(rv, R.id.tvTitle).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The button trims the keyword; "蓝色商务" is in 24 names and descriptions.
        field.setText("  蓝色商务  ");
        activity.findViewById(R.id.tv_sousuo).performClick();
        // The list keeps showing the earlier titles until the answer lands, so the wait is on the
        // first title matching.
        TestSupport.idleUntil(() -> titles(rv, R.id.tvTitle).get(0).contains("蓝色商务"));
        List<String> page1 = titles(rv, R.id.tvTitle);
        assertEquals(10, count(rv));
        assertEquals(10, new HashSet<>(page1).size());
        // Every title on page 1 holds the keyword, so these matches come from the names.
        for (String t : page1) assertTrue(t, t.contains("蓝色商务"));
        pull(activity, -400);
        TestSupport.idleUntil(() -> count(rv) == 20);
        // Loading more gives page 2 of the matches, with no title repeated.
        assertEquals(20, new HashSet<>(titles(rv, R.id.tvTitle)).size());

        // The keyboard's search action; this keyword is only in descriptions.
        field.setText("风格的述职报告");
        // The keyboard's search action starts the same search as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleUntil(() -> count(rv) == 3);
        assertEquals(List.of("蓝色商务述职报告模板01", "简约大气述职报告模板02", "红色喜庆述职报告模板03"),
                titles(rv, R.id.tvTitle));
        rv.getChildAt(0).performClick();
        assertEquals("1029", next(activity).getStringExtra("pptId"));

        field.setText("没有这种模板");
        activity.findViewById(R.id.tv_sousuo).performClick();
        // With no match, the screen shows the empty view and a toast and hides the list.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.ll_zwsj).getVisibility() == View.VISIBLE);
        assertEquals("抱歉,没有搜索到PPT模板", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        // Signed over one body, sent with another: the server refuses, and BaseBack hands on its code.
        String ts = "1700000000000", body = "{\"pageNum\":\"1\",\"typeId\":\"100\"}";
        String[] got = new String[1];
        Rest.getInstance().getApiService().getContentList(SignUtils.addSign(ts, body), ts,
                RequestBody.create(body.replace("100", "101"), MediaType.get("application/json"))).enqueue(
                new BaseBack(Robolectric.buildActivity(Activity.class).get()) {
                    @Override public void onSuccess(String t) { got[0] = t; }
                    @Override public void onFailed(int code, String msg) { got[0] = code + " " + msg; }
                });
        // Whichever callback fires sets got, so the wait ends on either success or failure.
        TestSupport.idleUntil(() -> got[0] != null);
        // The envelope's code 400 and its msg reach onFailed unchanged, giving "400 " followed by
        // the message.
        assertEquals("400 签名错误", got[0]);
    }

    @Test
    public void typeDescOutsideTheSixGroupsShowsNowhere() throws Exception {
        // The stand-in's catalogue plus one category whose typeDesc is none of the six.
        Path dir = Files.createTempDirectory("stubdata");
        // $0 writes the matched "categories": [ back, and the new entry follows it with a comma,
        // so it becomes the array's first element.
        Files.writeString(dir.resolve("data.json"), Files.readString(Paths.get("stubs/server/data.json")).replaceFirst(
                "\"categories\":\\s*\\[", "$0{\"parentId\":\"9\",\"typeDesc\":\"未分组\",\"typeId\":\"900\",\"typeName\":\"杂项模板\"},"));
        server.stop();
        server = new StubServer(dir);
        // start(0) picks a free port and returns the base URL, which becomes the host; Rest
        // rebuilds its service when XyUrl changes.
        Constant.setHost(server.start(0));

        MainActivity activity = main();
        sortTab(activity);
        int total = 0;
        for (int id : new int[]{R.id.mRecyclerView01, R.id.mRecyclerView02, R.id.mRecyclerView03,
                R.id.mRecyclerView04, R.id.mRecyclerView05, R.id.mRecyclerView06}) {
            List<String> names = titles(activity.findViewById(id), R.id.tv_status_text);
            assertFalse(names.contains("杂项模板"));
            total += names.size();
        }
        assertEquals(21, total);
    }

    @Test
    public void unauthorizedAnswerOpensLogin() throws Exception {
        // Every path answers an envelope with code 401, whatever the request.
        HttpServer fake = TestSupport.fakeServer(path -> "{\"code\":401,\"msg\":\"登录已过期\"}");
        SearchActivityXN search = Robolectric.buildActivity(SearchActivityXN.class).setup().get();
        search.findViewById(R.id.tv_sousuo).performClick();
        // peek leaves the intent queued for started() below.
        TestSupport.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(LoginActivityXN.class.getName(), started(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_zwsj).getVisibility());
        // The detail page opens the login and shows nothing more.
        PptDetailActivity detail = Robolectric.buildActivity(PptDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PptDetailActivity.class).putExtra("pptId", "1001")
                .putExtra("formType", "1")).setup().get();
        TestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        fake.stop(0);
        assertEquals(LoginActivityXN.class.getName(), started(detail));
        // rl_add has no click listener, so the screen set up nothing further after the 401.
        assertFalse(detail.findViewById(R.id.rl_add).hasOnClickListeners());
    }

    @Test
    public void serverErrorsLeaveEachScreenOpen() throws Exception {
        // Every request answers HTTP 500 with no body.
        HttpServer fake = TestSupport.fakeServer(path -> null);
        // The home screen's requests fail first; settle gives their answers time to arrive.
        main();
        settle();
        SearchActivityXN search = Robolectric.buildActivity(SearchActivityXN.class).setup().get();
        search.findViewById(R.id.tv_sousuo).performClick();
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ListPptActivity.class).putExtra("typeId", "100");
        ListPptActivity lists = Robolectric.buildActivity(ListPptActivity.class, list).setup().get();
        Intent one = new Intent(RuntimeEnvironment.getApplication(), PptDetailActivity.class)
                .putExtra("pptId", "1001").putExtra("formType", "1");
        PptDetailActivity detail = Robolectric.buildActivity(PptDetailActivity.class, one).setup().get();
        settle();
        fake.stop(0);
        assertFalse(search.isFinishing() || lists.isFinishing() || detail.isFinishing());
        // Search never set an adapter, so the count is -1.
        assertEquals(-1, count(search.findViewById(R.id.mRecyclerView)));
    }

    @Test
    public void aFailedFetchLeavesPullToRefreshWorking() throws Exception {
        // Requests go to an address nothing listens on, so they fail to connect.
        Constant.setHost(TestSupport.closedAddress());
        ListPptActivity list = Robolectric.buildActivity(ListPptActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ListPptActivity.class).putExtra("typeId", "100")).setup().visible().get();
        SearchActivityXN search = Robolectric.buildActivity(SearchActivityXN.class).setup().visible().get();
        pull(list, 400);
        pull(search, 400);
        settle();
        // The failure reaches a toast naming ConnectException.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));

        // Back on the test's server; Rest notices the changed XyUrl on its next call.
        Constant.setHost(server.getBaseUrl());
        pull(list, 400);
        pull(search, 400);
        // A pull after the failure loads page 1 on both screens.
        TestSupport.idleUntil(() -> count(list.findViewById(R.id.mRecyclerView)) == 10
                && count(search.findViewById(R.id.mRecyclerView)) == 10);
        assertEquals(10, count(list.findViewById(R.id.mRecyclerView)));
        assertEquals(10, count(search.findViewById(R.id.mRecyclerView)));
    }
}
