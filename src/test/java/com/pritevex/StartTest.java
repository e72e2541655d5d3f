package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.pritevex.app.AppXn;
import com.pritevex.app.activity_xn.FavorableFragmentXN;
import com.pritevex.app.activity_xn.pptxn.PPTHomeFragmentXN;
import com.pritevex.app.fragment_xn.MineFragmentXN;
import com.pritevex.xnapp_xn.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ppt.wps.ptt.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppXn);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PPTHomeFragmentXN);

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
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
