/*
 * Two directions meet in this object. The page calls the public annotated methods, each a one-line
 * hand-off to a static SdkManager method, and some return a value straight back to the page.
 * Native code calls the package-private on... methods, which all go through sendCallback into the
 * page. init must supply the activity and WebGame's view before any call into the page.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between the page and SdkManager. The page calls the @JavascriptInterface methods
 * under the name WebGame.BRIDGE_NAME; every call into the page runs a global JS function with one
 * string argument, on the UI thread.
 */
public class JsInterface {
    /**
     * Set only by init; both fields are null before it runs, so sendCallback throws if called
     * first.
     */
    private Activity activity;
    private WebView webView;

    void init(Activity activity, View view) {
        this.activity = activity;
        // The cast throws ClassCastException unless the view passed is a WebView, which is what
        // WebGame.getView returns.
        this.webView = (WebView) view;
    }

    /**
     * Runs name(data) in the page, data as a JS string.
     */
    void sendCallback(String name, String data) {
        // JSONObject.quote escapes quotes, backslashes and control characters, so data a"b becomes
        // onLoginSuccess("a\"b") and cannot end the string early. name is inserted raw, so it must
        // be the name of a global page function, or the script fails in the page.
        String script = name + "(" + JSONObject.quote(data) + ")";
        // evaluateJavascript must be called on the UI thread, and posting lets sendCallback be
        // called from any thread. The null callback ignores whatever the script returns.
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    /**
     * Each sender below runs the page function of its own name, so onLoginSuccess("ok") runs
     * onLoginSuccess("ok") in the page.
     */
    void onLoginSuccess(String msg) {
        sendCallback("onLoginSuccess", msg);
    }

    void onRelogin(String msg) {
        sendCallback("onRelogin", msg);
    }

    void onLoginFail(String msg) {
        sendCallback("onLoginFail", msg);
    }

    void onLogout(String msg) {
        sendCallback("onLogout", msg);
    }

    void onPaySuccess(String msg) {
        sendCallback("onPaySuccess", msg);
    }

    void onPayFail(String msg) {
        sendCallback("onPayFail", msg);
    }

    void onReport(String msg) {
        sendCallback("onReport", msg);
    }

    void onPackVersion(String version) {
        sendCallback("onPackVersion", version);
    }

    void onAdVideoResult(String result) {
        sendCallback("onAdVideoResult", result);
    }

    /**
     * These five send to page functions named after the activity lifecycle events.
     */
    void onStart(String msg) {
        sendCallback("onStart", msg);
    }

    void onResume(String msg) {
        sendCallback("onResume", msg);
    }

    void onPause(String msg) {
        sendCallback("onPause", msg);
    }

    void onStop(String msg) {
        sendCallback("onStop", msg);
    }

    void onRestart(String msg) {
        sendCallback("onRestart", msg);
    }

    /**
     * The page's calls arrive on a WebView background thread, not the UI thread, so the SdkManager
     * methods called from here must not touch views directly.
     */
    @JavascriptInterface
    public void login() {
        SdkManager.handleLogin();
    }

    @JavascriptInterface
    public void logout() {
        SdkManager.handleLogout();
    }

    @JavascriptInterface
    public void switchAccount() {
        SdkManager.handleSwitchAccount();
    }

    @JavascriptInterface
    public void pay(String info) {
        SdkManager.pay(info);
    }

    @JavascriptInterface
    public void report(String info) {
        SdkManager.handleReport(info);
    }

    /** Answers the game config to the JS function named cbName. */
    @JavascriptInterface
    public void getConfig(String cbName) {
        SdkManager.sendConfig(cbName);
    }

    /** Answers the server's QQ to the JS function named cbName. */
    @JavascriptInterface
    public void getServerQq(String cbName) {
        SdkManager.sendServerQq(cbName);
    }

    /** Fills the config cache without answering. */
    @JavascriptInterface
    public void loadConfig() {
        SdkManager.sendDefaultConfig();
    }

    /** Fills the server QQ cache without answering. */
    @JavascriptInterface
    public void loadServerQq() {
        SdkManager.sendDefaultServerQq();
    }

    /**
     * The returned string goes straight back to the page's JavaScript call, which waits until
     * SdkManager answers.
     */
    @JavascriptInterface
    public String getPackageVersion() {
        return SdkManager.getPackageVersion();
    }

    @JavascriptInterface
    public void playAdVideo() {
        SdkManager.playAdVideo();
    }

    @JavascriptInterface
    public void openForum() {
        SdkManager.openForum();
    }

    @JavascriptInterface
    public void accountLogOff() {
        SdkManager.accountLogOff();
    }

    @JavascriptInterface
    public void exitGame() {
        SdkManager.exitGame();
    }

    @JavascriptInterface
    public void checkPayCallback(String appId, String orderId) {
        SdkManager.checkPayCallback(appId, orderId);
    }

    @JavascriptInterface
    public String getOaid() {
        return SdkManager.getOaid();
    }

    @JavascriptInterface
    public String getPendingInfo() {
        return SdkManager.getPendingInfo();
    }

    @JavascriptInterface
    public String getCachedParam() {
        return SdkManager.getCachedParam();
    }

    @JavascriptInterface
    public void log(String msg) {
        SdkManager.logToSystem(msg);
    }

    @JavascriptInterface
    public void shareMenu() {
        SdkManager.handleShareMenu();
    }

    @JavascriptInterface
    public void openShareMenu() {
        SdkManager.handleShareMenuOpen();
    }

    @JavascriptInterface
    public void shortcut() {
        SdkManager.handleShortcut();
    }

    @JavascriptInterface
    public void attention() {
        SdkManager.handleAttention();
    }

    @JavascriptInterface
    public void childAgreement() {
        SdkManager.showChildAgreement();
    }

    @JavascriptInterface
    public void privacyAgreement() {
        SdkManager.showPrivacyAgreement();
    }

    @JavascriptInterface
    public void userAgreement() {
        SdkManager.showUserAgreement();
    }

    @JavascriptInterface
    public void realName() {
        SdkManager.showRealName();
    }

    /**
     * The boolean reaches the page as a JavaScript boolean.
     */
    @JavascriptInterface
    public boolean ageTips() {
        return SdkManager.checkAgeTips();
    }

    @JavascriptInterface
    public void extraInfo(String key, String value) {
        SdkManager.onExtraInfo(key, value);
    }

    @JavascriptInterface
    public void customInfo(String info) {
        SdkManager.onCustomInfo(info);
    }

    @JavascriptInterface
    public void visitorLoginInfo(String info) {
        SdkManager.onVisitorLoginInfo(info);
    }

    @JavascriptInterface
    public void continuePay() {
        SdkManager.continuePay();
    }

    @JavascriptInterface
    public void cancelPay() {
        SdkManager.cancelPay();
    }
}
