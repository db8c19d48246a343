/*
 * Told when the SDK logs the user out, with a message.
 */
package com.elbeto.sdk.union.api;

public interface OnLogoutListener {
    void onLogout(String msg);
}
