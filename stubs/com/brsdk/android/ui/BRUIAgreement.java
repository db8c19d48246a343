// Stand-in for the LuYou channel SDK (a sign-in and billing service, not rebuilt): the listener
// base that the plug-in extends.
package com.brsdk.android.ui;

import com.brsdk.android.event.BREventListener;

public abstract class BRUIAgreement implements BREventListener {
}
