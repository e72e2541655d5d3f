/*
 * Robolectric tests of smaller screens: the favorable tab on the main screen, customer service,
 * the privacy dialog, the web share dialog and FragmentPPTXN's category grids, with a stub server
 * started for each test. Each test builds an activity or dialog, taps views, and then checks the
 * clipboard, toasts, dialog state, the url a WebView was asked to load, or the intents that were
 * started. The category tests seed SP_XN's cached type list before adding the fragment to a bare
 * AppCompatActivity, since the grids fill from that cache.
 */
package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pritevex.app.activity_xn.CustomerServiceActivity;
import com.pritevex.app.activity_xn.H5QuestionActivity;
import com.pritevex.app.activity_xn.pptxn.FragmentPPTXN;
import com.pritevex.app.activity_xn.pptxn.ListPptActivity;
import com.pritevex.app.activity_xn.web.WebShareDialogXN;
import com.pritevex.app.info_xn.PptTypeInfoXN;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.common.base.H5Activity;
import com.pritevex.config_xn.ConfigsXN;
import com.pritevex.config_xn.PrivacyDialogXN;
import com.pritevex.xnapp_xn.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ppt.wps.ptt.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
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
     * Runs everything queued on the main looper. It is used after dialog clicks and fragment
     * commits so their effects are visible.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clip(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when no clip is set, which the customer-service test relies on after
        // cancelling.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    private static String loadedUrl(AppCompatActivity activity) {
        // Reads the last url given to the page's WebView through Robolectric's shadow.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void favorableTabGuideCopyAndRating() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rd_message)).setChecked(true);
        // Advances the main looper clock one second so the tab switch finishes before its views
        // are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        main.findViewById(R.id.tv_customer_service).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(H5QuestionActivity.class.getName(), guide.getComponent().getClassName());
        H5QuestionActivity page = Robolectric.buildActivity(H5QuestionActivity.class, guide).setup().get();
        assertEquals("如何领取-上万套-免费PPT模板？", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The guide page loads exactly the url it was started with.
        assertEquals(guide.getStringExtra("url"), loadedUrl(page));

        main.findViewById(R.id.tv_wx_lx).performClick();
        // Tapping the account view copies the account name and confirms it in a toast.
        assertEquals("仙女PPT模板", clip(main));
        assertEquals("复制成功:仙女PPT模板", ShadowToast.getTextOfLatestToast());

        // Both rating views open the store page for the app's own package.
        for (int id : new int[]{R.id.rl_hao_ping, R.id.iv_qu_hao_ping}) {
            main.findViewById(id).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        }
    }

    @Test
    public void customerServiceCopiesQqOrJustCloses() {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();

        activity.findViewById(R.id.rl_ke_fu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog without copying anything or showing a toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(clip(activity));
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_ke_fu).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The positive button copies the configured QQ number and confirms it in a toast.
        assertEquals(ConfigsXN.INSTANCE.getCustomerService_QQ(), clip(activity));
        assertEquals("复制成功:" + ConfigsXN.INSTANCE.getCustomerService_QQ(), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records callbacks in call order, so one list can check both buttons.
     */
    private static class Answers implements PrivacyDialogXN.PrivacyListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void onAgreed() {
            got.add("agreed");
        }

        @Override
        public void onCancel() {
            got.add("cancel");
        }
    }

    private static void tapLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        // Locates the link text in the content and checks that exactly one clickable span covers
        // exactly that text. The span's onClick is then called directly, since no touch is routed
        // to it.
        int start = spanned.toString().indexOf(link);
        ClickableSpan[] spans = spanned.getSpans(start, start + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(start + link.length(), spanned.getSpanEnd(spans[0]));
        spans[0].onClick(text);
    }

    @Test
    public void privacyDialogLinksAndButtons() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Answers answers = new Answers();
        new PrivacyDialogXN(host, answers).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tvPrivacyContent);

        // Pairs of link text and expected url: the user agreement comes from a bundled asset, the
        // privacy terms from ConfigsXN.
        for (String[] link : new String[][]{{"用户协议", "file:///android_asset/user_agreement.html"},
                {"隐私条款", ConfigsXN.INSTANCE.getPRIVACY()}}) {
            tapLink(content, link[0]);
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
            H5Activity page = Robolectric.buildActivity(H5Activity.class, opened).setup().get();
            assertEquals(link[1], loadedUrl(page));
        }

        // Agree closes the first dialog. A second dialog with the same listener is then cancelled,
        // and the list must show both answers in order.
        dialog.findViewById(R.id.btnAgreed).performClick();
        assertFalse(dialog.isShowing());
        new PrivacyDialogXN(host, answers).show();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("agreed", "cancel"), answers.got);
    }

    private static WebShareDialogXN showShare(AppCompatActivity host) {
        WebShareDialogXN dialog = new WebShareDialogXN();
        // Idling runs the show transaction so the dialog and its binding exist before the caller
        // uses them.
        dialog.show(host.getSupportFragmentManager(), "share");
        idle();
        return dialog;
    }

    @Test
    public void shareDialogSharesAndCloses() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebShareDialogXN dialog = showShare(host);
        assertTrue(dialog.getDialog().isShowing());
        // A one-element counter lets the lambda count calls to the share callback.
        int[] shared = {0};
        dialog.setShare(() -> {
            shared[0]++;
            return null;
        });
        dialog.getBinding().llShare.performClick();
        assertEquals(1, shared[0]);

        dialog.getBinding().close.performClick();
        idle();
        // Close removes the fragment and starts nothing.
        assertFalse(dialog.isAdded());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void netdiskOpensStoreAppWhenInstalledElseWebPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Without the store app installed, the button opens an https page with no package set, so
        // any browser may handle it.
        showShare(host).getBinding().logout.performClick();
        idle();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://"));
        assertNull(web.getPackage());

        PackageInfo store = new PackageInfo();
        store.packageName = ConfigsXN.INSTANCE.getAppPackage();
        // Registering a package under getAppPackage with Robolectric's package manager sends the
        // dialog down its installed path.
        shadowOf(host.getPackageManager()).installPackage(store);
        WebShareDialogXN dialog = showShare(host);
        dialog.getBinding().logout.performClick();
        idle();
        assertFalse(dialog.isAdded());
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store page is opened in the installed app, and the dialog is dismissed.
        assertEquals("market://details?id=com.baidu.netdisk", market.getDataString());
        assertEquals(ConfigsXN.INSTANCE.getAppPackage(), market.getPackage());
    }

    private static PptTypeInfoXN.Data type(String desc, String id, String name) {
        PptTypeInfoXN.Data d = new PptTypeInfoXN.Data();
        d.typeDesc = desc;
        d.typeId = id;
        d.typeName = name;
        return d;
    }

    /**
     * Builds a cached type list from the three fields the empty-grid test varies: success, code
     * and items.
     */
    private static PptTypeInfoXN typeList(boolean success, int code, PptTypeInfoXN.Data... items) {
        PptTypeInfoXN info = new PptTypeInfoXN();
        info.success = success;
        info.code = code;
        info.data = List.of(items);
        return info;
    }

    /**
     * The six category grids, in the same order as descs in the fill test.
     */
    private static final int[] GRIDS = {R.id.mRecyclerView01, R.id.mRecyclerView02, R.id.mRecyclerView03,
            R.id.mRecyclerView04, R.id.mRecyclerView05, R.id.mRecyclerView06};

    private static AppCompatActivity hostCategories() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, and idle runs the work it posts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentPPTXN()).commitNow();
        idle();
        return host;
    }

    @Test
    public void categoryGridsFillFromCacheAndOpenList() {
        String[] descs = {"企业职场", "学校教育", "医学医疗", "行业分类", "节日分类", "其他分类"};
        PptTypeInfoXN.Data[] items = new PptTypeInfoXN.Data[12];
        for (int i = 0; i < 12; i++) {
            // Two items per category. For example, i = 9 gives descs[4] = 节日分类, typeId 100*5+1+1 =
            // 502 and name 节日分类B.
            items[i] = type(descs[i / 2], "" + (100 * (i / 2 + 1) + 1 + i % 2), descs[i / 2] + "AB".charAt(i % 2));
        }
        SP_XN.INSTANCE.setMTypeList(typeList(true, 200, items));
        AppCompatActivity host = hostCategories();

        for (int i = 0; i < GRIDS.length; i++) {
            RecyclerView rv = host.findViewById(GRIDS[i]);
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            // Each grid holds exactly its two items, with the A item first.
            assertEquals(2, rv.getChildCount());
            assertEquals(descs[i] + "A", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_status_text)).getText().toString());
        }

        RecyclerView festival = host.findViewById(R.id.mRecyclerView05);
        // Row 1 of the fifth grid is item 9, so the list screen receives typeId 502 and title
        // 节日分类B.
        festival.getChildAt(1).findViewById(R.id.tv_status_text).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(ListPptActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("502", list.getStringExtra("typeId"));
        assertEquals("节日分类B", list.getStringExtra("title"));
    }

    @Test
    public void categoryGridsStayEmptyWithoutAGoodList() {
        // Four caches: none at all, success with no items, success false, and code 500.
        PptTypeInfoXN[] caches = {null, typeList(true, 200), typeList(false, 200, type("企业职场", "101", "A")),
                typeList(true, 500, type("企业职场", "101", "A"))};
        for (PptTypeInfoXN cache : caches) {
            SP_XN.INSTANCE.setMTypeList(cache);
            AppCompatActivity host = hostCategories();
            for (int grid : GRIDS) {
                RecyclerView rv = host.findViewById(grid);
                // An empty grid may have no adapter or an adapter with no items, so either counts.
                assertTrue(rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0);
            }
        }
    }
}
