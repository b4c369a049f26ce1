/*
 * Tests the community SDK through CCButton, as a game uses it. setUp clears the static singletons,
 * the points count and the analytics events, starts the server, and puts a RelativeLayout into a
 * plain Activity. It then calls init and show and waits until the floating view is added.
 * openPanel taps that view and builds CCPActivity from the intent the host started, keeping the
 * controller for later lifecycle steps. Tests switch tabs by touch, wait with waitFor, and check
 * views, CcpConfig fields, the collected jumps and gifts, and CommunityBackend's last request per
 * path. Some tests pass replies straight to the tabs' callback classes through answer.
 */
package com.welviza.ccplaysdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvario.sdkmodel.callback.ResponseFormatter;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.valnetec.a_2;
import com.welviza.ccplaysdkv2.fragment.CcpNoticeFragment;
import com.welviza.ccplaysdkv2.interfaces.CCPGiftListener;
import com.welviza.ccplaysdkv2.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.CommunityBackend;
import standin.StandInServer;

/** The community SDK as the game uses it: CCButton, the floating button, the panel and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPanelTest {

    /**
     * Replaced in tests that restart the server, so tearDown always stops the one that is running.
     */
    private StandInServer server;
    private Activity host;
    private RelativeLayout container;
    /**
     * Kept so that tests can pause, resume or destroy the panel through its lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<CCPActivity> panelController;
    /**
     * Each value the SDK passes to the jump listener given to init, in order.
     */
    private final List<String> jumps = new ArrayList<>();
    /**
     * The text of each gift JSON passed to getGiftSuccess, and "failed" for each getGiftFailed
     * call.
     */
    private final List<String> gifts = new ArrayList<>();

    /** The community SDK as a new process finds it: no instance yet. */
    private static void newSdk() throws Exception {
        // Each of these classes must declare a static field named instance; setting it to null
        // makes the next getInstance build a new object. A class without the field throws
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {CCButton.class, FloatController.class, SdkConfig.class,
                com.welviza.ccplaysdkv2.utils.SdkConfig.class, com.welviza.ccplaysdkv2.utils.DeviceInfo.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        newSdk();
        // The points count and the open panel are static too, so they are reset before every test.
        CcpConfig.currentIntegral = "0";
        CCPActivity.instance = null;
        a_2.events.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that code that checks this permission does not stop there.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(host);
        host.setContentView(container);
        CCButton button = CCButton.getInstance(host);
        // Jumps go to the list through a method reference; the listener records successes and
        // failures in gifts.
        button.init(0, jumps::add, new CCPGiftListener() {
            public void getGiftSuccess(JSONObject gift) {
                gifts.add(String.valueOf(gift));
            }

            public void getGiftFailed(JSONObject gift) {
                gifts.add("failed");
            }
        });
        button.show(container);
        // The view is added only after the config replies arrive, so the test waits for the first
        // child.
        waitFor(() -> container.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configAndRedStateShapeTheButtonAndATapOpensThePanel() {
        // These values were set by the server's replies during setUp's show.
        assertEquals("1", CcpConfig.strategyAuto);
        assertEquals("1", CcpConfig.redAnnouncement); // newer notices than the stored id 0
        assertEquals("1", CcpConfig.littleBearOpen); // a free gift is there
        assertEquals("0", CcpConfig.integralRed);
        // The /alert request carried the game id 10001.
        assertEquals("10001", CommunityBackend.lastRequest("/alert").get("aid"));
        assertEquals("1", ((FloatView) container.getChildAt(0)).state); // a notice newer than the last tap: the new look

        CCPActivity panel = openPanel();
        // While the panel is open, the floating view stays in the layout but is hidden.
        assertEquals(View.INVISIBLE, container.getChildAt(0).getVisibility());
        // A null event is passed; only the key code is used to close the panel here.
        panel.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(panel.isFinishing());
        FloatView closed = (FloatView) container.getChildAt(0);
        assertEquals("2", closed.state); // red dots left: the red button
        CCButton.getInstance(host).show(container); // shown again: no newer notice, a free gift still there
        // show adds a new FloatView, so the wait compares references with the closed one.
        waitFor(() -> container.getChildAt(0) != closed);
        assertEquals("2", ((FloatView) container.getChildAt(0)).state);
    }

    @Test
    public void panelHidesAndSelectsTabsPerTheConfig() {
        CcpConfig.announcementAuto = "0"; // as a /switch with annst 0 would leave it
        CCPActivity panel = openPanel();
        assertEquals(View.GONE, view(panel, "ccp_announcement").getVisibility());
        // The notices fragment is hidden as well as its tab.
        assertTrue(panel.getSupportFragmentManager().findFragmentById(id("ccp_fragment_gg")).isHidden());
        // the first tab left, the gift bag, is the selected one
        assertEquals(color("ccp_title_text_sel"), ((TextView) view(panel, "ccp_giftbag_text")).getCurrentTextColor());
        assertEquals(color("ccp_title_text"), ((TextView) view(panel, "ccp_strategy_text")).getCurrentTextColor());
        assertTrue(panel.getSupportFragmentManager().findFragmentById(id("ccp_fragment_gl")).isHidden());
        // The gift bag's red dot is shown because littleBearOpen is "1".
        assertEquals(View.VISIBLE, view(panel, "ccp_red_lb").getVisibility());
    }

    @Test
    public void noticesLoadAndATapGoesToTheHostOrTheWebView() {
        CCPActivity panel = openPanel();
        ListView list = (ListView) view(panel, "ccp_notic_lv");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // 3 notices and the footer
        item(list, 1).findViewById(id("ccp_notic_title")).performClick(); // "Gift week": an action for the game
        shadowOf(Looper.getMainLooper()).idle();
        // The notice's action reached the host's jump listener once, with the value "gift".
        assertEquals("[gift]", jumps.toString());
        assertEquals("3", PrefsStore.getAnnid(panel)); // the newest id, for the red-dot request
        item(list, 0).findViewById(id("ccp_notic_title")).performClick(); // a web page
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) view(panel, "ccp_notic_wv").findViewById(id("ccp_webview"));
        // The first notice opens its page in the panel's WebView instead of the host.
        assertEquals("http://api.example/news/3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void giftBagClaimUpdatesPointsAndTellsTheHost() {
        CCPActivity panel = openPanel();
        // touch sends DOWN and then UP, so listeners on either event fire, and then idles the
        // looper.
        touch(view(panel, "ccp_giftbag"));
        ListView list = (ListView) view(panel, "gift_list_view");
        // Three gift rows come from the backend.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        claim(list, 0); // the free starter pack
        waitFor(() -> !gifts.isEmpty());
        // The success callback receives the gift JSON with its info array.
        assertEquals("[{\"info\":[{\"name\":\"Gold\",\"num\":500,\"code\":\"GOLD500\"}]}]", gifts.toString());
        // The claim request names the gift id g1.
        assertEquals("g1", CommunityBackend.lastRequest("/gift/get").get("giftid"));
    }

    @Test
    public void guideShowsThePageTheServerNames() {
        CCPActivity panel = openPanel();
        touch(view(panel, "ccp_strategy"));
        WebView web = (WebView) view(panel, "ccp_serateg").findViewById(id("ccp_webview"));
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The guide tab loads exactly the URL from the server's reply.
        assertEquals("http://api.example/news/guide", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void customerServiceListsAnswersAndDialsTheHotline() throws Exception {
        CCPActivity panel = openPanel();
        touch(view(panel, "ccp_customerservice"));
        ListView answers = (ListView) view(panel, "ccp_sv_list");
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() > 0);
        // The answer's title is the question with the "Q:" prefix added.
        assertEquals("Q:Where are my gifts?", ((TextView) answers.getAdapter().getView(0, null, answers)
                .findViewById(id("ccp_notic_title"))).getText().toString());
        assertEquals("4000000000", ((TextView) view(panel, "ccp_text_phone")).getText().toString());
        view(panel, "layout_con").performClick();
        // The hotline row starts a dial intent; it does not place a call.
        Intent dial = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // two replies to overlapping loads (the panel's and the tab's) list the question once
        Object service = panel.getSupportFragmentManager().findFragmentById(id("ccp_fragment_kf"));
        String reply = ok(new JSONObject().put("content", new JSONArray().put(new JSONObject().put("problem", "Q"))));
        answer(reply, "CustomerServiceCallback", service);
        answer(reply, "CustomerServiceCallback", service);
        // After two identical replies the list holds one entry, so a later reply replaces the list
        // and does not append to it.
        assertEquals(1, answers.getAdapter().getCount());
    }

    @Test
    public void pointsClaimACardAndRefuseItWhenPointsFallShort() throws Exception {
        CCPActivity panel = openPanel();
        touch(view(panel, "ccp_integral"));
        TextView points = (TextView) view(panel, "ccp_jf_context");
        answered(); // the tab's loads, and the gift bag's, which writes the shown points too
        assertEquals("100", points.getText().toString());
        View claim = view(panel, "ccp_jf_libao_receive");
        // 100 points minus the 80 the card costs leaves the 20 checked below.
        claim.performClick(); // the cannon skin, 80 points
        waitFor(() -> !gifts.isEmpty());
        assertEquals("20", points.getText().toString());
        assertTrue(gifts.get(0).contains("Cannon skin"));

        Map<String, String> before = CommunityBackend.lastRequest("/gift/get");
        // The clock moves 4 s so the next refusal toast is not suppressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // past the toast guard
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK's own toast layout; its text_toast view carries the message.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(id("text_toast"));
        assertEquals(AppUtils.getResString(panel, "ccp_intge_lack"), toast.getText().toString());
        // The same map object means no new /gift/get request was recorded.
        assertTrue(before == CommunityBackend.lastRequest("/gift/get")); // nothing sent

        CcpConfig.currentIntegral = "100"; // a stale count: the server refuses, then it can't be reached
        claim.performClick();
        // The server refuses the claim, so getGiftFailed adds "failed".
        waitFor(() -> gifts.size() == 2);
        server.stop();
        // With the server stopped, the request cannot connect, and that also ends in
        // getGiftFailed.
        claim.performClick();
        waitFor(() -> gifts.size() == 3);
        assertEquals("[failed, failed]", gifts.subList(1, 3).toString());

        // a refresh that brings three cards (the first load had one) lists them in the grid
        JSONObject card = new JSONObject().put("giftid", "s").put("giftcontent", "[]");
        Object pointsTab = panel.getSupportFragmentManager().findFragmentById(id("ccp_fragment_jf"));
        answer(ok(new JSONObject().put("special", new JSONArray().put(card).put(card).put(card))), "IntegralListCallback",
                pointsTab, 1);
        // The grid's adapter now holds all three cards.
        assertEquals(3, ((android.widget.GridView) view(panel, "ccp_integral_gv")).getAdapter().getCount());
        // refreshes that bring two cards, then one: the second card's slot goes
        JSONObject skin = new JSONObject().put("giftid", "s1").put("giftcontent",
                new JSONArray().put(new JSONObject().put("name", "Cannon skin").put("num", 1)));
        answer(ok(new JSONObject().put("special", new JSONArray().put(skin).put(skin))), "IntegralListCallback", pointsTab, 1);
        answer(ok(new JSONObject().put("special", new JSONArray().put(skin))), "IntegralListCallback", pointsTab, 1);
        assertEquals(View.GONE, view(panel, "ccp_jf_lb_mode2").getVisibility());
    }

    @Test
    public void crossPromotionDownloadsAGameAndCreditsItOnceInstalled() throws Exception {
        CCPActivity panel = openPanel();
        // On wifi the cross-promotion download starts without asking first.
        onWifi(panel);
        ViewGroup items = (ViewGroup) view(panel, "linear_container");
        // Two games come from the cross-promotion list.
        waitFor(() -> items.getChildCount() == 2);
        View reefrun = items.getChildAt(1);
        reefrun.performClick(); // on wifi: no warning first
        // Exactly one request has been queued with the download manager.
        waitFor(() -> shadowOf((DownloadManager) panel.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        assertEquals("com.example.reefrun", CommunityBackend.lastRequest("/cross/down").get("gpackage"));
        // downloaded fetches the file and returns the installer intent, which must be for the
        // game's package.
        assertInstallerFor("com.example.reefrun", downloaded(panel));

        // The game now has a launcher entry, and PACKAGE_ADDED has been delivered.
        installed(panel, "com.example.reefrun");
        panelController.pause().resume(); // back in the panel: the list is read again
        String claimable = AppUtils.getResString(panel, "ccp_minejf_getintegal");
        // After the reload, the game's row shows the claimable text.
        waitFor(() -> items.getChildCount() == 2 && claimable.equals(
                ((TextView) items.getChildAt(1).findViewById(id("textview_state"))).getText().toString()));
        // the points tab's own load and the gift bag's reload on resume write the shown points too: both are in
        waitFor(() -> view(panel, "ccp_integal_loding").getVisibility() == View.GONE
                && view(panel, "layout_giftbag_main").getVisibility() == View.VISIBLE);
        TextView points = (TextView) view(panel, "ccp_jf_context");
        // The shown points before the claim.
        assertEquals("100", points.getText().toString());
        items.getChildAt(1).performClick();
        waitFor(() -> ((TextView) items.getChildAt(1).findViewById(id("tv_integral"))).getText().length() > 0);
        // The claim adds 20, so the total checked next is 100 + 20 = 120.
        assertEquals("+20", ((TextView) items.getChildAt(1).findViewById(id("tv_integral"))).getText().toString());
        assertEquals("120", points.getText().toString());
    }

    @Test
    public void downloadForPointsGameEarnsItsPointsOnceInstalled() throws Exception {
        CCPActivity panel = openPanel();
        onWifi(panel);
        touch(view(panel, "ccp_integral"));
        android.widget.GridView games = (android.widget.GridView) view(panel, "ccp_jf_applist");
        // The points tab lists one game.
        waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 1);
        item(games).findViewById(id("ccp_integal_appheaad")).performClick(); // reefrun, not there yet: download it
        waitFor(() -> shadowOf((DownloadManager) panel.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        assertInstallerFor("com.example.reefrun", downloaded(panel));

        touch(view(panel, "ccp_giftbag"));
        touch(view(panel, "ccp_integral")); // back to the tab: the list is read again, the game downloaded
        String install = AppUtils.getResString(panel, "ccp_minejf_loadgetintegal");
        // After the download, the row shows the install text.
        waitFor(() -> install.equals(((TextView) item(games).findViewById(id("ccp_integal_grid_state"))).getText().toString()));
        item(games).findViewById(id("ccp_integal_appheaad")).performClick();
        // A second tap opens the installer for the downloaded file; no new download is queued.
        assertInstallerFor("com.example.reefrun", shadowOf(panel).getNextStartedActivity());
        installed(panel, "com.example.reefrun");
        TextView points = (TextView) view(panel, "ccp_jf_context");
        // Installing credits 20 points: 100 + 20 = 120.
        waitFor(() -> "120".equals(points.getText().toString()));
        // The credit request names the installed game's package.
        assertEquals("com.example.reefrun", CommunityBackend.lastRequest("/score/get").get("gpackage"));
    }

    @Test
    public void eventsReachTheAnalytics() {
        CCPActivity panel = openPanel();
        ListView list = (ListView) view(panel, "ccp_notic_lv");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        item(list, 1).findViewById(id("ccp_notic_title")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", a_2.events.get(0).getKey()); // the button tapped
        Map.Entry<String, Map<String, Object>> last = a_2.events.get(a_2.events.size() - 1);
        // The last event is the notice tap, with its notice id 2 and the game id 10001 seen in
        // /alert.
        assertEquals("CCP_AN_CLICK", last.getKey());
        assertEquals("2", last.getValue().get("anid"));
        assertEquals("10001", last.getValue().get("gameid"));
    }

    @Test
    public void serverModeDialogWritesTheModeAndRestarts() throws Exception {
        // A launcher entry for the host is registered so the restart can resolve an activity to
        // start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(host, Activity.class));
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(launch.getComponent());
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(launch.getComponent(),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        // The method name is used as it stands; it shows the server-mode dialog.
        AppUtils.retatrDialog(host);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen mode is stored as reStartMode in the "start" preferences.
        assertEquals("SandBox", host.getSharedPreferences("start", Context.MODE_PRIVATE).getString("reStartMode", ""));
        assertNotNull(shadowOf(host).getNextStartedActivity());

        // restarted: the button keeps the stored mode, and the sandbox server (the stand-in too) answers
        Map<String, String> before = CommunityBackend.lastRequest("/switch");
        // A fresh SDK instance reads the stored mode, as a restarted process would.
        newSdk();
        CCButton.getInstance(host).show(container);
        // The stored mode selects the sandbox server type in NetUtils.
        assertEquals(com.lanvario.sdkmodel.callback.ServerType.SandBox, com.lanvario.sdkmodel.callback.NetUtils.serverType);
        waitFor(() -> CommunityBackend.lastRequest("/switch") != before);
    }

    @Test
    public void noticesEndWhenThePageAfterTheLastIdIsEmpty() throws Exception {
        CCPActivity panel = openPanel();
        ListView list = (ListView) view(panel, "ccp_notic_lv");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        CcpNoticeFragment notices = (CcpNoticeFragment) panel.getSupportFragmentManager().findFragmentById(id("ccp_fragment_gg"));
        assertEquals(true, member(notices, "noMoreData")); // three notices: no next page asked for
        java.lang.reflect.Method next = CcpNoticeFragment.class.getDeclaredMethod("requestNotices", int.class);
        next.setAccessible(true);
        server.stop(); // offline the first page comes from the cache
        next.invoke(notices, 0);
        // The list shows once the cached page has loaded.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // A new server, assigned to the field so that tearDown stops this one.
        server = StandInServer.start();
        next.invoke(notices, 1); // the next page, as scrolling to the end asks for it: after the cache's last id
        TextView footer = (TextView) ((View) member(notices, "footerView")).findViewById(id("ccp_button_view"));
        waitFor(() -> footer.getText().length() > 0);
        // The request starts after the last of the three notices, id 1 (ids 3 and 2 are the first
        // two).
        assertEquals("1", CommunityBackend.lastRequest("/announcement").get("anid"));
        // An empty page after the last id makes the footer show the end text.
        assertEquals(AppUtils.getResString(panel, "ccp_ann_end"), footer.getText().toString());
    }

    @Test
    public void redDotsClearAsTheirTabsAreSeen() {
        // Set before the panel opens, so the points tab starts with its red dot.
        CcpConfig.integralRed = "1";
        CCPActivity panel = openPanel();
        touch(view(panel, "ccp_integral"));
        // Opening the points tab hides its dot.
        assertEquals(View.GONE, view(panel, "ccp_red_jf").getVisibility());
        touch(view(panel, "ccp_giftbag"));
        waitFor(() -> ((ListView) view(panel, "gift_list_view")).getAdapter() != null);
        ListView list = (ListView) view(panel, "gift_list_view");
        claim(list, 0);
        waitFor(() -> !gifts.isEmpty());
        waitFor(() -> view(panel, "ccp_red_lb").getVisibility() == View.GONE); // no free gift left
        touch(view(panel, "ccp_littlebear"));
        assertEquals("3", ((FloatView) container.getChildAt(0)).state); // none left: the plain button
    }

    @Test
    public void repliesThatArriveAfterThePanelClosedAreDropped() throws Exception {
        CCPActivity panel = openPanel();
        android.support.v4.app.FragmentManager tabs = panel.getSupportFragmentManager();
        Object notices = tabs.findFragmentById(id("ccp_fragment_gg")), giftBag = tabs.findFragmentById(id("ccp_fragment_lb")),
                guide = tabs.findFragmentById(id("ccp_fragment_gl")), service = tabs.findFragmentById(id("ccp_fragment_kf")),
                points = tabs.findFragmentById(id("ccp_fragment_jf"));
        // Full destruction, so every later reply finds the panel gone.
        panelController.pause().stop().destroy();
        String offline = ResponseFormatter.format(-1, ""); // the HTTP engine's reply when the server can't be reached
        // Each call passes the constructor arguments that its callback class takes, in order.
        answer(offline, "NoticeListCallback", notices, 0);
        answer(offline, "GiftbagCallback", giftBag);
        answer(offline, "StrategyCallback", guide);
        answer(offline, "CustomerServiceCallback", service);
        answer(offline, "IntegralListCallback", points, 0);
        answer(offline, "AnnounceListCallback", points, "c1", "", "1");
        // No gift listener fired for any of the late replies.
        assertTrue(gifts.isEmpty());
    }

    /**
     * Taps the floating view, checks that the host started CCPActivity, and builds the panel from
     * that same intent so its extras are kept. setup runs create, start and resume, and the idle
     * delivers the work the panel posted.
     */
    private CCPActivity openPanel() {
        touch(container.getChildAt(0));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CCPActivity.class.getName(), next.getComponent().getClassName());
        panelController = Robolectric.buildActivity(CCPActivity.class, next).setup();
        CCPActivity panel = panelController.get();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static void touch(View v) {
        // DOWN and UP at (1, 1), inside any laid-out view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the claim control of a gift row: the recommended block's or the normal block's. */
    private static void claim(ListView list, int position) {
        // getView with a null convertView builds a new row that is bound to this position's data.
        View row = item(list, position);
        // A row shows either the recommended block or the normal one; the visible block decides
        // which control gets the click.
        View recommended = row.findViewById(id("layout_giftbag_style_recommand"));
        (recommended.getVisibility() == View.VISIBLE ? recommended.findViewById(id("linearlayout_giftbag_recommand_get"))
                : row.findViewById(id("btn_giftbag_get"))).performClick();
    }

    /** Hands a reply with this data to a fragment's reply callback, as the HTTP engine delivers one. */
    private static void answer(String reply, String callback, Object... args) throws Exception {
        // The callback class is found by its simple name in the fragments' package, using its
        // first declared constructor. args must match that constructor's parameters, or
        // newInstance throws.
        java.lang.reflect.Constructor<?> c = Class.forName(CcpNoticeFragment.class.getPackage().getName() + "." + callback)
                .getDeclaredConstructors()[0];
        c.setAccessible(true);
        ((StringCallback) c.newInstance(args)).onCallBack(reply);
    }

    private static String ok(JSONObject data) throws Exception {
        // The envelope the tabs expect: res 0, an empty dtl and the data, formatted with code 0
        // for a successful response.
        return ResponseFormatter.format(0, new JSONObject().put("res", 0).put("dtl", "").put("data", data).toString());
    }

    private static View item(ListView list, int position) {
        // A new row from the adapter; it is not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static View item(android.widget.GridView grid) {
        return grid.getAdapter().getView(0, null, grid);
    }

    private static void onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of type TYPE_WIFI.
        NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set so that getTypeName returns "WIFI" for code that compares names.
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The system's download manager: fetches the last download queued into its file and tells the app; returns the activity the app then starts. */
    private static Intent downloaded(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Takes the id to be the request count minus one; for example, after one request it is 0.
        long id = downloads.getRequestCount() - 1;
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        java.io.File file = new java.io.File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        // Fetches the file from the request's URL, the local server, and writes it to the
        // destination path.
        try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream()) {
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // as a device delivers it: with the activity that registered the receiver
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done)) {
            receiver.onReceive(activity, done);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The installer intent the app then started, or null if it started none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The installer is asked for the downloaded package, which is the game's. */
    private static void assertInstallerFor(String pkg, Intent install) {
        assertNotNull("no installer", install);
        // The MIME type of an APK.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reads the package name from the downloaded archive itself.
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo(install.getData().getPath(), 0);
        assertEquals(pkg, info.packageName);
    }

    private static void installed(Context context, String pkg) {
        // A launcher ResolveInfo for the package, so that queries for launchable apps find it as
        // installed.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        // Receivers for new packages then see the package as added.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object member(Object o, String name) throws Exception {
        // Looks only at the runtime class's own fields, not those of its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        // Resolves an id by name; it returns 0 when the name is unknown.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static int color(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getColor(c.getResources().getIdentifier(name, "color", c.getPackageName()));
    }

    private static View view(Activity a, String name) {
        View v = a.findViewById(id(name));
        // The name is the failure message, so a missing view is easy to identify.
        assertNotNull(name, v);
        return v;
    }

    /** Runs the main looper until the HTTP engine has answered every request sent so far. */
    private static void answered() throws Exception {
        java.util.concurrent.ThreadPoolExecutor workers = (java.util.concurrent.ThreadPoolExecutor)
                member(com.valnetec.android.http.HttpEngine.getEngine(), "executor");
        // Idle means no running task and an empty queue, so every request sent so far has been
        // answered.
        waitFor(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the HTTP engine's workers answer. */
    private static void waitFor(BooleanSupplier condition) {
        // A 10 s wall-clock deadline; the main looper's clock is never advanced here.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first, so replies posted by the workers are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
