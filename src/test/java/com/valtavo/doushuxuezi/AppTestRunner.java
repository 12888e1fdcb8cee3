package com.valtavo.doushuxuezi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Paths;

import contentserver.ContentServer;

/**
 * Robolectric with the content stand-in running (reached through the JVM's HTTP proxy setting)
 * and a clean app folder: every test starts as a first start of the app.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final File APP_DIR = new File("/data/data/com.valtavo.doushuxuezi");
    public static ContentServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // One server serves the whole JVM, started on the first test only.
        synchronized (AppTestRunner.class) {
            if (server == null) server = ContentServer.startAsProxy(Paths.get("stubs/content"));
        }
        // The app folder is wiped so each test is a first start and the data file is copied again.
        delete(APP_DIR);
        if (!APP_DIR.mkdirs()) throw new IOException("cannot make " + APP_DIR);
        // Cleaning before super.beforeTest means the test's Application already sees the empty
        // folder.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    static void delete(File f) {
        File[] kids = f.listFiles();
        // Children go first, because File.delete fails on a non-empty folder.
        if (kids != null) for (File k : kids) delete(k);
        f.delete();
    }
}
