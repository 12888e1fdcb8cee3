/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry serves. Only the members
 * that the app calls are here. It serves no ad: every load answers through the listener's onNoAD.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onADClicked();
}
