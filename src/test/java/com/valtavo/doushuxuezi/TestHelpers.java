package com.valtavo.doushuxuezi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valtavo.doushuxuezi.System.Global;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the host (Android) would do for the app under Robolectric. */
public class TestHelpers {
    public static Global global() {
        return (Global) RuntimeEnvironment.getApplication();
    }

    /** Lets FileDownloader bind its download service, as Android would. */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Intent si = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService svc = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(si,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), svc.onBind(si));
        // The service and the app share one JVM here, so one message flow: hand its messages to
        // the app's side, as the app process's own flow would get them.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Runs the main looper until the condition holds (at most about 20 s). */
    public static boolean waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return cond.getAsBoolean();
    }
}
