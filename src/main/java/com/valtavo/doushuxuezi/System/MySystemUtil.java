/*
 * Returns the device's Android API level, Build.VERSION.SDK_INT.
 */
package com.valtavo.doushuxuezi.System;

import android.os.Build;

public class MySystemUtil {
    /**
     * 获取系统版本号
     */
    public static int getSystemVersionNo() {
        return Build.VERSION.SDK_INT;
    }
}
