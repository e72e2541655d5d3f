/*
 * Drives the 我的 tab and the login, user-info and voice screens under Robolectric against a local
 * server started before each test and stopped after. signIn skips the login screen by posting
 * straight to the server over Retrofit and copying the answer into SP_XN. makeMember then buys a
 * month of membership with signed requests. mineTab builds a new MainActivity each time and winds
 * down the previous one, so the tab is created against what SP_XN holds at that moment.
 * nextStarted removes the intent it reads from the application's queue of started screens, so each
 * check must follow its own click.
 */
package com.pritevex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritevex.app.activity_xn.VipDetailActivityXN;
import com.pritevex.app.activity_xn.download.DownloadListActivityXN;
import com.pritevex.app.activity_xn.login.*;
import com.pritevex.app.activity_xn.login.wxapi.WXEntryActivity;
import com.pritevex.app.activity_xn.pptxn.CourseActivity;
import com.pritevex.app.data_xn.MsgEventXN;
import com.pritevex.app.fragment_xn.MineFragmentXN;
import com.pritevex.app.info_xn.WxUserInfoXN;
import com.pritevex.app.view_xn.SP_XN;
import com.pritevex.app.view_xn.SoundEffectManagerXN;
import com.pritevex.common.param.SPKeys;
import com.pritevex.config_xn.ConfigsXN;
import com.pritevex.config_xn.net_xn.APi;
import com.pritevex.config_xn.net_xn.Constant;
import com.pritevex.config_xn.util_xn.SignUtils;
import com.pritevex.xnapp_xn.ui.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import ppt.wps.ptt.R;
import retrofit2.Retrofit;
import stubserver.StubServer;

