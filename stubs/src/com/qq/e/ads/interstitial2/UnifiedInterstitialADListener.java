/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry serves. Only the members
 * that the app calls are here. It serves no ad: every load answers through the listener's onNoAD.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
