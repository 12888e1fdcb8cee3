package com.valtavo.doushuxuezi;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What Android answers and Robolectric cannot: Android 14+ asks whether an activity that
 * LocalActivityManager starts (the main page's four pages) belongs to the SDK sandbox; the
 * app's own activities never do.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Answers false for any context and intent without reading either, so no activity is ever
        // taken for a sandbox one.
        return false;
    }
}
