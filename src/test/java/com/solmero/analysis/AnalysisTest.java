/*
 * Checks the analytics that the SDK start runs, reading the JSON it posts to the local server. It
 * covers the start-up and register posts, ad-event uploads on demand and by timer, the
 * play-session record and its end post, falling back to the recovery host after failed pings,
 * reply decoding and result parsing. The tests rely on HostTest keeping the start's requests, and
 * some relaunch to see what carries into the next process.
 */
package com.solmero.analysis;

import static com.solmero.host.ExampleHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmero.HostTest;
import com.solmero.analysis.bean.MobStatConstant;
import com.solmero.analysis.db.MobStatDBManager;
import com.solmero.analysis.gamelife.GameLifeRecordBean;
import com.solmero.analysis.kit.network.HttpClient;
import com.solmero.analysis.kit.network.ResponseCallback;
import com.solmero.analysis.network.HttpCallback;
import com.solmero.analysis.network.ResultBean;
import com.solmero.analysis.utils.FileUtils;
import com.solmero.analysis.utils.ParamsUtils;
import com.solmero.analysis.utils.SPUtils;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.LocalServer;

/** The analytics, as the start runs them, against the local server. */
public class AnalysisTest extends HostTest {

    /** The JSON bodies of the posts to this path, once there are this many. */
    private static List<LocalServer.Request> posted(String path, int count) {
        // This waits until at least count posts to the path arrived, failing with the path as the
        // message, and returns all of them, so more than count may come back.
        assertTrue(path, idleUntil(() -> server.received(path).size() >= count));
        return server.received(path);
    }

    private static JsonObject json(LocalServer.Request request) {
        return JsonParser.parseString(request.body).getAsJsonObject();
    }

    @Test
    public void initFillsTheFieldsAndKeepsTheUsersIdsAcrossLaunches() throws Exception {
        JsonObject basic = json(posted("/StartUp", 1).get(0)).getAsJsonObject("basicParam");
        assertEquals("com.solmero.Ads", basic.get("appPackageName").getAsString());
        assertEquals("1", basic.get("sdkVersion").getAsString());
        assertEquals("solmero", basic.get("sdkChannel").getAsString());
        // The userId is the MSID; it must match both the MSID file in the files dir and the copy
        // stored in preferences.
        String msid = basic.get("userId").getAsString();
        File msidFile = new File(host.getFilesDir(), "MSID");
        assertEquals(msid, FileUtils.readFile2String(msidFile.getPath(), "UTF-8"));
        assertEquals(msid, SPUtils.getInstance().getString("msid", ""));
        assertEquals(basic.get("deviceId").getAsString(), ParamsUtils.getDeviceId(host, "an-oaid"));
        // Where the file can't be kept, the stored copy stands, even for another OAID.
        assertTrue(msidFile.delete() && msidFile.mkdir());
        assertEquals(msid, ParamsUtils.getMSID(host, "another-oaid"));
    }

    @Test
    public void firstLaunchRegistersAndLaterLaunchesSendStartsWithPlayAndAdEvents() throws Exception {
        JsonObject register = json(posted("/StartUp", 1).get(0));
        assertEquals(MobStatConstant.TYPE_REGISTER, register.get("type").getAsInt());
        // Registering is done only when both the preference flag is set and the database row reads
        // posted.
        assertTrue(idleUntil(() -> SPUtils.getInstance().getBoolean("registerEventStatu", false)
                && MobStatDBManager.getInstance().getRegisterEvent().getStatu() == MobStatConstant.EVENT_POSTED_STATU));
        // The process ends with the game in the background: its session was never ended.
        server.requests.clear();
        launch();
        JsonObject start = json(posted("/StartUp", 1).get(0));
        assertEquals(MobStatConstant.TYPE_LAUNCH, start.get("type").getAsInt());
        // The relaunch's post carries the earlier session's record with a positive duration, and
        // the ad status list is expected to begin with type "23".
        assertTrue(start.getAsJsonArray("historyGameLifeRecord").get(0).getAsJsonObject().get("gameDuration").getAsLong() > 0);
        assertEquals("23", start.getAsJsonArray("adStatu").get(0).getAsJsonObject().get("adType").getAsString());
        // Only one start-up post is sent on a later launch.
        assertEquals(1, server.received("/StartUp").size());
    }

