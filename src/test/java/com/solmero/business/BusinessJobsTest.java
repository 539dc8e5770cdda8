/*
 * Checks the SDK's jobs beside the ads, each after HostTest's launch. It covers the location
 * lookup and its kept place, the OAID given to the TTAdSdk and KsAdSDK inits, and TalkingData
 * events for ads and the game start. It also covers unpacking the data pack only on a version
 * change, error posts that stop once the server took one, and the ad host ping's fallback. Tests
 * that swap a library static or the uncaught-exception handler put it back in a finally block.
 */
package com.solmero.business;

import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.solmero.HostTest;
import com.solmero.business.ads.MobAd;
import com.solmero.business.ads.info.ElementAd;
import com.solmero.business.ads.providers.csj.ErrorInfoManager;
import com.solmero.business.assist.SDKGlobal;
import com.solmero.business.datapack.DecompressionDatapackBusiness;
import com.solmero.business.datapack.DecompressionListener;
import com.solmero.business.datapack.ObbManager;
import com.solmero.business.location.LocationBusiness;
import com.solmero.business.utils.HttpUtils;
import com.solmero.business.utils.OaidUtils;
import com.solmero.business.utils.PreferencesUtils;
import com.solmero.business.utils.StatUtils;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The SDK's jobs beside the ads: location, OAID, TalkingData, data packs, error reports, ping. */
public class BusinessJobsTest extends HostTest {

    @Test
    public void locationFillsTheGlobalsAndWithoutANetworkTheKeptPlaceStays() throws Exception {
        // A Boolean array lets null mean the callback has not come yet.
        Boolean[] finished = new Boolean[1];
        LocationBusiness.getInstance().requestLocation(done -> finished[0] = done, true);
        assertTrue(idleUntil(() -> finished[0] != null) && finished[0]);
        assertEquals("深圳市", SDKGlobal.CITY);
        assertEquals("广东省", PreferencesUtils.getString(host, LocationBusiness.KEY_USER_PROVINCE));

        // After the relaunch the kept city is expected back before any new request.
        launch();
        assertEquals("深圳市", SDKGlobal.CITY);
        String city = TencentLocationManager.city;
        // The location library would now answer another city; the active network is removed so the
        // request can't reach it.
        TencentLocationManager.city = "广州市";
        try {
            shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            finished[0] = null;
            LocationBusiness.getInstance().requestLocation(done -> finished[0] = done, true);
            // This is read without waiting, so the callback must already have run with false; a
            // null here would throw when assertFalse unboxes it.
            assertFalse(finished[0]);
            assertEquals("深圳市", SDKGlobal.CITY);
        } finally {
            TencentLocationManager.city = city;
        }
    }

    @Test
    public void oaidOfTheServiceIsHandedToTheCsjAndKuaishouInits() throws Exception {
        assertTrue(idleUntil(() -> OaidUtils.Oaid != null));
        // The TTAdSdk config and its controller are read by reflection; the controller must give
        // the OAID that the start obtained.
        Object csjConfig = field(TTAdSdk.class, null, "config");
        assertEquals(OaidUtils.Oaid, ((TTCustomController) field(csjConfig.getClass(), csjConfig, "controller")).getDevOaid());
        // A type-40 ad is shown at position 5, and the KsAdSDK config is read only after that ad
        // shows.
        useConfig(position(5, ad(40, 1, "5001005040")));
        MobAd.showHomeInsert();
        assertNotNull(shownAd(40));
        Object ksConfig = field(KsAdSDK.class, null, "config");
        assertEquals(OaidUtils.Oaid, ((KsCustomController) field(ksConfig.getClass(), ksConfig, "controller")).getOaid());
    }

    @Test
    public void adEventsAndTheGameStartGoToTalkingData() throws Exception {
        useConfig(position(5, ad(27, 1, "887005027")));
        MobAd.showHomeInsert();
        assertTrue(idleUntil(() -> stages().contains("Pre")));
        // The first event is the request, with its id and its request params.
        Map<String, Object> request = TalkingDataSDK.events.get(0).params;
        assertEquals("mob_toutiao", TalkingDataSDK.events.get(0).id);
        assertEquals("home插屏", request.get("广告位请求"));
        assertEquals("887005027", request.get("广告Id请求"));
        assertEquals("N_Insert_Csj", request.get("广告类型请求"));

        // The start sent the first game start, with the install's Create keys.
        TalkingDataSDK.events.clear();
        StatUtils.onTakingDataEventGameStart();
        assertEquals("gameStart", TalkingDataSDK.events.get(0).id);
        assertNull(TalkingDataSDK.events.get(0).params.get("packageCreate"));
        // After TDID is set to an empty string, the next game start is expected to carry
        // packageCreate with the package name.
        PreferencesUtils.putString(host, "TDID", "");
        StatUtils.onTakingDataEventGameStart();
        assertEquals("com.solmero.Ads", TalkingDataSDK.events.get(1).params.get("packageCreate"));
    }

