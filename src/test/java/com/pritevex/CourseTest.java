/*
 * Drives the course screens under Robolectric against a server started anew for each test: the
 * mine tab's way into the course page, the page's article list and image tiles, the login and
 * membership gates on its lesson tiles, and the two lesson-video pages. Tests build activities,
 * wait on the main looper until network-fed views are filled, then click views and read the next
 * Intent the shadow activity recorded to check its target and extras. Login and membership state
 * is set in SP_XN.INSTANCE before each click, so the order of those settings decides which gate a
 * tap meets.
 */
package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pritevex.app.activity_xn.HomePptListDetailActivityXN;
import com.pritevex.app.activity_xn.PPTVideoActivity01XN;
import com.pritevex.app.activity_xn.PptVideoDetailsActivityXN;
import com.pritevex.app.activity_xn.VipDetailActivityXN;
import com.pritevex.app.activity_xn.login.LoginActivityXN;
import com.pritevex.app.activity_xn.pptxn.BuyPptDialogXN;
import com.pritevex.app.activity_xn.pptxn.CourseActivity;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.config_xn.net_xn.Constant;
import com.pritevex.xnapp_xn.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jzvd.JzvdStd;
import io.reactivex.plugins.RxJavaPlugins;
import ppt.wps.ptt.R;
import stubserver.StubServer;

