/*
 * Robolectric tests of the template detail page's download button, the buy dialog and the
 * membership page, run against a stub server started for each test. Helpers sign a user in by
 * posting to the server's login endpoint and copying the reply into SP_XN, store privacy consent,
 * open a detail page and wait until it is ready, and find the buy dialog that is currently live.
 * Payment outcome comes from the static WXPay.testPaymentSucceeds flag, which tearDown resets.
 * Results are read from started intents, toasts, MMKV purchase records keyed by user id plus
 * template id, and SP_XN's member flag.
 */
package com.pritevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritevex.app.activity_xn.VipDetailActivityXN;
import com.pritevex.app.activity_xn.download.DownloadCurrentActivity;
import com.pritevex.app.activity_xn.login.LoginActivityXN;
import com.pritevex.app.activity_xn.pptxn.BuyPptDialogXN;
import com.pritevex.app.activity_xn.pptxn.PptDetailActivity;
import com.pritevex.app.fragment_xn.MineFragmentXN;
import com.pritevex.app.info_xn.WxUserInfoXN;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.common.param.SPKeys;
import com.pritevex.common.util.SPUtils;
import com.pritevex.config_xn.net_xn.Constant;
import com.pritevex.xnapp_xn.ui.MainActivity;
import com.tencent.mmkv.MMKV;
import com.xgr.wechatpay.wxpay.WXPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

