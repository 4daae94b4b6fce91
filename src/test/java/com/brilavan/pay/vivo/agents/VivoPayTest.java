/*
 * Tests the vivo pay agent through PayManagerImpl together with VivoUnionSDK, whose calls the
 * tests read back from log lines under the tag "VivoUnionSDK" and whose pay outcome
 * VivoUnionSDK.setPayResult sets. setUp initialises MMKV, CoreManager and the pay manager with the
 * application before it builds the activity, and collects each pay result as "payId:result" in
 * results. The tests drive the agent through init, pay, lifecycle callbacks and activity results,
 * and advance the main looper by whole seconds so delayed SDK answers and timers run.
 */
package com.brilavan.pay.vivo.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.brilavan.pay.vivo.VivoSignUtils;
import com.tencent.mmkv.MMKV;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VivoPayTest {
    /**
     * A thread-safe list, since payErrorsBackInGameAndActivityResult polls it with Thread.sleep
     * and never idles the looper, so results can arrive from another thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Application app;
    private Activity activity;
    private PayManagerImpl manager;
    private BasePayAgent agent;

    @Before
    public void setUp() {
        // what the start does: MMKV, CoreManager and the pay framework with the Application, then the activity
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        CoreManager.getInstance().init(app);
        manager = PayManagerImpl.getInstance();
        manager.onApplicationCreate(app);
        // Pay id 2 ending with result 1 is recorded as "2:1".
        manager.setPayResultListener(p -> results.add(p.getPayId() + ":" + p.getPayResult()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().setActivity(activity);
        // Taken after onApplicationCreate; tests that need a ready agent call init(activity) on it
        // themselves.
        agent = manager.getPayAgent();
    }

    /**
     * Only the id and price are set; every other PayParams field keeps its default.
     */
    private static PayParams params(int id, int price) {
        PayParams p = new PayParams();
        p.setPayId(id);
        p.setPayPrice(price);
        return p;
    }

    /**
     * Messages under "VivoUnionSDK" starting with the prefix, in log order; the log keeps the
     * whole test's lines, so counts include earlier calls in the same test.
     */
    private static List<String> sdkLog(String prefix) {
        return ShadowLog.getLogsForTag("VivoUnionSDK").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Advances the main looper clock and runs tasks due within it; idle(0) runs only tasks already
     * due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void appInitInitsSdkOnceWithAppIdAndNothingForEmptyId() {
        // Clearing sdkInit allows one more init; the second onApplicationCreate finds the flag set
        // again and must not log another initSdk.
        VivoInit.getInstance().sdkInit = false;
        ShadowLog.clear();
        manager.onApplicationCreate(app);
        manager.onApplicationCreate(app);
        assertEquals(List.of("initSdk appId=vivo-app-105"), sdkLog("initSdk"));

        // The manifest meta-data is edited in place, and the next onApplicationCreate reads
        // wb_vivo_app_id from it.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putInt("wb_vivo_app_id", 105); // aapt gives numeric values as ints
        VivoInit.getInstance().sdkInit = false;
        manager.onApplicationCreate(app);
        // The int 105 must become the id "105"; index 1 because the first initSdk line is still in
        // the log.
        assertEquals("initSdk appId=105", sdkLog("initSdk").get(1));

        meta.putString("wb_vivo_app_id", "");
        VivoInit.getInstance().sdkInit = false;
        manager.onApplicationCreate(app);
        // With an empty id, no initSdk is logged, the count stays at 2 and isSdkInit stays false.
        assertEquals(2, sdkLog("initSdk").size());
        assertFalse(VivoInit.getInstance().isSdkInit());
    }

    @Test
    public void payLogsInSignsAndEndsUnpaidThenPaidWhenTestSetsIt() {
        assertTrue(agent.init(activity));
        // First pay with no pay result set: it logs in, signs the order, and is expected to end as
        // "2:1" after one second of looper time.
        agent.pay(activity, params(2, 600));
        idle(1);
        assertEquals(List.of("2:1"), results);
        // The login stores the openId in MMKV under "vivo_openid", and the login log line must
        // carry the same value.
        String openId = MMKVUtils.getMMKV().getString("vivo_openid", "");
        assertEquals(List.of("login openId=" + openId), sdkLog("login"));

        // Group 1 captures the order number and group 2 the signature; the amount 600, the app id
        // and extUid equal to the openId must also appear in the payV2 line.
        Matcher m = Pattern.compile("cpOrderNumber=([^,]+), orderAmount=600, signature=(\\w+), appId=vivo-app-105, "
                + "extUid=" + openId).matcher(sdkLog("payV2").get(0));
        assertTrue(m.find());
        Map<String, String> signed = new HashMap<>(Map.of("appId", "vivo-app-105", "cpOrderNumber", m.group(1),
                "orderAmount", "600", "productDesc", "600金币", "productName", "600金币"));
        // Recomputes the signature from these five fields with key "vivo-cp-key" and requires it
        // to equal the one sent; for price 600, the product name and description are "600金币".
        assertEquals(VivoSignUtils.getVivoSign(signed, "vivo-cp-key"), m.group(2));

        // Result 0 makes the next pay record "2:0"; result -1 then makes pay id 1 at price 100
        // record "1:2".
        VivoUnionSDK.setPayResult(0);
        agent.pay(activity, params(2, 600));
        idle(1);
        VivoUnionSDK.setPayResult(-1);
        agent.pay(activity, params(1, 100));
        idle(1);
        assertEquals(List.of("2:1", "2:0", "1:2"), results);
        // Three pays log in once only, and reportOrderComplete runs only for the order that was
        // paid.
        assertEquals(1, sdkLog("login").size());
        assertEquals(1, sdkLog("reportOrderComplete").size());
    }

    @Test
    public void payErrorsBackInGameAndActivityResult() throws Exception {
        // Pay before init gives "2:-2"; after init, id 9 gives "9:-3", and id 2 at 100 instead of
        // the 600 used elsewhere also gives "2:-3".
        agent.pay(activity, params(2, 600));
        agent.init(activity);
        agent.pay(activity, params(9, 600));
        agent.pay(activity, params(2, 100));
        assertEquals(List.of("2:-2", "9:-3", "2:-3"), results);

        // back in the game while the pay is still open (login not answered yet)
        results.clear();
        agent.pay(activity, params(2, 600));
        // A resume while the pay is still waiting on login.
        agent.onResume(activity);
        Thread.sleep(500);
        // Nothing within 500 ms, so the resume does not end the pay at once.
        assertTrue(results.isEmpty());
        // Waits up to 50 more rounds of 100 ms, about 5 s, for the delayed "2:-2".
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(List.of("2:-2"), results);

        results.clear();
        // Three activity results with request code 10086 and a "pay_info" bundle; none names a pay
        // id, yet each result is recorded for id 2: true gives 0, false with "6001" gives 2, and
        // false with "4000" gives 1.
        for (String[] r : new String[][]{{"true", null}, {"false", "6001"}, {"false", "4000"}}) {
            Bundle info = new Bundle();
            info.putBoolean("pay_result", Boolean.parseBoolean(r[0]));
            info.putString("result_code", r[1]);
            agent.onActivityResult(activity, 10086, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
        }
        assertEquals(List.of("2:0", "2:2", "2:1"), results);
    }

    @Test
    public void missedPaidOrdersAreDeliveredOnFirstResumeAfter8sAndReported() {
        // a test's own paid order whose answer was lost: never reported complete
        VivoUnionSDK.setPayResult(0);
        // A paid order placed straight through the SDK with an empty callback, so the agent never
        // hears of it.
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("lost").setOrderAmount("3000").build(),
                (code, order) -> { });
        idle(1);
        agent.init(activity);
        agent.onResume(activity);
        idle(7);
        // The agent's first resume schedules a missed-order query; at 7 s it has not run yet.
        assertTrue(sdkLog("queryMissOrderResult").isEmpty());
        idle(2);
        // By 9 s the missed order is delivered as "3:0" and reported complete once.
        assertEquals(List.of("3:0"), results);
        assertEquals(1, sdkLog("reportOrderComplete").size());

        agent.onPause(activity);
        agent.onResume(activity);
        idle(9);
        // Still one query in total: the second resume, with a further 9 s of looper time, does not
        // query again.
        assertEquals(1, sdkLog("queryMissOrderResult").size());
    }

    @Test
    public void exitConfirmFinishesActivityAndExitsGame() {
        agent.init(activity);
        manager.openExitGame();
        // The exit confirmation is posted to the looper, so the activity is not finishing until
        // idle(0) runs it.
        assertFalse(activity.isFinishing());
        idle(0);
        assertTrue(activity.isFinishing());
        // Besides finishing the activity, the exit kills the process, as ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void roleInfoGoesToSdk() {
        agent.init(activity);
        agent.reportUserGameInfo("r7", "Hero", 12, "s1", "One", "", 0, 0, "");
        // Of the arguments, the SDK receives role id r7, level 12, name Hero and server "/".
        assertEquals(List.of("reportRoleInfo roleId=r7 level=12 name=Hero server=/"), sdkLog("reportRoleInfo"));
    }
}