    @Test
    public void dataPacksAreUnpackedOnlyWhenTheirVersionChanged() throws Exception {
        List<String> heard = new ArrayList<>();
        DecompressionListener listener = new DecompressionListener() {
            public void DecompressionStart() {
                heard.add("start");
            }

            public void DecompressionProgress(int percent, String packAssetPath) {
                heard.add("progress " + packAssetPath);
            }

            public void DecompressionSuccess() {
                heard.add("success");
            }

            public void DecompressionFail(String msg) {
                heard.add("fail " + msg);
            }
        };
        // The pack is expected to unpack into datapack beside the external cache dir.
        File unpacked = new File(host.getExternalCacheDir().getParent(), "datapack/level1.txt");
        // A stored version one below the current one forces an unpack.
        PreferencesUtils.putInt(host, ObbManager.KEY_OBB_VERSION, SDKGlobal.MobSDK_DataVersion - 1);
        DecompressionDatapackBusiness.getInstance().decompresssionDatapack(listener);
        assertTrue(idleUntil(() -> heard.contains("success")));
        assertEquals("start", heard.get(0));
        // The listener hears start first, then progress naming the pack's asset path, and finally
        // success.
        assertEquals("progress solmero/datapack.zip", heard.get(1));
        assertTrue(new String(Files.readAllBytes(unpacked.toPath())).startsWith("level 1"));
        // The new version is stored only once unpacking succeeded.
        assertEquals(SDKGlobal.MobSDK_DataVersion, PreferencesUtils.getInt(host, ObbManager.KEY_OBB_VERSION));

        heard.clear();
        assertTrue(unpacked.delete());
        // With the versions now equal, the listener is expected to hear only success, and the
        // deleted file is not written again.
        DecompressionDatapackBusiness.getInstance().decompresssionDatapack(listener);
        assertEquals("[success]", heard.toString());
        assertFalse(unpacked.exists());
    }

    @Test
    public void anAdErrorIsReportedOnceItsServerTookIt() throws Exception {
        ElementAd ad = new Gson().fromJson("{\"adType\": 27, \"appid\": \"5150001\"}", ElementAd.class);
        // A reply that is no JSON is only logged.
        List<Throwable> uncaught = new ArrayList<>();
        // The default handler is swapped to collect errors thrown on any thread, and it is put
        // back even if an assertion fails.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            SDKGlobal.URL_ERRORINFO_CHECKED = server.url("/probe");
            ErrorInfoManager.getInstance().PostErrorInfo(ad, "887005099", "20001", "no ad");
            assertTrue(idleUntil(() -> server.received("/probe").size() == 1));
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Nothing may have escaped uncaught while the non-JSON reply was handled.
        assertEquals(List.of(), uncaught);
        // A post to the failing URL is expected to count as the first /ErrorInfo request, and the
        // one to /ad/ErrorInfo as the second.
        SDKGlobal.URL_ERRORINFO_CHECKED = server.url("/down/ErrorInfo");
        ErrorInfoManager.getInstance().PostErrorInfo(ad, "887005099", "20001", "no ad");
        assertTrue(idleUntil(() -> server.received("/ErrorInfo").size() == 1));
        SDKGlobal.URL_ERRORINFO_CHECKED = server.url("/ad/ErrorInfo");
        ErrorInfoManager.getInstance().PostErrorInfo(ad, "887005099", "20001", "no ad");
        assertTrue(idleUntil(() -> server.received("/ErrorInfo").size() == 2));
        settle();
        ErrorInfoManager.getInstance().PostErrorInfo(ad, "887005099", "20001", "no ad");
        settle();
        // After the server took the error, the same error posted again sends nothing, so the count
        // stays 2.
        assertEquals(2, server.received("/ErrorInfo").size());
        assertEquals("887005099", server.received("/ErrorInfo").get(1).field("adId"));
        assertEquals("mob_toutiao", server.received("/ErrorInfo").get(1).field("adProvider"));
    }

    @Test
    public void adHostPingFallsBackToTheRecoveryHostAfterFourFailures() {
        // Same fallback as the analytics ping, but on SDKGlobal.Host; URL_OWNAD is expected to
        // follow the new host.
        SDKGlobal.Host = server.url("/down");
        SDKGlobal.HOST_RECOVERY = server.url("/recovered");
        boolean[] over = new boolean[1];
        HttpUtils.pingHost(() -> over[0] = true);
        assertTrue(idleUntil(() -> over[0]));
        assertEquals(4, server.received("/down").size());
        assertEquals(server.url("/recovered"), SDKGlobal.Host);
        assertEquals(server.url("/recovered/OwnAd"), SDKGlobal.URL_OWNAD);
        // A later ping gets its four tries again.
        SDKGlobal.Host = server.url("/down");
        server.requests.clear();
        over[0] = false;
        HttpUtils.pingHost(() -> over[0] = true);
        assertTrue(idleUntil(() -> over[0]));
        assertEquals(4, server.received("/down").size());
    }
}
