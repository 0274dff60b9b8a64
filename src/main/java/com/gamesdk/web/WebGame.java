/*
 * Keeps one static WebView that init builds, wires to the bridge and the page-finished callback,
 * sets as the activity's content and loads. The lifecycle methods then forward pause, resume and
 * timer calls to that view. init must run before any of them, and a second init replaces the view.
 */
package com.gamesdk.web;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The game page: one WebView that fills the activity.
 */
public final class WebGame {
    /** The name under which the page reaches the bridge object. */
    public static final String BRIDGE_NAME = "JsInterface";
    private static WebView webView;

    private WebGame() {
    }

    /**
     * Runs in the Application, before any activity: the web engine keeps the page's cookies.
     */
    public static void preInit(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static void init(WebConfig config) {
        webView = new WebView(config.activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A static call, so it turns inspection on or off for every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(config.debug);
        webView.addJavascriptInterface(config.jsInterface, BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A null callback is allowed and is skipped.
                if (config.closeCallback != null) {
                    config.closeCallback.run();
                }
            }
        });
        config.activity.setContentView(webView);
        webView.loadUrl(config.gameUrl);
    }

    public static View getView() {
        return webView;
    }

    public static void onStart() {
        // resumeTimers and pauseTimers act on all WebViews in the process, so onStop stops
        // JavaScript timers app-wide until onStart runs again.
        webView.resumeTimers();
    }

    public static void onResume() {
        webView.onResume();
    }

    public static void onPause() {
        webView.onPause();
    }

    public static void onStop() {
        webView.pauseTimers();
    }

    /**
     * onStart follows, and resumes the page.
     */
    public static void onRestart() {
    }

    public static void onDestroy() {
        webView.destroy();
    }
}
