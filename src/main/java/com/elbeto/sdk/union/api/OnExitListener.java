/*
 * Callback that AbsSDKPlugin.exit receives, told when the SDK exits.
 */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
