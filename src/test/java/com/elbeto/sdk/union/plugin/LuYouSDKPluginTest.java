/*
 * Checks that each plug-in call ends in the expected game event, reading both the Game's queue and
 * the lines the channel stub logs under tag BRSdkApi. setUp builds a fresh login server, activity
 * and plug-in through LuYouSDKPluginExample.start. tearDown stops the server and clears the static
 * BRSdkApi.paid, which would otherwise carry a paid state into later tests.
 */
package com.elbeto.sdk.union.plugin;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brsdk.android.core.BRSdkApi;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.server.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuYouSDKPluginTest {
    /**
     * JUnit 4 creates a new instance for each test, so each test starts with an empty queue.
     */
    private final LuYouSDKPluginExample.Game game = new LuYouSDKPluginExample.Game();
    private LoginServer server;
    private Activity activity;
    private LuYouSDKPlugin plugin;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = LuYouSDKPluginExample.start(activity, server.getUrl(), game);
    }

    @After
    public void tearDown() {
        server.stop();
        BRSdkApi.paid = false;
    }

    /**
     * One log message per line; the result is empty when the stub logged nothing, which the tests
     * read as the call never reaching the channel.
     */
    private static String channelLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BRSdkApi")) log.append(item.msg).append('\n');
        return log.toString();
    }

    @Test
    public void loginEndsInTheServersUserOrAFailure() throws Exception {
        plugin.login(activity);
        // (?s) lets .* cross newlines and the greedy prefix keeps the last uid= value, so the line
        // onLogin uid=guest42 token=t gives guest42, expected back as loginSuccess union_guest42.
        String uid = channelLog().replaceAll("(?s).*uid=(\\S+).*", "$1");
        // The timed poll returns null after 10 s instead of hanging, so a missing event fails the
        // assertion.
        assertEquals("loginSuccess union_" + uid, game.heard.poll(10, SECONDS));
        // With the server stopped the verify POST cannot connect, and login must end in the fixed
        // failure text.
        server.stop();
        plugin.login(activity);
        assertEquals("loginFailed 登录失败.", game.heard.poll(10, SECONDS));
    }

    @Test
    public void payEndsInOneResult() {
        PayInfo payInfo = new PayInfo();
        // serverPayData is null, so the plug-in must fail before calling the channel; the empty
        // log shows no order reached it.
        plugin.pay(activity, payInfo);
        assertEquals("payFailed server pay data is null", game.heard.poll());
        assertEquals("", channelLog());
        payInfo.setServerPayData("{\"productPrice\":\"6.00\"}");
        plugin.pay(activity, payInfo);
        assertEquals("payFailed 支付失败.unpaid", game.heard.poll());
        // Only productPrice came from the pay data; the assertion fixes the values the plug-in
        // must fill in for the other fields.
        assertTrue(channelLog().contains("productId=1, productName=游戏充值, productDesc=null, productCount=1, productPrice=6.00, currencyName=null, exchangeRate=1"));
        BRSdkApi.paid = true;
        plugin.pay(activity, payInfo);
        assertEquals("paySuccess", game.heard.poll());
    }

    @Test
    public void roleTypesMapToChannelEvents() {
        plugin.onReportRoleInfo(null);
        assertEquals("", channelLog());
        RoleInfo role = new RoleInfo();
        role.setType(3);
        plugin.onReportRoleInfo(role);
        // Type 2 is none of 1, 3 or 5, so it must report as unknown, logged after the levelUp
        // event.
        role.setType(2);
        plugin.onReportRoleInfo(role);
        assertTrue(channelLog().matches("(?s).*roleEvent=levelUp.*roleEvent=unknown.*"));
    }

    @Test
    public void logoutExitAndResultsReachTheirListeners() {
        plugin.logout(activity);
        assertEquals("logout null", game.heard.poll());
        // Each exit call must answer its own listener, in call order, which the two polls below
        // check.
        plugin.exit(activity, null, () -> game.heard.add("first exit"));
        plugin.exit(activity, null, game);
        assertEquals("first exit", game.heard.poll());
        assertEquals("exit", game.heard.poll());
        plugin.onActivityResult(activity, 7, 0, null);
        assertTrue(channelLog().contains("onActivityResult 7 0 null"));
    }
}