/** The detail page's download gate, buying a template and the membership page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Static flag shared by every test. Resetting it keeps a succeeding payment from carrying
        // over into the next test.
        WXPay.testPaymentSucceeds = false;
        server.stop();
    }

    /** Signs a new user in on the server and stores what the app's login stores. */
    static void logIn(String code) throws Exception {
        // Posts a JSON body with the given code and a fixed source to the login path under the
        // configured base url. Each test passes its own code.
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.INSTANCE.getXyUrl() + "login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"code\":\"" + code + "\",\"source\":\"ppt_app\"}").getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws on an HTTP error status, so a failed login fails the calling
            // test here.
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The reply's user, token and user id go into SP_XN and the member flag is cleared, so
        // each caller starts as a signed-in non-member.
        WxUserInfoXN user = new Gson().fromJson(body, WxUserInfoXN.class);
        SP_XN.INSTANCE.setMUserInfo(user);
        SP_XN.INSTANCE.setMToken(user.data.token);
        SP_XN.INSTANCE.setMUserId(user.data.userId);
        SP_XN.INSTANCE.setMMember(false);
    }

    static void agreePrivacy() {
        // Stores true under the app's privacy key so the detail page skips the consent dialog.
        SPUtils.put(RuntimeEnvironment.getApplication(), SPKeys.getPrivacyKey(RuntimeEnvironment.getApplication()), true);
    }

    /** Opens a template's detail page and waits for its download button. */
    private static PptDetailActivity detail(String pptId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PptDetailActivity.class)
                .putExtra("pptId", pptId).putExtra("formType", "1");
        PptDetailActivity a = Robolectric.buildActivity(PptDetailActivity.class, i).setup().get();
        // The button works once the template's details have come from the server.
        android.view.View button = a.findViewById(ppt.wps.ptt.R.id.rl_add);
        // The download button gets its listener only after the details load, so the listener's
        // presence is the ready signal.
        TestSupport.idleUntil(button::hasOnClickListeners);
        assertTrue(button.hasOnClickListeners());
        return a;
    }

    private static void tapDownload(PptDetailActivity a) {
        a.findViewById(ppt.wps.ptt.R.id.rl_add).performClick();
    }

    private static Intent waitStarted(PptDetailActivity a) throws Exception {
        Intent[] got = new Intent[1];
        TestSupport.idleUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull(got[0]);
        return got[0];
    }

    private static BuyPptDialogXN buyDialog(PptDetailActivity a) throws Exception {
        BuyPptDialogXN[] got = new BuyPptDialogXN[1];
        // Idles first so the fragment transaction posted by the tap has run.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A dialog dismissed by an earlier tap can still be listed while it is being
                // removed, so only a fragment with a view that is not being removed counts. If
                // several match, the last one wins.
                if (f instanceof BuyPptDialogXN && f.getView() != null && !f.isRemoving()) got[0] = (BuyPptDialogXN) f;
            }
            return got[0] != null;
        });
        assertNotNull(got[0]);
        return got[0];
    }

    @Test
    public void freeTemplateOpensTheDownloadScreen() throws Exception {
        agreePrivacy();
        logIn("code-free");
        PptDetailActivity a = detail("1001");
        tapDownload(a);
        Intent next = waitStarted(a);
        assertEquals(DownloadCurrentActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry template 1001's file url, a title and its cover url as served by the
        // stub server.
        assertEquals(server.getBaseUrl() + "files/template.pptx", next.getStringExtra("url"));
        assertNotNull(next.getStringExtra("title"));
        assertEquals(server.getBaseUrl() + "files/cover.png", next.getStringExtra("headUrl"));
    }

    @Test
    public void consentFirstThenSignIn() throws Exception {
        // A null token means no user is signed in. Consent is not stored in this test either.
        SP_XN.INSTANCE.setMToken(null);
        PptDetailActivity a = detail("1002");
        tapDownload(a);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // While the consent dialog is showing, nothing is started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // 同意 stores the consent and replays the tap, which now asks for a sign-in.
        privacy.findViewById(ppt.wps.ptt.R.id.btnAgreed).performClick();
        assertTrue(SPUtils.getBoolean(a, SPKeys.getPrivacyKey(a)));
        assertEquals(LoginActivityXN.class.getName(), waitStarted(a).getComponent().getClassName());
    }

    @Test
    public void pricedTemplateOffersMembershipOrAnUnpaidPurchase() throws Exception {
        agreePrivacy();
        logIn("code-unpaid");
        PptDetailActivity a = detail("1002");
        tapDownload(a);
        BuyPptDialogXN dialog = buyDialog(a);
        // Template 1002 is priced, so the buy dialog shows a per-purchase price, and its member
        // option opens the membership page.
        assertEquals("9.90元单次购买PPT", ((TextView) dialog.requireView().findViewById(ppt.wps.ptt.R.id.tv_buy_ppt)).getText().toString());
        dialog.requireView().findViewById(ppt.wps.ptt.R.id.tv_buy_member).performClick();
        assertEquals(VipDetailActivityXN.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tapDownload(a);
        buyDialog(a).requireView().findViewById(ppt.wps.ptt.R.id.tv_buy_ppt).performClick();
        // With the payment flag false the payment reports failure, no screen starts, and no
        // purchase record is stored under user id plus 1002.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertFalse(MMKV.defaultMMKV().decodeBool(SP_XN.INSTANCE.getMUserId() + "1002"));

        // A session the server no longer knows: the order is refused and the page stays open.
        SP_XN.INSTANCE.setMToken("expired");
        tapDownload(a);
        buyDialog(a).requireView().findViewById(ppt.wps.ptt.R.id.tv_buy_ppt).performClick();
        // Nothing visible marks the refused order, so the test waits a fixed 1.5 s of wall time
        // and then checks the page is still open.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidPurchaseDownloadsAndIsRemembered() throws Exception {
        agreePrivacy();
        logIn("code-paid");
        // MMKV key for this user's purchase of template 1002: the user id followed by the template
        // id.
        String key = SP_XN.INSTANCE.getMUserId() + "1002";
        PptDetailActivity a = detail("1002");
        WXPay.testPaymentSucceeds = true;
        tapDownload(a);
        buyDialog(a).requireView().findViewById(ppt.wps.ptt.R.id.tv_buy_ppt).performClick();
        Intent next = waitStarted(a);
        // Cleared as soon as the screen has started, so the later taps in this test run with
        // payment off.
        WXPay.testPaymentSucceeds = false;
        assertEquals(DownloadCurrentActivity.class.getName(), next.getComponent().getClassName());
        // The title comes from the server's details for template 1002.
        assertEquals("简约大气工作总结模板02", next.getStringExtra("title"));
        assertTrue(MMKV.defaultMMKV().decodeBool(key));

        // Remembered: the next tap goes straight to the download screen.
        tapDownload(a);
        // With a stored purchase record the tap starts the download screen directly. After idling,
        // no fragment is attached, so no buy dialog was shown.
        assertEquals(DownloadCurrentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());

        // Nothing remembered on this device: the server says it was bought, and the download opens.
        a.getSharedPreferences("mmkv", 0).edit().clear().commit();
        tapDownload(a);
        buyDialog(a).requireView().findViewById(ppt.wps.ptt.R.id.tv_buy_ppt).performClick();
        next = waitStarted(a);
        assertEquals(DownloadCurrentActivity.class.getName(), next.getComponent().getClassName());
        // The download url is again the server's file, which shows the purchase was confirmed
        // without a local record.
        assertEquals(server.getBaseUrl() + "files/template.pptx", next.getStringExtra("url"));
    }

    @Test
    public void membershipPageNeedsSignInAndPaysUnpaid() throws Exception {
        // A null token means the plan tap must ask for a sign-in.
        SP_XN.INSTANCE.setMToken(null);
        VipDetailActivityXN a = Robolectric.buildActivity(VipDetailActivityXN.class).setup().get();
        RecyclerView rv = a.findViewById(ppt.wps.ptt.R.id.rv_vip);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        // Three plans are listed, and the row at index 1 is checked by its name.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("年度会员", ((TextView) rv.getChildAt(1).findViewById(ppt.wps.ptt.R.id.tv_vip_name)).getText().toString());
        rv.getChildAt(1).performClick();
        assertEquals(LoginActivityXN.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        logIn("code-vip-unpaid");
        rv.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        // A failed membership payment leaves the member flag false, as logIn set it.
        assertFalse(SP_XN.INSTANCE.getMMember());
    }

    @Test
    public void paidMembershipShowsOnMineTabAndOpensPricedTemplates() throws Exception {
        agreePrivacy();
        logIn("code-vip-paid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.RadioButton) main.findViewById(ppt.wps.ptt.R.id.rd_my)).setChecked(true);
        // Advances the main looper clock by one second so the tab switch and the fragment's
        // loading run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Takes the view of the mine tab's fragment. The test relies on that fragment being
            // attached after the tab switch.
            if (f instanceof MineFragmentXN) mine = f.requireView();
        }
        mine.findViewById(ppt.wps.ptt.R.id.rl_dress).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipDetailActivityXN.class.getName(), vip.getComponent().getClassName());

        VipDetailActivityXN page = Robolectric.buildActivity(VipDetailActivityXN.class, vip).setup().get();
        RecyclerView rv = page.findViewById(ppt.wps.ptt.R.id.rv_vip);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        WXPay.testPaymentSucceeds = true;
        // Pays for the first plan with payment set to succeed, then waits until the mine tab's
        // date label shows the expiry text, which shows the tab picked up the new membership.
        rv.getChildAt(0).performClick();
        TextView date = mine.findViewById(ppt.wps.ptt.R.id.tv_date);
        TestSupport.idleUntil(() -> date.getText().toString().startsWith("会员到期时间："));
        WXPay.testPaymentSucceeds = false;
        assertTrue(SP_XN.INSTANCE.getMMember());
        assertTrue(date.getText().toString().startsWith("会员到期时间："));

        // As a member, priced template 1002 goes straight to the download screen.
        PptDetailActivity a = detail("1002");
        tapDownload(a);
        assertEquals(DownloadCurrentActivity.class.getName(), waitStarted(a).getComponent().getClassName());
    }
}
