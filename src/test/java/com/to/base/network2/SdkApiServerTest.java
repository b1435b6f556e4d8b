package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.base.helper.AdConfigHelper;
import com.to.base.helper.SdkConfigLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.lifecycle.ActivityStack;
import stubs.server.LocalServer;

/**
 * SdkApi against the local stand-in server (stubs/server), pointed at it through the
 * cleaner.server system property that SdkApi.init reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkApiServerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        server = LocalServer.startForApp();
        SdkApi.init("cleaner", SdkApi.ENV_TEST, "local");
        HttpClient.traceId = "";
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(LocalServer.HOST_PROPERTY);
    }

    @Test
    public void theAppConfigComesFromTheLocalServer() throws Exception {
        // An app start in an earlier test class of this JVM may have loaded it from its server.
        SdkConfigLoader.loaded = false;
        SdkConfigLoader.loadConfig(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && !SdkConfigLoader.loaded; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AppInfo appConfig = SdkConfigLoader.appConfig;
        assertNotNull(appConfig);
        assertEquals(server.getBaseUrl() + "agreement/privacy", appConfig.getPrivacyAgreementUrl());
        assertEquals(server.getBaseUrl() + "agreement/service", appConfig.getServiceAgreementUrl());
        assertTrue(appConfig.isMultiRequest());
        assertFalse(appConfig.isNoticeSw());

        // The ad ids of the data file reach the ad lookup.
        AdConfigHelper.getInstance().fetchAdConfig(true);
        for (int i = 0; i < 500 && !AdConfigHelper.getInstance().isConfigLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The app was first started today, so the new user's id is the one in use.
        assertEquals("local_splash_switch_new", AdConfigHelper.getInstance().getSplashConfig("6adc94a835bb"));
    }

    @Test
    public void coinsAndCheckInAreKeptAndARefusalReachesOnFailure() throws Exception {
        Recorder login = new Recorder();
        SdkApi.uploadCommonUserInfo(login);
        login.await();
        assertTrue(login.success);
        assertFalse(HttpClient.traceId.isEmpty());

        // The daily coin check-in of WithdrawManager.doCheckIn.
        Recorder checkIn = new Recorder();
        SdkApi.addGoldAward("cleaner", "", "120", checkIn);
        checkIn.await();
        assertTrue(checkIn.message, checkIn.success);
        CheckinInfo afterCheckIn = CheckinInfo.fromJson(checkIn.data);
        assertEquals("120", afterCheckIn.getLeftGold());
        assertEquals(1, afterCheckIn.getTotalCheckinDays());

        // A later request sees the same coins and days.
        Recorder user = new Recorder();
        SdkApi.getSysUserInfo(user);
        user.await();
        UserInfo userInfo = UserInfo.parse(user.data);
        assertEquals("120", userInfo.getRedpacketInfo().getLeftGold());
        assertEquals(1, userInfo.getRedpacketInfo().getTotalCheckinDays());

        // Spending more coins than held is refused with a business status: HttpClient hands it
        // to onFailure3 with the server's code and message, at once and without retrying; the
        // balance stays.
        Recorder spend = new Recorder();
        SdkApi.consumeGold("cleaner", "", "500", spend);
        spend.await();
        assertFalse(spend.success);
        assertEquals(100018, spend.code);
        assertEquals("金币不足", spend.message);

        Recorder gold = new Recorder();
        SdkApi.getCommonUserGold(gold);
        gold.await();
        assertEquals(120, new JSONObject(gold.data).getInt("gold"));
    }

    @Test
    public void aCheckInRecordIsStoredWholeWithoutALeftCost() {
        // UserInfoManager stores the record through toJson and reads it back through fromJson.
        CheckinInfo received = CheckinInfo.fromJson("{\"leftGold\":\"120\",\"currentRedPacketSeq\":2}");
        CheckinInfo restored = CheckinInfo.fromJson(received.toJson());
        assertEquals("120", restored.getLeftGold());
        assertEquals(2, restored.getCurrentRedPacketSeq());
    }

    /** Records one answer, running the main looper where HttpClient delivers it. */
    private static class Recorder implements Callback2<String> {
        boolean done;
        boolean success;
        int code;
        String data;
        String message;

        @Override
        public void onSuccess2(int code, String data) {
            this.done = true;
            this.success = true;
            this.code = code;
            this.data = data;
        }

        @Override
        public void onFailure3(int code, String message) {
            this.done = true;
            this.code = code;
            this.message = message;
        }

        void await() throws InterruptedException {
            // 4 s is below the first retry delay of HttpClient (5 s).
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer", done);
        }
    }
}
