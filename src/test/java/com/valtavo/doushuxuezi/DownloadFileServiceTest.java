/*
 * Starts DownloadFileService the way the screens do, with "user_mode", "in_file" and "out_file"
 * extras. It then checks the broadcast the service sends back and the file it leaves behind.
 * result scans every broadcast recorded on the application's shadow for the service's action and a
 * matching user_mode, skipping those whose mode is 6. Each test uses its own user_mode, so the
 * outcomes of different tests are told apart. Each test polls with waitFor before reading the
 * result, since the outcome may not have arrived when startCommand returns.
 */
package com.valtavo.doushuxuezi;

import static com.valtavo.doushuxuezi.TestHelpers.global;
import static com.valtavo.doushuxuezi.TestHelpers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valtavo.doushuxuezi.System.DownloadFileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** DownloadFileService as the screens start it, against the content stand-in. */
@RunWith(AppTestRunner.class)
public class DownloadFileServiceTest {
    /**
     * A file name is appended to this base to form the "in_file" extra.
     */
    static final String URL = "http://update.example/uploads/MyAndroidApp/DouShuXueZi/";

    /**
     * Returns the first matching broadcast, or null while none has been sent, which is what
     * waitFor polls on. Recorded broadcasts accumulate, so once a match exists, later calls return
     * the same one.
     */
    Intent result(int userMode) {
        List<Intent> sent = shadowOf(global()).getBroadcastIntents();
        for (Intent i : sent)
            if (i.getAction().equals("com.valtavo.doushuxuezi.downloadfileservice")
                    && i.getIntExtra("user_mode", -1) == userMode && i.getIntExtra("mode", 0) != 6)
                return i;
        return null;
    }

    void start(String in, String out, int userMode) {
        TestHelpers.bindDownloader();
        Intent intent = new Intent(global(), DownloadFileService.class);
        intent.putExtra("user_mode", userMode);
        intent.putExtra("in_file", in);
        intent.putExtra("out_file", out);
        // create() then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
        // start id 1, as a single start would.
        Robolectric.buildService(DownloadFileService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsAFileAndReportsCompletion() throws Exception {
        File out = new File(AppTestRunner.APP_DIR, "version.txt");
        start(URL + "version.txt", out.getPath(), 40);
        assertTrue(waitFor(() -> result(40) != null));
        // The finished download reports mode 4. The written bytes must equal the source file under
        // the content directory, byte for byte.
        assertEquals(4, result(40).getIntExtra("mode", 0));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content/uploads/MyAndroidApp/DouShuXueZi/version.txt")),
                Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aMissingFileReportsAnErrorAndLeavesNothing() {
        File out = new File(AppTestRunner.APP_DIR, "none.bin");
        start(URL + "none.bin", out.getPath(), 23);
        assertTrue(waitFor(() -> result(23) != null));
        // The failed download reports mode 5, and no output file may remain at the target path.
        assertEquals(5, result(23).getIntExtra("mode", 0));
        assertFalse(out.exists());
    }
}
