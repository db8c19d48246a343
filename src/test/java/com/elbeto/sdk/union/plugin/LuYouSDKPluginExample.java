/*
 * A runnable walk-through, not a check. start builds a plug-in on a Robolectric activity, gives it
 * the game's listeners and the login server's URL, and inits it. run then calls every hook in app
 * order: create, resume, login, pay, role report, activity and permission results, pause, logout
 * and exit. Game implements all four union listeners and prints and queues each event, so run can
 * block until login answers; nothing is asserted.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.content.Intent;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.server.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The start: plays the game's and the union SDK's part. Run with mvn -q test -Dtest=LuYouSDKPluginExample. */
@RunWith(RobolectricTestRunner.class)
public class LuYouSDKPluginExample {
    /** The game: prints and keeps what it hears. */
    static class Game implements OnLoginListener, OnPayListener, OnLogoutListener, OnExitListener {
        /**
         * Thread-safe queue: take, or a timed poll, blocks until an event arrives, whatever thread
         * the callback runs on.
         */
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

        private void hear(String event) {
            System.out.println("game: " + event);
            heard.add(event);
        }

        /**
         * Keeps only the user id, which LoginServer builds as union_ plus the loginName, so tests
         * can match it.
         */
        public void onLoginSuccess(UserInfo userInfo) { hear("loginSuccess " + userInfo.getUserId()); }
        public void onLoginFailed(String msg) { hear("loginFailed " + msg); }
        public void onPaySuccess() { hear("paySuccess"); }
        public void onPayFailed(String msg) { hear("payFailed " + msg); }
        public void onPayCancel() { hear("payCancel"); }
        public void onLogout(String msg) { hear("logout " + msg); }
        public void onSdkExit() { hear("exit"); }
    }

    /** The union SDK's part: creates the plug-in on the activity, hands it the game and the server, inits it. */
    static LuYouSDKPlugin start(Activity activity, String tokenVerifyUrl, Game game) {
        LuYouSDKPlugin plugin = new LuYouSDKPlugin(activity);
        plugin.setTokenVerifyUrl(tokenVerifyUrl);
        plugin.setOnLoginListener(game);
        plugin.setOnPayListener(game);
        plugin.setOnSdkLogoutListener(game);
        plugin.onApplicationCreate(activity.getApplication());
        plugin.onUSDKInit();
        return plugin;
    }

    @Test
    public void run() throws Exception {
        // Echoes Android log lines, the channel stub's included, to the console.
        ShadowLog.stream = System.out;
        LoginServer server = new LoginServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Game game = new Game();
        LuYouSDKPlugin plugin = start(activity, server.getUrl(), game);
        plugin.onCreate(activity);
        plugin.onResume(activity);
        plugin.login(activity);
        // take has no timeout, so run hangs here if login never reports; pay starts only after the
        // login result.
        game.heard.take();
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData("{\"productPrice\":\"6.00\",\"extInfo\":\"order-1\"}");
        payInfo.setRoleId("r1");
        plugin.pay(activity, payInfo);
        RoleInfo roleInfo = new RoleInfo();
        // Type 3 is a level-up in RoleInfo's type codes.
        roleInfo.setType(3);
        roleInfo.setRoleId("r1");
        roleInfo.setRoleLevel("10");
        plugin.onReportRoleInfo(roleInfo);
        plugin.onActivityResult(activity, 7, Activity.RESULT_OK, new Intent("pay.done"));
        plugin.onRequestPermissionsResult(activity, 8, new String[] {"android.permission.CAMERA"}, new int[] {0});
        plugin.onPause(activity);
        plugin.logout(activity);
        plugin.exit(activity, roleInfo, game);
        server.stop();
    }
}
