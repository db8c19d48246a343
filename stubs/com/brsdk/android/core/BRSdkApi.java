// Stand-in for the LuYou channel SDK (sign-in and billing, not rebuilt): each call logs what it
// got and answers the listener at once; pay answers unpaid unless a test sets paid.
package com.brsdk.android.core;

import android.content.Intent;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Arrays;
import java.util.UUID;

public class BRSdkApi {
    private static final String TAG = "BRSdkApi";
    private static final BRSdkApi INSTANCE = new BRSdkApi();
    private static final String GUEST_UID = "guest" + System.currentTimeMillis() % 1000000;
    /** Set only by tests. */
    public static boolean paid;
    private BREventListener listener;

    public static BRSdkApi getInstance() { return INSTANCE; }

    private static BRSdkState ok() { return new BRSdkState(BRSdkState.Code.success, "ok"); }

    public void setEventListener(BREventListener listener) { this.listener = listener; }

    public void showProtocol() {
        Log.i(TAG, "showProtocol: agreed");
        listener.onProtocolEnd(ok());
    }

    public void onInit() {
        Log.i(TAG, "onInit");
        listener.onInitFinished(ok());
    }

    public void onLogin() {
        String token = UUID.randomUUID().toString();
        Log.i(TAG, "onLogin uid=" + GUEST_UID + " token=" + token);
        listener.onLoginFinished(ok(), new BRSdkUser(GUEST_UID, token));
    }

    public void onPay(BRSdkPay pay) {
        Log.i(TAG, "onPay " + pay);
        listener.onPayFinished(paid ? ok() : new BRSdkState(BRSdkState.Code.fail, "unpaid"), pay);
    }

    public void onUpRole(BRSdkRole role) {
        Log.i(TAG, "onUpRole " + role);
        listener.onUpRoleFinished(ok(), role);
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
        listener.onLogoutFinished(ok());
    }

    public void onExit() {
        Log.i(TAG, "onExit");
        listener.onExitFinished(ok());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
