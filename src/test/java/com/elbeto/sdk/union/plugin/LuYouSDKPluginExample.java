package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.content.Intent;

import com.elbeto.sdk.union.api.OnLoginListener;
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

import java.util.concurrent.CountDownLatch;

/** The start: plays the game's and the union SDK's part. Run with mvn -q test -Dtest=LuYouSDKPluginExample. */
@RunWith(RobolectricTestRunner.class)
public class LuYouSDKPluginExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        LoginServer server = new LoginServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuYouSDKPlugin plugin = new LuYouSDKPlugin(activity);
        plugin.setTokenVerifyUrl(server.getUrl());
        CountDownLatch loggedIn = new CountDownLatch(1);
        plugin.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                System.out.println("game: login success, userId=" + userInfo.getUserId() + " token=" + userInfo.getToken());
                loggedIn.countDown();
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("game: login failed, " + msg);
                loggedIn.countDown();
            }
        });
        plugin.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() { System.out.println("game: pay success"); }

            @Override
            public void onPayFailed(String msg) { System.out.println("game: pay failed, " + msg); }

            @Override
            public void onPayCancel() { System.out.println("game: pay cancelled"); }
        });
        plugin.setOnSdkLogoutListener(msg -> System.out.println("game: logged out, msg=" + msg));

        plugin.onApplicationCreate(activity.getApplication());
        plugin.onUSDKInit();
        plugin.onCreate(activity);
        plugin.onResume(activity);
        plugin.login(activity);
        loggedIn.await();
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData("{\"productPrice\":\"6.00\",\"extInfo\":\"order-1\"}");
        payInfo.setRoleId("r1");
        payInfo.setServerId("s1");
        plugin.pay(activity, payInfo);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setType(3);
        roleInfo.setRoleId("r1");
        roleInfo.setRoleLevel("10");
        plugin.onReportRoleInfo(roleInfo);
        plugin.onActivityResult(activity, 7, Activity.RESULT_OK, new Intent("pay.done"));
        plugin.onRequestPermissionsResult(activity, 8, new String[] {"android.permission.CAMERA"}, new int[] {0});
        plugin.onPause(activity);
        plugin.logout(activity);
        plugin.exit(activity, roleInfo, () -> System.out.println("game: exit"));
        server.stop();
    }
}