/** Sign-in and account: login, the 我的 tab, user info, log off / log out, voice settings, WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final SP_XN SP = SP_XN.INSTANCE;
    private static final String AGREEMENT = "file:///android_asset/user_agreement.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Kept so that mineTab and tearDown can dispose of the last MainActivity built; it stays null
     * in tests that never open the tab.
     */
    private ActivityController<MainActivity> main;

    public static class Events {
        final List<String> msgs = new ArrayList<>();

        @Subscribe
        public void on(MsgEventXN e) {
            msgs.add(e.getMsg());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        // The WeChat code callback lives on WXEntryActivity's companion and is shared by all
        // instances, so a callback set by one test is cleared before the next test runs.
        WXEntryActivity.Companion.setWxCodeCall(null);
        server.stop();
    }

    /** MainActivity on the 我的 tab; answers the tab's view (the home tab reuses some of its ids). */
    private View mineTab() {
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) main.get().findViewById(R.id.rd_my)).setChecked(true);
        // Idling the main looper runs the work the tab switch queued, so the 我的 fragment and its
        // view exist before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // Ids are looked up in the fragment's own view rather than the activity's, so a lookup
        // cannot land on the home tab's copy.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragmentXN) return f.requireView();
        }
        throw new AssertionError("no 我的 tab");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen started last: its class (its url, for a page), or the address it views. */
    private String nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // An intent without a component is an implicit one, such as the market URI for 去好评, so its
        // data string is returned. An explicit intent with a url extra is a page screen and is
        // reported by its url.
        return i == null ? null : i.getComponent() == null ? i.getDataString()
                : i.hasExtra("url") ? i.getStringExtra("url") : i.getComponent().getClassName();
    }

    private static void clickRow(View mine, String title) {
        RecyclerView rv = mine.findViewById(R.id.rv_mine);
        // measure(0, 0) asks for an unspecified size. The layout that follows gives the list 1080
        // by 4000 px, so rows are bound only as far as that height reaches.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.title).equals(title)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static APi api() {
        // Built on the current XyUrl at each call, so it follows the host after a server restart.
        // With no converter, the calls take a RequestBody and give back a raw ResponseBody.
        return new Retrofit.Builder().baseUrl(Constant.INSTANCE.getXyUrl()).build().create(APi.class);
    }

    private static JsonObject call(retrofit2.Call<okhttp3.ResponseBody> c) throws Exception {
        return new Gson().fromJson(c.execute().body().string(), JsonObject.class);
    }

    private static RequestBody json(String s) {
        return RequestBody.create(s, MediaType.parse("application/json;charset=utf-8"));
    }

    /** Logs in at the server and stores the answer as LoginActivityXN does. */
    private WxUserInfoXN signIn(String code) throws Exception {
        APi api = api();
        // The code goes into the login body; for example, "code-rows" sends {"code":"code-rows"}.
        // Each test passes its own code.
        WxUserInfoXN u = new Gson().fromJson(call(api.login(json("{\"code\":\"" + code + "\"}"))), WxUserInfoXN.class);
        SP.setMUserInfo(u);
        SP.setMToken(u.data.token);
        SP.setMUserId(u.data.userId);
        SP.setMMember("1".equals(u.data.userInfoVO.isMember));
        return u;
    }

    /** Buys a month's membership at the server; answers its end (ms). */
    private long makeMember(WxUserInfoXN u) throws Exception {
        APi api = api();
        // The timestamp is fixed at "1". The same ts and JSON string are both signed and sent, so
        // the server's check over the received body passes.
        String ts = "1", order = "{\"account\":\"" + u.data.userId + "\",\"amount\":\"30.00\",\"bizOrderId\":\"vip_month\",\"orderType\":\"1\"}";
        // payPayment answers the new order's transId in data, which is wrapped as the body of the
        // next call.
        String trans = "{\"transId\":\"" + call(api.payPayment(SignUtils.addSign(ts, order), ts, u.data.token, json(order)))
                .getAsJsonObject("data").get("transId").getAsString() + "\"}";
        // syncTrans confirms that transaction; its data.memberTimes is the membership end in ms,
        // which the test later compares with the tab's date.
        return call(api.syncTrans(SignUtils.addSign(ts, trans), ts, u.data.token, json(trans)))
                .getAsJsonObject("data").get("memberTimes").getAsLong();
    }

    @Test
    public void newUserSignsInFromTheMineTab() throws Exception {
        View home = mineTab();
        assertEquals("点击登录/注册", text(home, R.id.name));
        home.findViewById(R.id.touxiang).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivityXN.class.getName(), toLogin.getComponent().getClassName());
        main.pause();
        LoginActivityXN login = Robolectric.buildActivity(LoginActivityXN.class, toLogin).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_wx_app).getVisibility());

        Events events = new Events();
        // Registered before the taps so the event posted during login is caught. It is
        // unregistered right after, since the default bus is shared.
        EventBus.getDefault().register(events);
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.phone).performClick();
        // Agreeing in the consent dialog replays the phone tap, now with the box checked, which
        // sends the login.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgreed).performClick();
        TestSupport.idleUntil(login::isFinishing);
        EventBus.getDefault().unregister(events);
        assertTrue(login.isFinishing());
        WxUserInfoXN user = SP.getMUserInfo();
        assertEquals(user.data.token, SP.getMToken());
        assertEquals(user.data.userId, SP.getMUserId());
        assertFalse(SP.getMMember());
        assertEquals(List.of("isMember_mine"), events.msgs);

        main.resume();
        // Back on the tab, the name is now the nickname the server gave, and the avatar opens user
        // info instead of the login.
        assertEquals(user.data.userInfoVO.userNickname, text(home, R.id.name));
        home.findViewById(R.id.touxiang).performClick();
        assertEquals(UserInfoActivityXN.class.getName(), nextStarted());
    }

    @Test
    public void loginNeedsConsentAndTheAgreementBox() {
        LoginActivityXN login = Robolectric.buildActivity(LoginActivityXN.class).setup().get();
        // The consent flag lives in the "config" preferences (mode 0 is private) under a key that
        // SPKeys derives from the activity.
        SharedPreferences config = app.getSharedPreferences("config", 0);
        String key = SPKeys.getPrivacyKey(login);
        login.findViewById(R.id.phone).performClick();
        android.app.Dialog declined = ShadowDialog.getLatestDialog();
        declined.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading with a default of true means this passes only if declining wrote false.
        assertFalse(config.getBoolean(key, true));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Asked again; agreeing replays the tap, which the unchecked box stops.
        login.findViewById(R.id.phone).performClick();
        assertNotSame(declined, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgreed).performClick();
        assertTrue(config.getBoolean(key, false));
        assertEquals("请阅读《用户协议》", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SP.getMToken());
        assertFalse(login.isFinishing());

        TextView agree = login.findViewById(R.id.agree);
        Spanned links = (Spanned) agree.getText();
        String[][] pages = {{"《用户协议》", AGREEMENT}, {"《隐私政策》", ConfigsXN.INSTANCE.getPRIVACY()}};
        for (String[] page : pages) {
            int at = links.toString().indexOf(page[0]);
            // Each link is a ClickableSpan over its quoted title. The span at the title's first
            // character is clicked directly, as a tap on it would do.
            links.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agree);
            assertEquals(page[1], nextStarted());
        }
    }

    @Test
    public void mineRowsOpenTheirScreens() throws Exception {
        View home = mineTab();
        // Each row title is paired with what nextStarted should report: a class name, the market
        // URI of the implicit rating intent, or the url of a page screen.
        String[][] rows = {{"PPT课程", CourseActivity.class.getName()}, {"声音设置", SetVoiceActivityXN.class.getName()},
                {"去好评", "market://details?id=" + app.getPackageName()}, {"隐私政策", ConfigsXN.INSTANCE.getPRIVACY()},
                {"用户协议", AGREEMENT}};
        for (String[] row : rows) {
            clickRow(home, row[0]);
            assertEquals(row[0], row[1], nextStarted());
        }
        clickRow(home, "联系客服");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("客服"));

        home.findViewById(R.id.rl_data_sta).performClick();
        assertEquals(LoginActivityXN.class.getName(), nextStarted());
        home.findViewById(R.id.rl_dress).performClick();
        assertEquals(LoginActivityXN.class.getName(), nextStarted());
        signIn("code-rows");
        // The tab is rebuilt so it is created against the new stored login; after that, the same
        // rows open the download list and the VIP plans.
        home = mineTab();
        home.findViewById(R.id.rl_data_sta).performClick();
        assertEquals(DownloadListActivityXN.class.getName(), nextStarted());
        home.findViewById(R.id.rl_dress).performClick();
        assertEquals(VipDetailActivityXN.class.getName(), nextStarted());
    }

    @Test
    public void onlyMembershipOneCountsAsMember() throws Exception {
        long end = makeMember(signIn("code-member"));
        View home = mineTab();
        // The expiry date is filled in only after the tab's own fetch answers, so the test waits
        // for the text to appear.
        TestSupport.idleUntil(() -> !text(home, R.id.tv_date).isEmpty());
        // The end in ms is formatted as yyyy-MM-dd in the default locale and put after the label's
        // prefix, matching how the tab shows it.
        assertEquals("会员到期时间：" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(end)),
                text(home, R.id.tv_date));
        assertTrue(SP.getMMember());
        home.findViewById(R.id.rl_dress).performClick();
        assertEquals("您已经是尊贵的会员了", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // isMember "0": the stored flag is put right and the VIP row opens the plans.
        signIn("code-plain");
        SP.setMMember(true);
        View again = mineTab();
        TestSupport.idleUntil(() -> !SP.getMMember());
        assertFalse(SP.getMMember());
        assertEquals("", text(again, R.id.tv_date));
        again.findViewById(R.id.rl_dress).performClick();
        assertEquals(VipDetailActivityXN.class.getName(), nextStarted());
    }

    @Test
    public void aTokenTheServerForgotIsClearedAndLoginOpens() throws Exception {
        signIn("code-old");
        // The test relies on the restarted server not knowing the token that signIn stored.
        server.stop();
        server = TestSupport.startServer();
        mineTab();
        // The tab's user-info fetch is refused; in answer, the stored token is cleared and the
        // login opens.
        TestSupport.idleUntil(() -> SP.getMToken() == null);
        assertNull(SP.getMToken());
        assertEquals(LoginActivityXN.class.getName(), nextStarted());
    }

    @Test
    public void serverErrorsLeaveSignInOpen() throws Exception {
        signIn("code-errors");
        String[] login = {null};
        // Paths not ending in /login, and /login while login[0] is still null, answer null, which
        // comes back as HTTP 500.
        HttpServer fake = TestSupport.fakeServer(path -> path.endsWith("/login") ? login[0] : null);
        // The 我的 tab's user info answers HTTP 500: the login opens again.
        mineTab();
        // peek leaves the intent queued, so nextStarted below can still read it.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivityXN.class.getName(), nextStarted());

        LoginActivityXN screen = Robolectric.buildActivity(LoginActivityXN.class).setup().get();
        screen.findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.phone).performClick();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgreed).performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The 500 on login ends in a toast carrying an exception's name, and the screen stays
        // open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NullPointerException"));
        assertFalse(screen.isFinishing());
        // The login answers, the user info after it fails: the token is kept and the screen stays.
        login[0] = "{\"code\":200,\"data\":{\"token\":\"tk-1\",\"userId\":\"u-1\",\"userInfoVO\":{\"isMember\":\"0\"}}}";
        // Advancing the looper clock lets anything the failed attempt scheduled with a delay run
        // before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        screen.findViewById(R.id.phone).performClick();
        TestSupport.idleUntil(() -> "tk-1".equals(SP.getMToken()));
        // Waits 1.5 s of real time for the user-info call that follows the login to fail against
        // the fake server.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        fake.stop(0);
        assertEquals("u-1", SP.getMUserId());
        assertFalse(screen.isFinishing());
    }

    /** The LogOutDialogXN shown over the screen, or null. */
    private static View logOutDialog(UserInfoActivityXN info) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogOutDialogXN) return f.requireView();
        }
        return null;
    }

    @Test
    public void userInfoShowsTheUserAndLogsOut() throws Exception {
        WxUserInfoXN user = signIn("code-out");
        View home = mineTab();
        home.findViewById(R.id.touxiang).performClick();
        Intent toInfo = shadowOf(app).getNextStartedActivity();
        main.pause();
        UserInfoActivityXN info = Robolectric.buildActivity(UserInfoActivityXN.class, toInfo).setup().get();
        View screen = info.getWindow().getDecorView();
        assertEquals(user.data.userInfoVO.userNickname, text(screen, R.id.user_name));
        assertEquals(user.data.userInfoVO.userId, text(screen, R.id.user_wx));

        info.findViewById(R.id.login_out).performClick();
        logOutDialog(info).findViewById(R.id.close).performClick();
        assertNull(logOutDialog(info));
        assertEquals(user.data.token, SP.getMToken());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        info.findViewById(R.id.login_out).performClick();
        // logout clears the stored token and user info, shows a toast and finishes the screen, all
        // once the looper idles.
        logOutDialog(info).findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(SP.getMToken());
        assertNull(SP.getMUserInfo());
        assertTrue(info.isFinishing());

        main.resume();
        assertEquals("点击登录/注册", text(home, R.id.name));
        home.findViewById(R.id.touxiang).performClick();
        assertEquals(LoginActivityXN.class.getName(), nextStarted());
    }

    @Test
    public void logOffSignsOutForEveryScreen() throws Exception {
        signIn("code-off");
        UserInfoActivityXN info = Robolectric.buildActivity(UserInfoActivityXN.class).setup().get();
        info.findViewById(R.id.log_off).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        // Log off stores an empty token, not null as log out does.
        assertTrue(SP.getMToken().isEmpty());
        assertNull(SP.getMUserInfo());

        View home = mineTab();
        assertEquals("点击登录/注册", text(home, R.id.name));
        home.findViewById(R.id.touxiang).performClick();
        assertEquals(LoginActivityXN.class.getName(), nextStarted());
        home.findViewById(R.id.rl_dress).performClick();
        assertEquals(LoginActivityXN.class.getName(), nextStarted());
    }

    @Test
    public void soundsOffSilenceTheAppAndStayOff() {
        int[] plays = {0};
        // The AudioManager that the app's context hands out for AUDIO_SERVICE is replaced by one
        // that only counts calls.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(android.content.Context.AUDIO_SERVICE, new AudioManager(app) {
            @Override
            public void playSoundEffect(int effectType) {
                plays[0]++;
            }
        });
        SoundEffectManagerXN.INSTANCE.setup(app);
        View home = mineTab();
        clickRow(home, "声音设置");
        assertEquals(1, plays[0]);
        Activity voice = Robolectric.buildActivity(SetVoiceActivityXN.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CompoundButton sw = voice.findViewById(R.id.sw_voice);
        assertTrue(sw.isChecked());
        // Turning the switch off makes later taps silent: neither the next row tap nor the back
        // button adds to the count.
        sw.performClick();
        assertFalse(sw.isChecked());

        clickRow(home, "PPT课程");
        voice.findViewById(R.id.iv_back).performClick();
        assertEquals(1, plays[0]);
        // A new voice screen shows the switch off, so the choice is stored rather than held only
        // by the screen.
        Activity reopened = Robolectric.buildActivity(SetVoiceActivityXN.class).setup().get();
        assertFalse(((CompoundButton) reopened.findViewById(R.id.sw_voice)).isChecked());
    }

    @Test
    public void wechatAuthAnswerGoesToTheCodeCallbackAndCloses() {
        Robolectric.buildActivity(LoginActivityXN.class).setup();
        List<String> codes = new ArrayList<>();
        WXEntryActivity.Companion.setWxCodeCall(resp -> codes.add(resp.code));

        // WeChat's answer to an auth request, made through the SDK's own channel.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        // The answer goes through the SDK's own sender, aimed at WXEntryActivity in this package,
        // with the response in its bundle and the app id in content. The intent it starts is taken
        // from the queue below.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + ConfigsXN.INSTANCE.getWxID();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent fromWechat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        // Only create() runs: handing the code to the callback and finishing both happen during
        // creation.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).create().get();
        assertEquals(List.of("wx-auth-code"), codes);
        assertTrue(entry.isFinishing());
    }
}
