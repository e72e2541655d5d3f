package com.pritevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pritevex.xnapp_xn.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ppt.wps.ptt.R;
import stubserver.StubServer;

/**
 * The README's start command: starts the server stand-in, then AppXn and MainActivity under
 * Robolectric, and prints what each bottom tab shows. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            int[] tabs = {R.id.rd_home, R.id.rd_video, R.id.rd_message, R.id.rd_my};
            for (int tab : tabs) {
                RadioButton button = activity.findViewById(tab);
                button.setChecked(true);
                // The condition never holds, so this always runs the main looper for the full ten
                // seconds, giving the tab's server replies time to arrive and be shown.
                TestSupport.idleUntil(() -> false);
                StringBuilder shown = new StringBuilder();
                texts(activity.findViewById(R.id.main_container), shown);
                System.out.println("== " + button.getText() + " ==\n" + shown);
            }
        } finally {
            server.stop();
        }
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside hidden
        // fragments are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
