/*
 * Starts AppActivity under Robolectric against a GameServer on this machine and prints what the
 * app first sets up: the loaded page, the bridge, the first view and the ids. It waits up to 500
 * rounds of 10 ms for the game id, running the main looper each round. Then it calls
 * onPageFinished as the WebView would and prints whether the first view is gone, the last script
 * sent to the page, and the lines logged under the app's log tag. At the end the activity is
 * finished and the server stopped.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.gamesdk.web.WebGame;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, against the game server stand-in, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        AppConfig.serverUrl = server.url();
        AppConfig.publisherUrl = server.url();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        WebView page = (WebView) WebGame.getView();
        // A timeout is not an error here; a gid still null just shows up in the printout.
        for (int i = 0; i < 500 && SdkManager.gid == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("page loaded: " + shadowOf(page).getLastLoadedUrl());
        System.out.println("bridge " + WebGame.BRIDGE_NAME + ": "
                + shadowOf(page).getJavascriptInterface(WebGame.BRIDGE_NAME));
        System.out.println("first view shown: " + (SdkManager.firstView != null && SdkManager.firstView.isShown()));
        System.out.println("gid: " + SdkManager.gid + ", OAID: " + SdkManager.getOaid());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        System.out.println("page finished; first view shown: " + (SdkManager.firstView != null));
        System.out.println("last call into the page: " + shadowOf(page).getLastEvaluatedJavascript());
        System.out.println("log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppConfig.logTag)) {
            System.out.println("  " + item.msg);
        }
        activity.finish();
        server.stop();
    }
}