    @Test
    public void adEventsAreUploadedOnDemandAndByTheTimerThenDeleted() {
        posted("/StartUp", 1);
        // The start is expected to save at least four ad events before the upload is asked for.
        assertTrue(idleUntil(() -> MobStatDBManager.getInstance().getADEvent().size() >= 4));
        MobAnalysisManager.onAdStatuEvent();
        // Saved while the upload is under way: not in it, so it stays for the next one.
        MobAnalysisManager.onAdStatuEvent("24", "11", "mob_toutiao", "5150001", "887011024", MobStatConstant.AD_REWARD);
        JsonObject upload = json(posted("/AdEvent", 1).get(0));
        assertEquals("1", upload.getAsJsonArray("adStatu").get(0).getAsJsonObject().get("adPosition").getAsString());
        // Only the event saved during the upload stays behind.
        assertTrue(idleUntil(() -> MobStatDBManager.getInstance().getADEvent().size() == 1));
        // The register answer set the upload interval to 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        JsonObject timed = json(posted("/AdEvent", 2).get(1));
        // The timed upload carries that remaining event, whose event field reads "6".
        assertEquals("6", timed.getAsJsonArray("adStatu").get(0).getAsJsonObject().get("event").getAsString());
    }

    @Test
    public void playSessionFollowsTheActivitiesAndItsEndPostsTheDuration() {
        // An empty bean reads 0 for every time, so this waits for the session's start to be
        // recorded.
        assertTrue(idleUntil(() -> recorded().getGameStart() > 0));
        game.pause().stop();
        assertTrue(idleUntil(() -> recorded().getGamePause() > 0));
        game.start().resume();
        // After the game comes back, the deviation is recorded and the record has no end yet.
        assertTrue(idleUntil(() -> recorded().getGameDeviation() >= 0 && recorded().getGameEnd() == 0));
        // A destroy ends the session: the end post carries a positive duration, and the record is
        // then deleted.
        game.pause().stop().destroy();
        JsonObject end = json(posted("/EndEvent", 1).get(0));
        assertTrue(end.get("gameDuration").getAsLong() > 0);
        assertTrue(idleUntil(() -> MobStatDBManager.getInstance().queryHistoryGameLifeRecord().isEmpty()));
    }

    private static GameLifeRecordBean recorded() {
        List<GameLifeRecordBean> rows = MobStatDBManager.getInstance().queryHistoryGameLifeRecord();
        // With no row yet, a new empty bean is returned, so the checks above read its defaults
        // instead of throwing.
        return rows.isEmpty() ? new GameLifeRecordBean() : rows.get(0);
    }

    @Test
    public void pingFallsBackToTheRecoveryHostAfterFourFailures() throws Exception {
        posted("/StartUp", 1);
        server.requests.clear();
        // HOST points at a path expected to fail; the launch's ping is expected to try it four
        // times, then switch HOST to the recovery host and send the start-up there.
        MobStatConstant.HOST = server.url("/down");
        MobStatConstant.HOST_RECOVERY = server.url("/recovered");
        launch();
        // The received path is turned into a full URL through server.url, so both sides compare in
        // the same form.
        assertEquals(server.url("/recovered/StartUp"), server.url(posted("/StartUp", 1).get(0).path));
        assertEquals(4, server.received("/down").size());
        assertEquals(server.url("/recovered"), MobStatConstant.HOST);
        // A later ping gets its four tries again.
        server.requests.clear();
        boolean[] over = new boolean[1];
        // A direct ping to the failing URL, made after HOST already changed, again makes four
        // tries, so failures are not carried from one ping to the next.
        HttpClient.getInstance().pingHost(server.url("/down"), () -> over[0] = true);
        assertTrue(idleUntil(() -> over[0]));
        assertEquals(4, server.received("/down").size());
    }

    @Test
    public void aReplyIsReadWholeWhereAReadEndsInsideACharacter() throws Exception {
        File data = Files.createTempDirectory("replies").toFile();
        assertTrue(new File(data, "files").mkdir());
        // The first 1024 bytes end inside 中.
        String reply = "{\"code\": 0, \"msg\": \"" + "a".repeat(1002) + "中文\"}";
        Files.write(new File(data, "files/reply.json").toPath(), reply.getBytes(StandardCharsets.UTF_8));
        // A second server, rooted at the temp dir, answers the post with the file.
        LocalServer replies = LocalServer.start(data);
        String[] got = new String[1];
        HttpClient.getInstance().doPostByJson(replies.url("/files/reply.json"), "{}", new ResponseCallback() {
            @Override
            public void success(String response) {
                got[0] = response;
            }

            @Override
            public void fail(int errorCode, String msg) {
                got[0] = "fail " + errorCode;
            }
        });
        assertTrue(idleUntil(() -> got[0] != null));
        replies.stop();
        // The reply must come back whole, with both characters intact.
        assertEquals(reply, got[0]);
    }

    @Test
    public void aResultThatCannotBeReadFailsOnce() {
        int[] failures = new int[1];
        // With getType returning null, the body {"code": 0} is expected not to be read into a
        // result, and onFail must run exactly once.
        new HttpCallback<Object>() {
            @Override
            public void onSuccess(ResultBean<Object> response) {
            }

            @Override
            public void onFail(int code, String msg) {
                failures[0]++;
            }

            @Override
            public Type getType() {
                return null;
            }
        }.success("{\"code\": 0}");
        assertEquals(1, failures[0]);
    }
}
