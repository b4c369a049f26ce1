/*
 * Calls each community API against the local server, which records every request's parameters, and
 * checks both the parsed reply and what was sent. setUp gives the telephony manager a ready SIM
 * with a fixed IMSI and the read permission before DeviceInfo reads it, so every request carries
 * that IMSI. call turns the asynchronous callback into a return value by idling the main looper,
 * where replies are delivered. data and assertSent hold the checks shared by all tests.
 */
package com.lanvario.sdkmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lanvario.sdkmodel.callback.IntCallback;
import com.lanvario.sdkmodel.callback.NetUtils;
import com.lanvario.sdkmodel.callback.NetworkRequests;
import com.lanvario.sdkmodel.callback.ParamRequest;
import com.lanvario.sdkmodel.callback.ServerType;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.DeviceInfo;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.HttpRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CommunityBackend;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityApiTest {

    /**
     * Every request must echo this exact IMSI; assertSent checks it.
     */
    private static final String IMSI = "460001234567890";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Runs after the permission, IMSI and SIM state are set, since the test relies on
        // DeviceInfo picking them up here.
        DeviceInfo.getInstance().init(app);
        NetUtils.SetServerType(ServerType.OnLine);
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs one API call and waits on the main looper for its callback's reply. */
    private static String call(Consumer<StringCallback> api) throws InterruptedException {
        List<String> replies = new ArrayList<>();
        // The method reference collects every reply, so a second callback would fail the size
        // check below.
        api.accept(replies::add);
        // Runs at most 1000 rounds of 10 ms, about 10 s; the looper is idled each round because
        // replies arrive there.
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private static JSONObject data(String reply) {
        // There are two levels of status: error "0" means the request went through, and res "0"
        // means the API accepted it. errorsReachTheCallback shows each one failing on its own.
        assertEquals("0", JsonResponseParser.getError(reply));
        assertEquals("0", JsonResponseParser.getRes(reply));
        return JsonResponseParser.getJSonData(reply);
    }

    /** The request reached path with the device parameters and its own. */
    private static void assertSent(String path, String key, String value) {
        // Only the latest request to that path is checked, so assertSent must follow the call it
        // concerns before another call to the same path.
        Map<String, String> p = CommunityBackend.lastRequest(path);
        assertEquals(IMSI, p.get("imsi"));
        assertEquals("1", p.get("isp"));
        assertEquals("1001", p.get("aid"));
        assertEquals(value, p.get(key));
    }

    @Test
    public void gameApiGivesSwitchesRedDotsAndNotices() throws Exception {
        assertEquals("1", data(call(cb -> GameApi.configuration("1001", "c1", cb))).getString("giftst"));
        assertSent("/switch", "channelid", "c1");
        JSONObject red = data(call(cb -> GameApi.RedState("2", "1001", "c1", "0", "7", cb)));
        assertEquals("1", red.getString("anst"));
        assertEquals("0", red.getString("inst"));
        assertSent("/alert", "anid", "2");
        String notices = call(cb -> GameApi.annList("0", "1001", "c1", cb));
        assertEquals("3", JsonResponseParser.getArrayData(notices).getJSONObject(0).getString("annid"));
        assertEquals(3, JsonResponseParser.getArrayData(notices).length());
        assertSent("/announcement", "anid", "0");
    }

    @Test
    public void cpApiListsGamesCreditsAnInstallAndTakesADownloadNotice() throws Exception {
        assertEquals("50", data(call(cb -> CpApi.cpList("1001", "c1", cb))).getString("inbase"));
        assertSent("/cross", "channelid", "c1");
        JSONObject credit = data(call(cb -> CpApi.getIntegra("1001", "c1", "com.example.reefrun", cb)));
        assertEquals(20, credit.getInt("integral"));
        assertEquals(120, credit.getLong("tointegral"));
        assertSent("/score/get", "gpackage", "com.example.reefrun");
        data(call(cb -> CpApi.noticeServer("1001", "c1", "com.example.deepsea", cb)));
        assertSent("/cross/down", "gpackage", "com.example.deepsea");
    }

    @Test
    public void giftApiClaimLowersThePoints() throws Exception {
        // The backend keeps points between calls: 100 before, 70 in the claim's reply and 70 in
        // the next list, so g2 cost 30.
        assertEquals("100", data(call(cb -> GiftApi.giftList("1001", "c1", cb))).getString("integral"));
        JSONObject claimed = data(call(cb -> GiftApi.receiveGift("1001", "c1", "g2", cb)));
        assertEquals(70, claimed.getLong("integral"));
        assertSent("/gift/get", "giftid", "g2");
        assertEquals("70", data(call(cb -> GiftApi.giftList("1001", "c1", cb))).getString("integral"));
    }

    @Test
    public void integralApiListsPointsAndClaimsWithThem() throws Exception {
        JSONObject list = data(call(cb -> IntegralApi.integralList("1001", "c1", cb)));
        assertEquals("s1", list.getJSONArray("special").getJSONObject(0).getString("giftid"));
        assertSent("/score", "channelid", "c1");
        assertEquals(20, data(call(cb -> IntegralApi.receiveGiftInteg("1001", "c1", "s1", cb))).getLong("integral"));
        assertSent("/gift/get", "giftid", "s1");
    }

    @Test
    public void serviceAndStrategyApisGiveTheirData() throws Exception {
        assertEquals("4000000000", data(call(cb -> ServiceApi.serviceList("1001", "c1", cb))).getString("phone"));
        assertSent("/service", "channelid", "c1");
        assertTrue(data(call(cb -> StrategyApi.stratUrl("1001", "c1", cb))).getString("sturl").startsWith("http://"));
        assertSent("/strategy", "channelid", "c1");
    }

    @Test
    public void queuedDownloadIsWrittenOnceForTwoRequestsOfOneUrl() throws Exception {
        // Both requests name one URL and only the first carries a target path through setExtData;
        // both callbacks must still report error 0 and state 0.
        String url = "http://api.example/down/reefrun.apk";
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reefrun.apk");
        List<int[]> results = new ArrayList<>();
        IntCallback callback = (error, state) -> results.add(new int[] {error, state});
        ParamRequest first = new ParamRequest(HttpRequest.GET, 0, 0, url);
        first.setExtData(target.getPath());
        NetworkRequests.SendDownloadNetWorkRequest(first, callback);
        NetworkRequests.SendDownloadNetWorkRequest(new ParamRequest(HttpRequest.GET, 0, 0, url), callback);
        for (int i = 0; i < 1000 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.size());
        for (int[] r : results) {
            assertEquals(0, r[0]);
            assertEquals(0, r[1]);
        }
        // The file equals the served resource byte for byte, so the two requests did not each
        // write a copy, and no .temp file remains once the download is done.
        assertArrayEquals(getClass().getResourceAsStream("/standin/community/com.example.reefrun.apk").readAllBytes(),
                Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".temp").exists());
    }

    @Test
    public void errorsReachTheCallback() throws Exception {
        // Notice id 1 is an API-level error: error is "0" because the request went through, and
        // res is "203".
        String end = call(cb -> GameApi.annList("1", "1001", "c1", cb));
        assertEquals("0", JsonResponseParser.getError(end));
        assertEquals("203", JsonResponseParser.getRes(end));
        // The first claim of s1 succeeds, so the repeated claim fails with res 206.
        data(call(cb -> GiftApi.receiveGift("1001", "c1", "s1", cb)));
        assertEquals("206", JsonResponseParser.getRes(call(cb -> GiftApi.receiveGift("1001", "c1", "s1", cb))));
        // With the server down, the transport error is -1 and res is empty.
        server.stop();
        String down = call(cb -> StrategyApi.stratUrl("1001", "c1", cb));
        assertEquals("-1", JsonResponseParser.getError(down));
        assertEquals("", JsonResponseParser.getRes(down));
    }
}
