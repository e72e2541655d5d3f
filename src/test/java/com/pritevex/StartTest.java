package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pritevex.app.AppXn;
import com.pritevex.app.activity_xn.FavorableFragmentXN;
import com.pritevex.app.activity_xn.pptxn.PPTHomeFragmentXN;
import com.pritevex.app.activity_xn.pptxn.SortFragmentXN;
import com.pritevex.app.fragment_xn.MineFragmentXN;
import com.pritevex.xnapp_xn.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ppt.wps.ptt.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    // Every test starts the server stand-in first: the home tab asks it for templates at once.
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first fragment placed in main_container that is not hidden, or null when there
     * is none. A null result makes the instanceof checks below fail rather than throw.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppXn);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-thread work, such as the pending fragment transaction, before the
        // shown fragment is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PPTHomeFragmentXN);

        // The category tab: typelist2's 21 categories in the six groups by typeDesc.
        ((RadioButton) activity.findViewById(R.id.rd_video)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SortFragmentXN);
        int[] grids = {R.id.mRecyclerView01, R.id.mRecyclerView02, R.id.mRecyclerView03,
                R.id.mRecyclerView04, R.id.mRecyclerView05, R.id.mRecyclerView06};
        RecyclerView first = activity.findViewById(grids[0]);
        TestSupport.idleUntil(() -> first.getAdapter() != null);
        // The counts add up to the 21 categories: 4+4+3+3+4+3.
        int[] sizes = {4, 4, 3, 3, 4, 3};
        String[] firstNames = {"工作总结", "教学课件", "医学课件", "金融理财", "春节", "简约通用"};
        for (int i = 0; i < grids.length; i++) {
            RecyclerView rv = activity.findViewById(grids[i]);
            assertEquals(sizes[i], rv.getAdapter().getItemCount());
            // The activity was never made visible, so no layout pass has created item views yet.
            // Measuring unbounded and laying out in a 1080 by 4000 box makes the RecyclerView bind
            // its first rows, so getChildAt(0) exists.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            TextView name = rv.getChildAt(0).findViewById(R.id.tv_status_text);
            assertEquals(firstNames[i], name.getText().toString());
        }

        ((RadioButton) activity.findViewById(R.id.rd_message)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof FavorableFragmentXN);

        ((RadioButton) activity.findViewById(R.id.rd_my)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MineFragmentXN);

        ((RadioButton) activity.findViewById(R.id.rd_home)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PPTHomeFragmentXN);
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exit check compares with the last press, first 0: move the clock past its 2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The key is consumed, and the first press only shows the warning toast; the activity
        // keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
