/*
 * Robolectric tests that launch MainActivity against a fresh StubServer. They check the web page
 * setup, the loading dialog, the offline toast, the share bridge, and the daily update check with
 * its dialog. Before each build, start seeds the last-check date and the force flag. Afterwards it
 * joins any update-check thread and drains the main looper, so the server's answer has been
 * handled before the assertions run.
 */
package com.qualazo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualazo.game.activity.NotificationUpdateActivity;
import com.qualazo.game.ui.LoadingDialog;
import com.qualazo.game.ui.UpdateAlertDialog;
import com.qualazo.game.util.SharedpreUtil;
import com.qualazo.game.util.update.VersionUtils;
import com.qualazo.games.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Starts the app as its launcher does, with the update server's stand-in (stubs/) served: `mvn test -Dtest=MainActivityTest`. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL MainActivity is expected to load, compared with the WebView's last loaded URL.
     */
    private static final String GAME_URL = "http://h5.webgame.example/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today's date in the stored format; passing it as the last check, unforced, makes start skip
     * the network check.
     */
    private final String today = VersionUtils.getCurrentDate();
    private StubServer server;

    @Before
    public void serveStubs() throws Exception {
        server = new StubServer();
        // SharedpreUtil needs a context before start writes its preferences.
        SharedpreUtil.setContext(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches MainActivity, waits for the update check it started, if any, and delivers the answer. */
    private MainActivity start(String lastCheck, boolean forced) throws InterruptedException {
        SharedpreUtil.setLastCheckUpdate(lastCheck);
        SharedpreUtil.setForceUpdate(forced);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check runs on its own thread class, found by scanning every live thread. Joining it
        // ensures the HTTP exchange has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MainActivity.CheckUpdateThread) {
                thread.join();
            }
        }
        // Runs whatever the check thread posted to the main thread, such as showing the update
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the newest dialog is a showing update dialog, so a leftover
        // LoadingDialog or a dismissed dialog counts as none.
        return dialog instanceof UpdateAlertDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void startOpensTheGamePage() throws Exception {
        MainActivity activity = start(today, false);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(GAME_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("H5GAME", activity.getTitle().toString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // With a reachable network and no check due, no toast appears.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void loadingDialogShowsWhileThePageLoads() throws Exception {
        WebView webView = start(today, false).findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client's callbacks are invoked directly to stand for page start and page end.
        client.onPageStarted(webView, GAME_URL, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        client.onPageFinished(webView, GAME_URL);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disconnectedNetworkShowsTheWarning() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network as the active network makes the app's network check fail.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        start(today, false);
        assertEquals(app.getString(R.string.toast_net_erroe), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageSharesThroughTheChooser() throws Exception {
        MainActivity activity = start(today, false);
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("android");
        Method share = bridge.getClass().getMethod("share", String.class, String.class, String.class, String.class);
        // setAccessible lets the reflective call through even if the bridge's class is not public.
        share.setAccessible(true);
        share.invoke(bridge, GAME_URL + "room/7", "对战", "来一局", GAME_URL + "logo.png");
        // Drains the main looper so any work the bridge posted there has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("H5GAME", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the URL, a space and the content. The chooser title is H5GAME, not
        // the title passed in.
        assertEquals(GAME_URL + "room/7 来一局", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void updateIsCheckedOnceADayUnlessForced() throws Exception {
        // An empty date checks (1 request), today's date skips (still 1), an old date checks again
        // (2) and stores today, and force checks even with today stored (3).
        start("", false);
        assertEquals(1, server.requests());
        start(today, false);
        assertEquals(1, server.requests());
        start("2000-01-01", false);
        assertEquals(2, server.requests());
        assertEquals(today, SharedpreUtil.getLastCheckUpdate());
        start(today, true);
        assertEquals(3, server.requests());
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        start("", false);
        Dialog dialog = updateDialog();
        // The message is the update text from the stub answer.
        assertEquals("修复已知问题，优化游戏体验", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void sameVersionOrUnreachableServerOffersNothing() throws Exception {
        // With the installed code raised to 4, which the test name treats as the same version, the
        // check still runs but offers nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 4;
        start("", false);
        assertEquals(1, server.requests());
        assertEquals(null, updateDialog());

        // With the server stopped the fetch fails; the activity must neither show a dialog nor
        // finish.
        server.stop();
        MainActivity activity = start("", false);
        assertEquals(null, updateDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateFoundAfterLeavingOffersNothing() throws Exception {
        MainActivity activity = start(today, false);
        activity.finish();
        // The check is started by hand after finish. The request is still made, but no dialog may
        // open on a finishing activity.
        activity.checkUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests());
        assertEquals(null, updateDialog());
    }

    @Test
    public void okOpensTheDownloadScreen() throws Exception {
        MainActivity activity = start("", false);
        Dialog dialog = updateDialog();
        // OK must close the dialog and start the download screen, passing the stub's APK URL as
        // the downloadUrl extra.
        dialog.findViewById(R.id.sure_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationUpdateActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/update.apk", download.getStringExtra("downloadUrl"));
    }

    @Test
    public void cancelKeepsTheAppWhenNotForced() throws Exception {
        MainActivity activity = start("", false);
        Dialog dialog = updateDialog();
        // Without force, Cancel only dismisses the dialog and the activity keeps running.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
