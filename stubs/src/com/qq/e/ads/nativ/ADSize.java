/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry serves. Only the members
 * that the app calls are here. It serves no ad: every load answers through the listener's onNoAD.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Ignores both sizes, which the SDK keeps.
     */
    public ADSize(int width, int height) {
    }
}
