/*
 * Runs AppActivity under Robolectric against a GameServer started for each test, and calls the
 * page's JavaScript bridge as the game would. Setup points both AppConfig URLs at that server and
 * clears SdkManager's static state. It then builds the activity, takes the WebView from WebGame
 * and the bridge registered on it under WebGame.BRIDGE_NAME, and waits until the game id has been
 * fetched. Most checks read the last script the app ran in the page, or count the server's hits
 * for a path. Static switches and the channel SDK's test flags are reset after each test, because
 * they are statics and a singleton that the next test would otherwise see.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gamesdk.net.HttpHelper;
import com.gamesdk.web.WebGame;
import com.yayawan.main.YaYaWan;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Order JSON with every key that pay needs; the later pay with only roleid is expected to
     * fail.
     */
    private static final String ORDER = "{\"roleid\":\"r1\",\"serverid\":\"s9\",\"platform\":\"android\","
            + "\"rechargeid\":\"6\",\"servername\":\"S9\",\"rolename\":\"Ann\",\"args\":\"x\"}";
    /**
     * Role JSON for report: datatype 2, with createtime nested under roledata, which report passes
     * on flat to setData.
     */
    private static final String ROLE = "{\"datatype\":\"2\",\"roleid\":\"r1\",\"rolename\":\"Ann\",\"level\":\"3\","
            + "\"serverid\":\"s9\",\"servername\":\"S9\",\"roledata\":{\"createtime\":\"123\"}}";
    private GameServer server;
    private ActivityController<AppActivity> controller;
    private WebView webView;
    private JsInterface bridge;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        AppConfig.serverUrl = server.url();
        AppConfig.publisherUrl = server.url();
        // Cleared before the activity is built, because start waits for gid to become non-null and
        // a value left by an earlier test would end that wait at once.
        SdkManager.gid = SdkManager.configCache = SdkManager.serverQq = SdkManager.serverId = SdkManager.uid = null;
        SdkManager.loggedIn = false;
        SdkManager.payChannel = null;
        SdkManager.firstView = null;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        webView = (WebView) WebGame.getView();
        bridge = (JsInterface) shadowOf(webView).getJavascriptInterface(WebGame.BRIDGE_NAME);
        await(() -> SdkManager.gid != null);
    }

    /**
     * Restores the switches that tests change, so the next test starts with the SDK on, no
     * permission check, pay unpaid and no ad shown.
     */
    @After
    public void stop() {
        server.stop();
        AppConfig.sdkEnabled = true;
        AppConfig.checkPermissions = false;
        YaYaWan.getInstance().setPaidForTest(false);
        YaYaWan.getInstance().setAdShownForTest(false);
    }

    /**
     * Polls every 5 ms, running the main looper's queue each time, and fails after 10 s of wall
     * time with the last script in the message.
     */
    private void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last JS: " + js());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String js() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Waits until the page was last asked to run exactly this call. */
    private void awaitJs(String call) {
        await(() -> call.equals(js()));
        // Clears the last script, so that a later wait for the same call, as in the logout test,
        // can't pass on this old one.
        webView.evaluateJavascript("", null);
    }

    private int hits(String key) {
        // A path the server never saw counts as 0.
        return server.hits.getOrDefault(key, 0);
    }

    @Test
    public void startShowsTheGameAndTheFirstViewUntilThePageHasLoaded() {
        assertEquals("https://h5.studio.example//game/302/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge);
        assertEquals("pokecm-302", SdkManager.gid);
        TextView text = SdkManager.firstView.findViewById(R.id.first_view_text);
        assertEquals("Loading the game…", text.getText().toString());
        assertTrue(SdkManager.firstView.isShown());
        int ui = controller.get().getWindow().getDecorView().getSystemUiVisibility();
        // Only the fullscreen bit is checked; the other UI flags are not.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, ui & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Calling the client's onPageFinished as the WebView would removes the first view: the
        // field is cleared and its text is no longer shown.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertNull(SdkManager.firstView);
        assertFalse(text.isShown());
        // The device id must reach the bridge as neither an empty string nor the text "null".
        assertFalse(bridge.getOaid().isEmpty());
        assertFalse("null".equals(bridge.getOaid()));
    }

    @Test
    public void loginThenReloginAndARefusal() {
        bridge.login();
        // The exact success payload carries the uid that SdkManager just stored, with the guest
        // exparam.
        awaitJs("onLoginSuccess(\"{\\\"result\\\":true,\\\"data\\\":{\\\"uid\\\":\\\"" + SdkManager.uid
                + "\\\",\\\"exparam\\\":\\\"guest\\\"}}\")");
        // After sign-in the app asks the server exactly once whether the uid is registered.
        await(() -> hits("/api/game/getIsRegister") == 1);
        assertTrue(SdkManager.loggedIn);
        // A second login while already signed in answers onRelogin instead.
        bridge.login();
        await(() -> js().startsWith("onRelogin("));

        // An empty uid fails with this message and clears loggedIn.
        SdkManager.checkLogin("", "token");
        awaitJs("onLoginFail(\"uid and token are needed\")");
        assertFalse(SdkManager.loggedIn);
    }

    @Test
    public void withThePermissionCheckLoginWaitsForTheManifestsMissingPermissionsThenStartsOnTheAnswer() {
        // With the check on, login first asks for the five permissions the test expects to be
        // missing, and signs nobody in yet.
        AppConfig.checkPermissions = true;
        bridge.login();
        assertEquals(5, SdkManager.permissionSize);
        assertEquals(5, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions.length);
        assertNull(SdkManager.uid);

        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(controller.get().getApplication()).grantPermissions(asked);
        // new int[n] is all zeros, which is PERMISSION_GRANTED for each entry, so answering with
        // it lets login go on and sign in.
        controller.get().onRequestPermissionsResult(SdkManager.permissionRequestCode, asked, new int[asked.length]);
        await(() -> SdkManager.loggedIn);
    }

    @Test
    public void logoutAndSwitchAccount() {
        // Switching account before any sign-in still reports a logout, with an empty message.
        bridge.switchAccount();
        awaitJs("onLogout(\"\")");
        bridge.login();
        await(() -> SdkManager.loggedIn);
        // After sign-in, both logout and switchAccount report the same message; awaitJs clears the
        // script between them so the second wait really waits.
        bridge.logout();
        awaitJs("onLogout(\"SDK 登出\")");
        assertFalse(SdkManager.loggedIn);
        bridge.login();
        await(() -> SdkManager.loggedIn);
        bridge.switchAccount();
        awaitJs("onLogout(\"SDK 登出\")");
    }

    @Test
    public void payIsUnpaidUnlessTheTestSaysSoAndNeedsEveryKeyThenItsCallbackIsChecked() {
        // Pay answers unpaid by default, so this first pay fails; both pays still request an order
        // from the server, which makes two hits.
        bridge.pay(ORDER);
        awaitJs("onPayFail(\"sdk pay fail\")");
        YaYaWan.getInstance().setPaidForTest(true);
        bridge.pay(ORDER);
        awaitJs("onPaySuccess(\"sdk pay success\")");
        assertEquals(2, hits("/api/platform/gameRecharge/gid/302"));
        // The order id of the last pay lets checkPayCallback set payChannel from the server's
        // answer; an unknown id fails instead.
        bridge.checkPayCallback("10049", SdkManager.payOrderJson.optString("orderId"));
        await(() -> "Alipay".equals(SdkManager.payChannel));
        bridge.checkPayCallback("10049", "unknown");
        awaitJs("onPayFail(\"no such order\")");

        // An order that lacks keys fails synchronously, and the hit count staying at 2 shows that
        // no order was requested.
        bridge.pay("{\"roleid\":\"r1\"}");
        assertEquals("onPayFail(\"requestOrder error: \")", js());
        assertEquals(2, hits("/api/platform/gameRecharge/gid/302"));
    }

    @Test
    public void reportReachesTheSdkAndKeepsTheServerForTheServerQq() {
        // Before any report there is no server to ask, so the answer is empty, synchronous, and
        // the server is not hit.
        bridge.getServerQq("qq");
        assertEquals("qq(\"\")", js());
        assertEquals(0, hits("Notice/getgameqq"));

        bridge.report(ROLE);
        // setData receives the role's fields in order, with roledata.createtime sixth and datatype
        // last.
        assertArrayEquals(new String[]{"r1", "Ann", "3", "s9", "S9", "123", "2"}, YaYaWan.getInstance().roleData);
        assertEquals("onReport(\"\")", js());
        // After report the server qq is fetched once; the next call answers synchronously from the
        // stored value with no new hit.
        bridge.getServerQq("qq");
        awaitJs("qq(\"8000s9\")");
        bridge.getServerQq("qq");
        assertEquals("qq(\"8000s9\")", js());
        assertEquals(1, hits("Notice/getgameqq"));
    }

    @Test
    public void configIsFetchedOnceThenCached() {
        // The first call fetches the config and answers asynchronously; the second answers at once
        // from the cache, so the hit count stays at one.
        bridge.getConfig("cfg");
        awaitJs("cfg(\"{\\\"code\\\":1,\\\"data\\\":{\\\"gid\\\":\\\"302\\\"}}\")");
        bridge.getConfig("cfg");
        assertEquals("cfg(\"{\\\"code\\\":1,\\\"data\\\":{\\\"gid\\\":\\\"302\\\"}}\")", js());
        assertEquals(1, hits("Notice/minigameparameter"));
    }

    @Test
    public void packageVersionAdVideoAndAccountLogOff() {
        // getPackageVersion both returns the version and sends it to the page.
        assertEquals("1.0.0", bridge.getPackageVersion());
        assertEquals("onPackVersion(\"1.0.0\")", js());

        // Without the test flag the ad reports not shown, and the page gets the error result.
        bridge.playAdVideo();
        assertEquals("onAdVideoResult(\"playVideo error\")", js());
        YaYaWan.getInstance().setAdShownForTest(true);
        bridge.playAdVideo();
        assertEquals("onAdVideoResult(\"playVideo gifts\")", js());

        // Log-off with no signed-in uid fails and only shows a toast; once signed in it succeeds,
        // reports a logout and clears loggedIn.
        bridge.accountLogOff();
        assertEquals("注销账号失败", ShadowToast.getTextOfLatestToast());
        bridge.login();
        await(() -> SdkManager.loggedIn);
        bridge.accountLogOff();
        assertEquals("onLogout(\"注销账号成功\")", js());
        assertFalse(SdkManager.loggedIn);
    }

    @Test
    public void lifecycleEventsReachJs() {
        // Each lifecycle step sends the matching event to the page; restart reports onStart, pause
        // also pauses the WebView, and destroy destroys it.
        controller.pause();
        assertEquals("onPause(\"\")", js());
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.stop();
        assertEquals("onStop(\"\")", js());
        controller.restart();
        assertEquals("onStart(\"\")", js());
        controller.resume();
        assertEquals("onResume(\"\")", js());
        controller.destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void backKeyWithTheSdkOffShowsTheExitDialog() {
        // With the SDK off, back shows the app's own exit dialog with these texts.
        AppConfig.sdkEnabled = false;
        controller.get().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Leave", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void aFailedRequestReachesEachCallersFailurePath() {
        // addParam opens the query with ? and continues with &, form-encodes "b &" as b+%26, and
        // turns a null value into an empty one.
        assertEquals("http://h/x?a=b+%26&b=", HttpHelper.addParam(HttpHelper.addParam("http://h/x", "a", "b &"), "b", null));
        // With the server stopped every request fails, and each caller's failure path is checked:
        // a toast for the game id, and failure calls or an empty answer in the page for the rest.
        server.stop();
        SdkManager.requestGid();
        await(() -> "get gid fail!".equals(ShadowToast.getTextOfLatestToast()));
        SdkManager.checkLogin("u", "t");
        await(() -> js().startsWith("onLoginFail(\"checkLogin error: \")"));
        bridge.pay(ORDER);
        awaitJs("onPayFail(\"sdkPay error00000: \")");
        // report stores the server here, so getServerQq does try the server and then answers empty
        // when that fails.
        bridge.report(ROLE);
        bridge.getServerQq("qq");
        awaitJs("qq(\"\")");
    }
}
