/*
 * Receives login outcomes: the union user on success, a message otherwise.
 */
package com.elbeto.sdk.union.api;

import com.elbeto.sdk.union.bridge.UserInfo;

public interface OnLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);
}