/** The course page, its lesson tiles and gates, the video lessons and the lesson file. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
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
     * Waits until the adapter exists and holds exactly count items, then measures and lays out the
     * list so its rows become children; before a layout pass getChildAt has no rows to return.
     */
    private static RecyclerView rows(Activity a, int id, int count) throws InterruptedException {
        RecyclerView rv = a.findViewById(id);
        TestSupport.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        // A measure spec of 0 is UNSPECIFIED with no size, so the list measures freely; the 1080
        // by 4000 layout then bounds how many rows get bound.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the oldest unread started Intent off the shadow's queue, so each click's Intent has to
     * be read before the next click's.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reaches the course page through the Intent the mine row started, not by building it
     * directly, so the row's target is checked along the way.
     */
    @Test
    public void coursePageShowsTilesAndListAndOpensArticle() throws Exception {
        // The mine tab's "PPT课程" row opens the course page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rd_my)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView mine = rows(main, R.id.rv_mine, 6);
        assertEquals("PPT课程", text(mine.getChildAt(0), R.id.title));
        mine.getChildAt(0).performClick();
        Intent open = next(main);
        assertEquals(CourseActivity.class.getName(), open.getComponent().getClassName());

        // Built from the very Intent the row started, so whatever extras it carries reach the
        // page.
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        RecyclerView rv = rows(activity, R.id.mRecyclerView3, 10);
        // Only riv_hot_06 is waited for; home_ppt_rm01 is checked right after with no wait of its
        // own.
        TestSupport.idleUntil(() -> ((ImageView) activity.findViewById(R.id.riv_hot_06)).getDrawable() != null);
        assertNotNull(((ImageView) activity.findViewById(R.id.home_ppt_rm01)).getDrawable());
        View row = rv.getChildAt(0);
        assertEquals("如何做一份让领导满意的年终总结PPT", text(row, R.id.tv_title));
        assertEquals("如何做一份让领导满意的年终总结PPT，本文带你一步步掌握要点。", text(row, R.id.tv_content));
        assertEquals("100次点击", text(row, R.id.tv_num));

        // The tap goes to ll_item inside the row; the Intent it starts carries the article id.
        row.findViewById(R.id.ll_item).performClick();
        Intent intent = next(activity);
        assertEquals(HomePptListDetailActivityXN.class.getName(), intent.getComponent().getClassName());
        // getStringExtra gives null for an extra that isn't a String, so this also checks the id
        // is passed as the String "1".
        assertEquals("1", intent.getStringExtra("id"));
        HomePptListDetailActivityXN detail = Robolectric.buildActivity(HomePptListDetailActivityXN.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The detail page fills its title only once its own request returns, hence the wait for
        // non-empty text.
        TestSupport.idleUntil(() -> title.getText().length() > 0);
        assertEquals("如何做一份让领导满意的年终总结PPT", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("第一步：明确主题。"));
    }

    /**
     * One activity is reused while the stored token and member flag change between taps, so each
     * step depends on the state the step before it left.
     */
    @Test
    public void lessonTilesAskForTokenThenMembership() throws Exception {
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The free lesson file opens with no token.
        activity.findViewById(R.id.ll_shipin_05).performClick();
        Intent free = next(activity);
        assertEquals(PptVideoDetailsActivityXN.class.getName(), free.getComponent().getClassName());
        assertEquals("ppt2016入门篇.json", free.getStringExtra("type"));

        // No token: login, whatever the membership flag says.
        SP_XN.INSTANCE.setMMember(true);
        activity.findViewById(R.id.ll_shipin_01).performClick();
        assertEquals(LoginActivityXN.class.getName(), next(activity).getComponent().getClassName());

        // Signed in, not a member: the dialog offers membership only.
        SP_XN.INSTANCE.setMToken("token");
        SP_XN.INSTANCE.setMMember(false);
        activity.findViewById(R.id.ll_shipin_01).performClick();
        // The dialog is a fragment; idling commits its transaction before the fragment manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        BuyPptDialogXN dialog = null;
        // Scans every fragment rather than looking one up by tag, keeping the last BuyPptDialogXN
        // found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyPptDialogXN) dialog = (BuyPptDialogXN) f;
        }
        assertNotNull(dialog);
        // The dialog's views live in its own window, not the activity's, so lookups go through
        // that window's decor view.
        View dv = dialog.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dv.findViewById(R.id.tv_buy_ppt).getVisibility());
        assertEquals(View.VISIBLE, dv.findViewById(R.id.tv_buy_member).getVisibility());
        dv.findViewById(R.id.tv_buy_member).performClick();
        assertEquals(VipDetailActivityXN.class.getName(), next(activity).getComponent().getClassName());

        // A member: the tile's course, or its lesson file.
        SP_XN.INSTANCE.setMMember(true);
        activity.findViewById(R.id.ll_shipin_01).performClick();
        Intent course = next(activity);
        assertEquals(PPTVideoActivity01XN.class.getName(), course.getComponent().getClassName());
        // This id picks the course whose lessons PPTVideoActivity01XN requests; the video test
        // below passes the same one.
        assertEquals("iqy_a_19rrh9s561", course.getStringExtra("id"));
        activity.findViewById(R.id.ll_shipin_06).performClick();
        Intent file = next(activity);
        assertEquals(PptVideoDetailsActivityXN.class.getName(), file.getComponent().getClassName());
        assertEquals("ppt2016进阶偏.json", file.getStringExtra("type"));
    }

    /** Shows the first lesson, then plays the third when tapped. */
    private static void playsLessons(Activity a, int count, String first, String third) throws Exception {
        // count is how many lessons the page must list; tapping index 2 below needs at least three
        // rows.
        RecyclerView rv = rows(a, R.id.mRecyclerView, count);
        CommonTitleBar bar = a.findViewById(R.id.titleBar);
        JzvdStd player = a.findViewById(R.id.mJzVideoPlayer);
        // The player has no data source until the lesson list arrives and the first lesson is set,
        // so the wait is on jzDataSource.
        TestSupport.idleUntil(() -> player.jzDataSource != null);
        assertEquals(first, bar.getCenterTextView().getText().toString());
        // The URL is built from Constant.INSTANCE.getHost(), so the check doesn't fix the host in
        // the test.
        assertEquals(Constant.INSTANCE.getHost() + "files/lesson.mp4", player.jzDataSource.getCurrentUrl().toString());

        rv.getChildAt(2).findViewById(R.id.clItem).performClick();
        // Waits on the player's title, which is set when the tapped lesson is handed to the
        // player.
        TestSupport.idleUntil(() -> third.equals(player.jzDataSource.title));
        assertEquals(third, bar.getCenterTextView().getText().toString());
        // The third lesson differs by the query v=3, so this catches a player left on the first
        // lesson.
        assertEquals(Constant.INSTANCE.getHost() + "files/lesson.mp4?v=3", player.jzDataSource.getCurrentUrl().toString());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        int wheat = a.getResources().getColor(R.color.wheat);
        assertEquals(wheat, ((TextView) rv.getChildAt(2).findViewById(R.id.tvTitle)).getCurrentTextColor());
        // Only the tapped row takes the wheat colour; row 0, which played before, must not keep
        // it.
        assertTrue(wheat != ((TextView) rv.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());
    }

    @Test
    public void videoLessonsPlayTheTappedLesson() throws Exception {
        Intent intent = new Intent().putExtra("id", "iqy_a_19rrh9s561");
        PPTVideoActivity01XN a = Robolectric.buildActivity(PPTVideoActivity01XN.class, intent).setup().get();
        playsLessons(a, 4, "PPT基础入门 第1课", "PPT基础入门 第3课");
    }

    @Test
    public void emptyLessonListShowsNoLesson() throws Exception {
        // A lesson server that has no lessons for any course.
        HttpServer fake = TestSupport.fakeServer(path -> "{\"code\":200,\"msg\":\"ok\",\"data\":{\"search_lists\":[]}}");
        // A throw in the answer's callback, which would end the app on a device, lands here.
        List<Throwable> crashes = new ArrayList<>();
        // Installed before the activity is built, so it is in place when the answer arrives.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Intent intent = new Intent().putExtra("id", "iqy_a_19rrh9s561");
        PPTVideoActivity01XN a = Robolectric.buildActivity(PPTVideoActivity01XN.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // Waits only for the adapter to exist, since an empty answer leaves no item count to wait
        // for.
        TestSupport.idleUntil(() -> rv.getAdapter() != null);
        // Stopped and reset before asserting, so a failed check still leaves later tests the
        // default RxJava handler.
        fake.stop(0);
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(0, rv.getAdapter().getItemCount());
        // With no lessons, no lesson is ever set on the player.
        assertNull(((JzvdStd) a.findViewById(R.id.mJzVideoPlayer)).jzDataSource);
    }

    /**
     * Five lessons in this file, checked by the same steps as the course page.
     */
    @Test
    public void lessonFilePlaysTheTappedLesson() throws Exception {
        Intent intent = new Intent().putExtra("type", "ppt2016入门篇.json");
        PptVideoDetailsActivityXN a = Robolectric.buildActivity(PptVideoDetailsActivityXN.class, intent).setup().get();
        playsLessons(a, 5, "第1课 认识PowerPoint 2016的工作界面", "第3课 幻灯片的添加、复制与删除");
    }
}
