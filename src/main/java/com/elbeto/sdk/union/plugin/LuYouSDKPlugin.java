/*
 * Connects the union SDK's plugin hooks to the BRSdkApi channel SDK. Game-side calls for login,
 * pay, role reporting, logout and exit go to BRSdkApi, and their results come back asynchronously
 * through the single mBREventListener, which turns them into notify callbacks. Login is a chain:
 * the protocol screen is shown first, acceptance starts SDK init, a successful init resumes the
 * stored login listener, and a channel login success is verified against the server on a
 * background thread before the user is set. Two OnEventChainListener fields carry the login and
 * exit steps across these callbacks. None of the results arrive here until onUSDKInit has
 * registered the event listener.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.brsdk.android.ui.BRUIAgreement;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class LuYouSDKPlugin extends AbsSDKPlugin {
    public LuYouSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
        // Registers the callback object whose methods receive the protocol, init, login, pay,
        // role, logout and exit results handled below.
        BRSdkApi.getInstance().setEventListener(mBREventListener);
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        // Forwarded unchanged so the channel SDK sees results of activities it started; the
        // activity argument is not passed on.
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
        // Forwarded the same way so permission requests made by the channel SDK can complete.
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        // This chain listener runs only after the protocol is accepted and init finishes (see
        // onInitFinished); success then starts the channel login, whose result arrives in
        // onLoginFinished.
        channelSDKLogin(new OnEventChainListener() {
            @Override
            public void onExecute(boolean success, String extra) {
                if (success) {
                    BRSdkApi.getInstance().onLogin();
                } else {
                    // extra carries the init failure message; a null extra becomes an empty
                    // suffix.
                    notifyLoginFailed("登录失败."+(extra!=null?extra:""));
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        // The result arrives in onLogoutFinished, which informs the game's logout listener.
        BRSdkApi.getInstance().onLogout();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");
        String orderString = payInfo.getServerPayData();
        // Empty or null server pay data fails at once without calling the channel SDK.
        if (TextUtils.isEmpty(orderString)) {
            notifyPayFailed("server pay data is null");
        } else {
            try {
                JSONObject serverObj = new JSONObject(orderString);
                // optString returns an empty string for a missing key, while count and rate
                // default to "1"; e.g. {"productPrice":"6"} gives price "6", extInfo "", count "1"
                // and rate "1".
                String priceString = serverObj.optString("productPrice");
                String attachment = serverObj.optString("extInfo");
                String count = serverObj.optString("count", "1");
                String rate = serverObj.optString("rate", "1");
                // An empty product id or name from the game falls back to "1" and a fixed default
                // name; role and server fields are passed through as given.
                BRSdkPay brSdkPay = new BRSdkPay()
                        .setExtInfo(attachment)
                        .setProductId(TextUtils.isEmpty(payInfo.getProductId()) ? "1" : payInfo.getProductId())
                        .setProductName(TextUtils.isEmpty(payInfo.getProductName()) ? "游戏充值" : payInfo.getProductName())
                        .setProductDesc(null)
                        .setProductCount(count)
                        .setProductPrice(priceString)
                        .setCurrencyName(null) //货币名称
                        .setExchangeRate(rate) //汇率
                        .setRoleId(payInfo.getRoleId())
                        .setRoleName(payInfo.getRoleName())
                        .setServerId(payInfo.getServerId())
                        .setServerName(payInfo.getServerName());
                // The outcome comes back in onPayFinished as success, cancel or failure.
                BRSdkApi.getInstance().onPay(brSdkPay);
            } catch (Exception e) {
                e.printStackTrace();
                debug("pay->payError->catch=" + e.getMessage());
                // Malformed data throws here, e.g. a non-JSON string raises a JSONException, which
                // is reported with its message or with a generic text when the message is empty.
                notifyPayFailed(TextUtils.isEmpty(e.getMessage()) ? "支付失败." : e.getMessage());
            }
        }
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo != null) {
            debug("DanDanGameSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
        } else {
            debug("DanDanGameSDKPlugin.onReportRoleInfo->" + "null");
        }
        // A null roleInfo is only logged, because reportRoleInfo returns early for it.
        reportRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        debug("退出");
        // Each exit call replaces the stored listener, so only the latest caller's OnExitListener
        // is used; only a successful result reaches onSdkExit, and a false result leaves it
        // uncalled.
        mOnExitEventChainListener = new OnEventChainListener() {
            @Override
            public void onExecute(boolean success, String extra) {
                if (success) {
                    if (listener != null) {
                        listener.onSdkExit();
                    }
                }
            }
        };
        // The result arrives in onExitFinished; a cancel result calls nothing, so the game keeps
        // running.
        BRSdkApi.getInstance().onExit();
    }

    //token校验
    private void tokenCheck(final String loginName, final String token) {
        // Verification runs on a new thread, so the notify and setCurrentUser calls below happen
        // on that background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> sdkParams = new Hashtable<>();
                    sdkParams.put("token", token);
                    // The channel uid is passed as loginName and the channel token travels in
                    // sdkParams under "token".
                    TokenVerifyResponse verifyResponse = tokenVerify(getCurrentActivity(), loginName, sdkParams);
                    if (verifyResponse != null) {
                        if (verifyResponse.isSuccess()) {
                            // The user is stored before the success notice so it is already set
                            // when the game reacts to it.
                            UserInfo userInfo = createUsdkUserInfo(verifyResponse);
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                        } else {
                            notifyLoginFailed(verifyResponse.getRespMsg());
                        }
                    } else {
                        // A null response and any exception both end in the same generic failure
                        // text.
                        notifyLoginFailed("登录失败.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败.");
                }
            }
        }).start();
    }

    /**
     * 上报角色信息.
     */
    private void reportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) return;
        // createTime is the current time in whole seconds, e.g. 12345678 ms becomes "12345";
        // balance, party, VIP, reincarnation and profession are always sent as null and gender as
        // unknown.
        BRSdkRole brSdkRole = new BRSdkRole()
                .setRoleId(roleInfo.getRoleId())
                .setRoleName(roleInfo.getRoleName())
                .setRoleLevel(roleInfo.getRoleLevel())
                .setServerId(roleInfo.getServerId())
                .setServerName(roleInfo.getServerName())
                .setBalance(null)
                .setCreateTime(String.valueOf(System.currentTimeMillis()/1000))
                .setPartyId(null)
                .setPartyName(null)
                .setVipLevel(null)
                .setRolePower(roleInfo.getRolePower())
                .setRoleEvent(getChannelSDKRoleEvent(roleInfo.getType()))
                .setReincarnation(null)
                .setProfession(null)
                .setGender(BRSdkRole.Gender.unknown);
        // The upload result is only logged in onUpRoleFinished.
        BRSdkApi.getInstance().onUpRole(brSdkRole);
    }

    //渠道SDK角色事件
    private BRSdkRole.Event getChannelSDKRoleEvent(int eventType) {
        // Maps the game's role event type to the channel event: 1 create, 3 levelUp, 5 offline;
        // any other value, e.g. 2, becomes unknown.
        if (eventType == 1) {
            return BRSdkRole.Event.create;
        } else if (eventType == 3) {
            return BRSdkRole.Event.levelUp;
        } else if (eventType == 5) {
            return BRSdkRole.Event.offline;
        } else {
            return BRSdkRole.Event.unknown;
        }
    }

    //渠道SDK登录
    private void channelSDKLogin(OnEventChainListener listener) {
        // Stored here and consumed in onInitFinished, so a second login before init finishes
        // overwrites the first listener.
        mOnLoginEventChainListener = listener;
        //先显示协议，用户同意后再进行SDK的初始化
        BRSdkApi.getInstance().showProtocol();
    }

    /**
     * Set by channelSDKLogin and read by onInitFinished; this class never resets it to null.
     */
    private OnEventChainListener mOnLoginEventChainListener;
    /**
     * Set by exit and read by onExitFinished; it is null until exit is first called, so an earlier
     * exit result is only logged.
     */
    private OnEventChainListener mOnExitEventChainListener;

    /**
     * Anonymous BRUIAgreement used as the BREventListener registered in onUSDKInit; each override
     * converts a channel result into this plugin's notify calls or the next chain step.
     */
    private BREventListener mBREventListener = new BRUIAgreement() {
        @Override
        public void onProtocolEnd(BRSdkState brSdkState) {
            debug("BRSdkApi.onProtocolEnd->code:" + brSdkState.getCode() + ",msg:" + brSdkState.getMsg());
            // onInit is called only on acceptance; on refusal no init runs, so the stored login
            // listener is never invoked from this path.
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                debug("BRSdkApi.onProtocolEnd->用户同意协议，开始初始化SDK");
                BRSdkApi.getInstance().onInit();
            } else {
                debug("BRSdkApi.onProtocolEnd->用户拒绝协议，SDK内部即将自动退出游戏");
            }
        }

        @Override
        public void onInitFinished(BRSdkState brSdkState) {
            debug("BRSdkApi.onInitFinished->code:" + brSdkState.getCode() + ",msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                if (mOnLoginEventChainListener != null) {
                    debug("BRSdkApi.onInitFinished->SDK初始化成功，即将调起登录");
                    // Resumes login: the listener set in login() then calls BRSdkApi.onLogin.
                    mOnLoginEventChainListener.onExecute(true, null);
                }
            } else {
                if (mOnLoginEventChainListener != null) {
                    debug("BRSdkApi.onInitFinished->SDK初始化失败->" + brSdkState.getMsg());
                    mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化失败." + brSdkState.getMsg());
                }
            }
        }

        @Override
        public void onLoginFinished(BRSdkState brSdkState, BRSdkUser brSdkUser) {
            debug("BRSdkApi.onLoginFinished->code:" + brSdkState.getCode() + ",msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                debug("BRSdkApi.onLoginFinished->SDK用户登录成功->uid:" + brSdkUser.getUid());
                // Login success is reported only after tokenCheck has verified this uid and token.
                tokenCheck(brSdkUser.getUid(),brSdkUser.getToken());
            } else {
                debug("BRSdkApi.onLoginFinished->SDK用户登录失败->" + brSdkState.getMsg());
                notifyLoginFailed("登录失败." + brSdkState.getMsg());
            }
        }

        @Override
        public void onPayFinished(BRSdkState brSdkState, BRSdkPay brSdkPay) {
            debug("BRSdkApi.onPayFinished->code:" + brSdkState.getCode() + ",msg:" + brSdkState.getMsg());
            // Any code other than success or cancel is treated as a payment failure.
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                debug("BRSdkApi.onPayFinished->订单支付成功");
                notifyPaySuccess();
            } else if (brSdkState.getCode() == BRSdkState.Code.cancel) {
                debug("BRSdkApi.onPayFinished->订单支付取消");
                notifyPayCancel();
            } else {
                debug("BRSdkApi.onPayFinished->订单支付失败");
                notifyPayFailed("支付失败." + brSdkState.getMsg());
            }
        }

        @Override
        public void onUpRoleFinished(BRSdkState brSdkState, BRSdkRole brSdkRole) {
            debug("BRSdkApi.onUpRoleFinished->code:" + brSdkState.getCode() + ",msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                debug("BRSdkApi.onUpRoleFinished->角色信息上传成功");
            } else {
                debug("BRSdkApi.onUpRoleFinished->角色信息上传失败");
            }
        }

        @Override
        public void onLogoutFinished(BRSdkState brSdkState) {
            debug("BRSdkApi.onLogoutFinished->code:" + brSdkState.getCode() + ",msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                if (getOnSdkLogoutListener() != null) {
                    debug("BRSdkApi.onLogoutFinished->通知游戏登出");
                    // The game is told of the logout with a null argument; a failed logout is only
                    // logged.
                    getOnSdkLogoutListener().onLogout(null);
                }else{
                    debug("BRSdkApi.onLogoutFinished->getOnSdkLogoutListener is null");
                }
            } else {
                debug("BRSdkApi.onLogoutFinished->用户账户退出失败（一般不会失败）");
            }
        }

        @Override
        public void onExitFinished(BRSdkState state) {
            debug("BRSdkApi.onExitFinished->code:" + state.getCode() + ",msg:" + state.getMsg());
            if (state.getCode() == BRSdkState.Code.success) {
                debug("BRSdkApi.onExitFinished->退出应用成功");
                if (mOnExitEventChainListener != null) {
                    // Reaches the exit listener's onSdkExit through the chain listener set in
                    // exit.
                    mOnExitEventChainListener.onExecute(true, null);
                }
            } else if (state.getCode() == BRSdkState.Code.cancel) {
                debug("BRSdkApi.onExitFinished->取消退出应用");
            } else {
                debug("BRSdkApi.onExitFinished->应用退出失败（一般不会失败）");
                if (mOnExitEventChainListener != null) {
                    // The exit chain listener acts only on success, so this false result leaves
                    // the game's listener uncalled.
                    mOnExitEventChainListener.onExecute(false, null);
                }
            }
        }
    };
}
