/*
 * Robolectric tests of the download screen. A full download from StubServer must end in an
 * installer intent on an exact copy of the stub APK, while a cancelled download or an unreachable
 * server starts nothing. The download runs on a real thread, so the tests sleep and drain the main
 * looper to let its posted progress, install or finish run.
 */
package com.qualazo.game.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualazo.game.StubServer;
import com.qualazo.games.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NotificationUpdateActivityTest {
    /** the downloadUrl of the update answer in stubs/update.xml */
    private static final String DOWNLOAD_URL = "http://127.0.0.1:8089/update.apk";
    private StubServer server;

    @Before
    public void serveStubs() throws Exception {
        server = new StubServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup runs onCreate, so the download thread starts before this returns.
     */
    private static NotificationUpdateActivity open(String downloadUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationUpdateActivity.class)
                .putExtra("downloadUrl", downloadUrl);
        return Robolectric.buildActivity(NotificationUpdateActivity.class, intent).setup().get();
    }

    /** Runs the main looper for up to two seconds, until the screen closes. */
    private static void awaitFinish(NotificationUpdateActivity activity) throws InterruptedException {
        // 100 rounds of 20 ms give the two-second limit; each round runs what the download thread
        // has posted.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        NotificationUpdateActivity activity = open(DOWNLOAD_URL);
        awaitFinish(activity);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File saved = new File(installer.getData().getPath());
        assertEquals(activity.getExternalFilesDir(null), saved.getParentFile());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update.apk")), Files.readAllBytes(saved.toPath()));
        // The final progress post shows 100% once every byte of a stub with a known length is
        // written.
        assertEquals("100%", ((TextView) activity.findViewById(R.id.currentPos)).getText().toString());
    }

    @Test
    public void cancelOrFailedDownloadStartsNoInstaller() throws Exception {
        // A loopback socket with a backlog of one accepts the connection but answers only when
        // told, holding the download until after Cancel.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NotificationUpdateActivity cancelled = open("http://127.0.0.1:" + held.getLocalPort() + "/update.apk");
            // Cancel finishes the screen at once while the download thread still waits for a
            // response.
            cancelled.findViewById(R.id.cancel).performClick();
            assertTrue(cancelled.isFinishing());
            try (Socket client = held.accept()) {
                // the file arrives only after Cancel
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads the request headers up to the blank line before replying.
                while (!request.readLine().isEmpty()) {
                }
                // A minimal HTTP/1.0 reply with a 3-byte body. The loop checks the flag first and
                // reads nothing, and the posted step skips install.
                client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 3\r\n\r\napk".getBytes());
            }
            // About half a second of looper draining gives the posted step time to run.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(shadowOf(cancelled).getNextStartedActivity());
        }

        // With the server stopped the connection fails, which must lead straight to finish.
        server.stop();
        NotificationUpdateActivity failed = open(DOWNLOAD_URL);
        awaitFinish(failed);
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());
    }
}
