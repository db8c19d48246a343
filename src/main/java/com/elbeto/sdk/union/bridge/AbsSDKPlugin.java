/*
 * Base for a channel plug-in. Subclasses implement the lifecycle, login, logout, pay, role-report
 * and exit hooks, and reach the game through the protected helpers. The game registers its
 * listeners and the token-verify URL with setters, and subclasses report results through the
 * notify methods. tokenVerify posts a form to that URL and parses the JSON answer into a
 * TokenVerifyResponse, which createUsdkUserInfo turns into a UserInfo. The URL has to be set
 * before tokenVerify runs.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

public abstract class AbsSDKPlugin {
    private static final String TAG = "USDK";

    /**
     * Fixed at construction; getCurrentActivity gives null when this context is not an Activity,
     * such as an Application context.
     */
    private final Context mContext;
    private OnLoginListener mOnLoginListener;
    private OnPayListener mOnPayListener;
    /**
     * Unlike the login and pay listeners this one has no notify helper; the getter is the only way
     * to reach it, and it may return null.
     */
    private OnLogoutListener mOnSdkLogoutListener;
    private UserInfo mCurrentUser;
    /**
     * Null until setTokenVerifyUrl is called, and tokenVerify cannot open a connection before
     * then.
     */
    private String mTokenVerifyUrl;

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public abstract void onApplicationCreate(Application application);

    public abstract void onUSDKInit();

    public abstract void onCreate(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    protected void debug(String msg) {
        Log.d(TAG, msg);
    }

    public Activity getCurrentActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public void setOnLoginListener(OnLoginListener listener) { mOnLoginListener = listener; }

    public void setOnPayListener(OnPayListener listener) { mOnPayListener = listener; }

    public void setOnSdkLogoutListener(OnLogoutListener listener) { mOnSdkLogoutListener = listener; }

    public OnLogoutListener getOnSdkLogoutListener() { return mOnSdkLogoutListener; }

    public void setTokenVerifyUrl(String url) { mTokenVerifyUrl = url; }

    protected void setCurrentUser(UserInfo userInfo) { mCurrentUser = userInfo; }

    /**
     * Each notify helper drops the event when its listener was never set; nothing is kept to
     * deliver later.
     */
    protected void notifyLoginSuccess(UserInfo userInfo) {
        if (mOnLoginListener != null) mOnLoginListener.onLoginSuccess(userInfo);
    }

    protected void notifyLoginFailed(String msg) {
        if (mOnLoginListener != null) mOnLoginListener.onLoginFailed(msg);
    }

    protected void notifyPaySuccess() {
        if (mOnPayListener != null) mOnPayListener.onPaySuccess();
    }

    protected void notifyPayFailed(String msg) {
        if (mOnPayListener != null) mOnPayListener.onPayFailed(msg);
    }

    protected void notifyPayCancel() {
        if (mOnPayListener != null) mOnPayListener.onPayCancel();
    }

    /** Posts loginName and each param to the login server; call it off the UI thread. */
    protected TokenVerifyResponse tokenVerify(Activity activity, String loginName, Hashtable<String, Object> sdkParams) throws Exception {
        // URLEncoder form-encodes each part, so loginName "a b" becomes loginName=a+b and an '&'
        // or '=' inside a value cannot split a pair; a null loginName throws before any connection
        // is made.
        StringBuilder form = new StringBuilder("loginName=").append(URLEncoder.encode(loginName, "UTF-8"));
        // Hashtable allows no null keys or values, so String.valueOf never sees null. Extra pairs
        // follow Hashtable order, not insertion order; for example, {token=abc} gives
        // loginName=guest1&token=abc.
        for (Map.Entry<String, Object> param : sdkParams.entrySet()) {
            form.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mTokenVerifyUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Without doOutput, getOutputStream throws a ProtocolException, so the form could not
            // be sent.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written and its stream closed before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A refused connection or an HTTP error status throws an IOException here, so these
            // reach the caller as exceptions rather than as a response with success false.
            try (InputStream in = connection.getInputStream()) {
                // A body that is not a JSON object throws a JSONException.
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // opt* gives false and "" for missing keys, so an answer without success reads as
                // a failure and a missing userId or token becomes "", not null.
                return new TokenVerifyResponse(answer.optBoolean("success"), answer.optString("respMsg"),
                        answer.optString("userId"), answer.optString("token"));
            }
        } finally {
            // Runs on every path, including when an exception is thrown.
            connection.disconnect();
        }
    }

    /**
     * Does not check isSuccess; after a failed verify it builds a UserInfo from whatever userId
     * and token were parsed, often empty strings.
     */
    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return new UserInfo(response.userId, response.token);
    }

    /**
     * userId and token have no getters; only AbsSDKPlugin reads them, through createUsdkUserInfo.
     * Its package-private constructor limits creation to the bridge package.
     */
    public static class TokenVerifyResponse {
        private final boolean success;
        private final String respMsg;
        private final String userId;
        private final String token;

        TokenVerifyResponse(boolean success, String respMsg, String userId, String token) {
            this.success = success;
            this.respMsg = respMsg;
            this.userId = userId;
            this.token = token;
        }

        public boolean isSuccess() { return success; }

        public String getRespMsg() { return respMsg; }
    }

    public interface OnEventChainListener {
        void onExecute(boolean success, String extra);
    }
}
