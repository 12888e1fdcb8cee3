/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry serves. Only the members
 * that the app calls are here. It serves no ad: every load answers through the listener's onNoAD.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // Answers at once, inside loadAD; the SDK fetches first.
        listener.onNoAD(AdError.noAd());
    }

    /** Nothing was loaded, so there is never an ad to show. */
    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }
}
