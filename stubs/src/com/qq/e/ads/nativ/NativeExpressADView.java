/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry serves. Only the members
 * that the app calls are here. It serves no ad: every load answers through the listener's onNoAD.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
