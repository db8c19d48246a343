// Stand-in for the LuYou channel SDK, not rebuilt: the listener base.
package com.brsdk.android.ui;

import com.brsdk.android.event.BREventListener;

public abstract class BRUIAgreement implements BREventListener {
}
