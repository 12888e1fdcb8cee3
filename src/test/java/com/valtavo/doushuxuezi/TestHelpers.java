package com.valtavo.doushuxuezi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valtavo.doushuxuezi.System.DownloadFileService;
import com.valtavo.doushuxuezi.System.Global;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the host (Android) would do for the app under Robolectric. */
public class TestHelpers {
    public static Global global() {
        // Fails with ClassCastException unless the test application is Global.
        return (Global) RuntimeEnvironment.getApplication();
    }

    /** Lets FileDownloader bind its download service, as Android would. */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Intent si = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService svc = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // Later bindService calls for this intent get this binder, so this must run before the app
        // binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(si,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), svc.onBind(si));
        // The service and the app share one JVM here, so one message flow: hand its messages to
        // the app's side, as the app process's own flow would get them.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Plays every clip for 300 ms, as Android's media player would play a short clip. */
    public static void shortClips() {
        // Each clip lasts 300 ms and prepares with no delay, whatever its source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Runs the service that the app started last, as Android would; null when none was started. */
    public static <T extends Service> T runStartedService(Class<T> type) {
        // Takes the intent off the list, so a second call gives another one or null.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started == null) return null;
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /** The activity that the given one started last. */
    public static Intent started(Activity a) {
        // Also takes it off the list.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the activity that an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // An intent without a component fails here with NullPointerException.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps item position of a list or grid. */
    public static void tapItem(AdapterView<?> list, int position) {
        // No view to reuse is passed, and the id given is the position, not getItemId.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Starts a screen that downloads its content, runs the download service that it starts (as
     * Android would) and waits until the download is done and the screen has taken the result.
     */
    public static <T extends Activity> T startAndDownload(Class<T> type, Intent intent) {
        bindDownloader();
        T a = Robolectric.buildActivity(type, intent).setup().get();
        runDownloads();
        return a;
    }

    /** Runs each download service that the app has started, until the last has reported. */
    public static void runDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // Other started services are taken off the list here and never run.
            if (!next.getComponent().getClassName().equals(DownloadFileService.class.getName())) continue;
            // Counted first, so the wait below sees only this download's result.
            int before = finishedDownloads();
            Robolectric.buildService(DownloadFileService.class, next).create().startCommand(0, 1);
            if (!waitFor(() -> finishedDownloads() > before)) throw new AssertionError("no download result");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int finishedDownloads() {
        int n = 0;
        // Every broadcast sent stays in the list, so the count only grows; mode 6 is not counted.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("com.valtavo.doushuxuezi.downloadfileservice".equals(i.getAction()) && i.getIntExtra("mode", 0) != 6) n++;
        return n;
    }

    /** True when the view, laid out as Android would, is wider than 0 and lies inside its window. */
    public static boolean inWindow(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only the horizontal extent is checked.
        return v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= v.getRootView().getWidth();
    }

    /** Takes the device off the network. */
    public static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo())
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        // With this, getActiveNetworkInfo gives null.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** True when every receiver of the app's own takes broadcasts from the app alone. */
    public static boolean receiversNotExported() {
        // Receivers whose class lies outside com.valtavo are skipped.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver.getClass().getName().startsWith("com.valtavo")
                    && (w.flags & Context.RECEIVER_NOT_EXPORTED) == 0) return false;
        return true;
    }

    /** Starts a screen while the content server can't be reached (its port closed), as on a dead link. */
    public static <T extends Activity> T startUnreachable(Class<T> type) throws java.io.IOException {
        // Needs http.proxyPort set already, as ContentServer.startAsProxy leaves it.
        String port = System.getProperty("http.proxyPort");
        // Closing the socket frees the port, so nothing listens there and connections are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            return Robolectric.buildActivity(type).setup().get();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /**
     * Starts a screen again after its stored version.txt (under the app folder's dir) is lost, waits
     * until the screen has fetched it again and runs the main looper a second more, as Android
     * would while FileDownloader hands over what it has done.
     */
    public static <T extends Activity> T restartWithoutVersion(Class<T> type, String dir) {
        java.io.File version = new java.io.File(AppTestRunner.APP_DIR, dir + "/version.txt");
        version.delete();
        T a = Robolectric.buildActivity(type).setup().get();
        if (!waitFor(version::exists)) throw new AssertionError("version.txt not fetched again");
        int[] rounds = {0};
        // False for the first 10 checks: 10 rounds, 1 s of looper time.
        waitFor(() -> ++rounds[0] > 10);
        return a;
    }

    /** Runs the main looper until the condition holds (at most about 20 s). */
    public static boolean waitFor(BooleanSupplier cond) {
        // At most 200 rounds of 100 ms looper time and 100 ms sleep, about 20 s; the sleep lets
        // other threads work.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The flag stays set, so later sleeps throw at once and the remaining rounds only
                // run the looper.
                Thread.currentThread().interrupt();
            }
        }
        return cond.getAsBoolean();
    }
}
