/*
 * Connects an Android activity, an embedded web game and a third-party account, payment and ad SDK
 * through static state and static methods. appInit prepares the application first. initialize then
 * stores the activity, builds the JsInterface, requests a gid, configures the WebGame view, plays
 * the SDK start animation and forwards onCreate. Entry points such as handleLogin, pay,
 * handleReport, sendConfig and sendServerQq build query URLs with HttpHelper and answer
 * asynchronously through JsInterface callbacks. The flags sdkReady, loginPending, loggedIn and
 * permissionSize are shared between these steps, so when permission checks are on, login waits for
 * the permission answer. Activity lifecycle calls are forwarded to the SDK singleton, WebGame and
 * JS, and a small instance part loads an identifier library by reflection and stores the oaid it
 * reports.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gamesdk.base.ActivityHelper;
import com.gamesdk.base.AppSetup;
import com.gamesdk.base.BaseRes;
import com.gamesdk.base.Logger;
import com.gamesdk.net.HttpHelper;
import com.gamesdk.permission.PermissionHelper;
import com.gamesdk.ui.UiRes;
import com.gamesdk.web.WebConfig;
import com.gamesdk.web.WebGame;

import com.yayawan.callback.YYWAccountLogOffApiCallback;
import com.yayawan.callback.YYWAdApiCallback;
import com.yayawan.callback.YYWAnimCallBack;
import com.yayawan.callback.YYWApiCallback;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;
import com.yayawan.main.Kgame;
import com.yayawan.main.YaYaWan;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

public class SdkManager {
    @SuppressLint("StaticFieldLeak")
    static Application application;
    @SuppressLint("StaticFieldLeak")
    static AppActivity activity;
    static String logTag = "SdkInterface";
    /**
     * Passed to PermissionHelper in initSdk and matched in onRequestPermissionsResult, so only the
     * answer to this class's own request resumes login.
     */
    static int permissionRequestCode = 10000;
    static String gid;
    static String payChannel;
    /**
     * Holds the data object of the last successful order response parsed in startPay.
     */
    static JSONObject payOrderJson;
    /**
     * Holds the last report parsed by reportData, even when its datatype triggers no SDK call.
     */
    static JSONObject reportJson;
    /**
     * Holds the raw config response from requestConfig. While it is null, sendConfig fetches the
     * config again instead of answering from the cache.
     */
    static String configCache;
    /**
     * Caches the QQ value from requestServerQq. While it is null, sendServerQq asks the server.
     */
    static String serverQq;
    /**
     * Taken from the serverid of each report. requestServerQq needs it and answers JS with ""
     * while it is null.
     */
    static String serverId;
    static boolean registered;
    /**
     * Written by logAndNotify to the last login outcome and cleared by onLogoutCallback. It
     * decides between onRelogin and onLoginSuccess, and whether logout and switch go through the
     * SDK.
     */
    static boolean loggedIn;
    /**
     * Marks a login that is waiting, either for the SDK to be ready or for the permission result.
     * loginSdk clears it.
     */
    static boolean loginPending;
    /**
     * Cleared by notifyPayError on every pay outcome.
     */
    static boolean payPending;
    /**
     * Starts true and is set true again in initSdk. The handle* methods and pay check it before
     * calling the SDK.
     */
    static boolean sdkReady = true;
    /**
     * Created in initialize. Methods that call it without a null check depend on initialize having
     * run.
     */
    static JsInterface jsInterface;
    @SuppressLint("StaticFieldLeak")
    static View firstView;
    /**
     * Key used in both idListenerClasses and supplierClasses. initMdidSdk can resolve a listener
     * class only for this type.
     */
    public static final int OAID_TYPE = 3;
    /**
     * Stored by initMdidSdk so that OaidListener can later pick the matching supplier class name.
     */
    private int mdidType;
    /**
     * Number returned by PermissionHelper.requestPermissions in initSdk. A positive value means a
     * request is outstanding.
     */
    static int permissionSize;
    static String cachedParam;
    static String pendingInfo;
    /**
     * Filled from data.exparam of a successful checkLogin and sent as the platform parameter of
     * requestServerQq.
     */
    static String exParam;
    /**
     * Passed as the timeout to every HttpHelper request in this class.
     */
    static long requestTimeout = 60;

    /**
     * 游戏ID
     */
    static String gameId = "10049";

    /**
     * Saved by checkLogin from the SDK login result.
     */
    static String token;

    /**
     * Saved by checkLogin from the SDK login result. accountLogOff and checkRegister read it
     * afterwards.
     */
    static String uid;
    static String lastToken;
    /**
     * Taken from the roleid of each report. accountLogOff passes it to the SDK, and it stays null
     * until a report has been parsed.
     */
    static String logOffRoleId;

    private SdkManager() {
    }

    /**
     * Returns "" until setOaid has stored a value. The calls in initSdk and playStartAnim discard
     * the result.
     */
    public static String getOaid() {
        if (oaid == null) {
            return "";
        }
        return oaid;
    }

    /**
     * Adds a v parameter set to the current time in milliseconds to each request. A response with
     * result true stores data.gid, and result false shows the server's msg as a toast. Any parse
     * or key error shows a fixed toast and logs to the system log.
     */
    static void requestGid() {
        String url = AppConfig.serverUrl + "/login/";
        url = HttpHelper.addParam(url, "module", "index");
        url = HttpHelper.addParam(url, "func", "getCmGid");
        url = HttpHelper.addParam(url, "plat", "POKECM");
        url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
        logInfo("requestGid: url = " + url);
        HttpHelper.getJson(url, requestTimeout, object -> {
            logInfo("requestGid: res = " + object);
            try {
                if (object.getBoolean("result")) {
                    gid = object.getJSONObject("data").getString("gid");
                    logInfo("getGid = " + gid);
                } else {
                    ActivityHelper.showToast(activity, object.getString("msg"));
                }
            } catch (Exception e) {
                ActivityHelper.showToast(activity, "get gid fail!");
                logErrorToSystem("get gid fail: ", e);
            }
        });
    }


    /**
     * Reads versionName for the app's own package and pushes it to JS through onPackVersion before
     * returning it. If the package lookup throws, the method returns null and JS gets no callback.
     */
    static String getPackageVersion() {
        Log.e("mJsInterface.getPack", "getPackVersion");

        PackageManager packageManager = activity.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            jsInterface.onPackVersion(versionName);

            Log.e("mJsInterface.getPack", "getPackVersion" + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * payInfoJson must hold roleid, serverid, platform, rechargeid, servername, rolename and args.
     * A missing key or bad JSON throws before any request is made and is reported as a pay
     * failure. The order response is passed unparsed to startPay, together with the parsed
     * payInfo.
     */
    static void requestOrder(String payInfoJson) {
        logInfo("requestOrder info = " + payInfoJson);
        try {
            JSONObject payInfo = new JSONObject(payInfoJson);
            String url = AppConfig.serverUrl + "api/platform/gameRecharge/gid/302";
            url = HttpHelper.addParam(url, "gid", "302");
            url = HttpHelper.addParam(url, "roleid", payInfo.getString("roleid"));
            url = HttpHelper.addParam(url, "serverid", payInfo.getString("serverid"));
            url = HttpHelper.addParam(url, "platform", payInfo.getString("platform"));
            url = HttpHelper.addParam(url, "rechargeid", payInfo.getString("rechargeid"));
            url = HttpHelper.addParam(url, "servername", payInfo.getString("servername"));
            url = HttpHelper.addParam(url, "rolename", payInfo.getString("rolename"));
            url = HttpHelper.addParam(url, "args", payInfo.getString("args"));
            url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
            logInfo("requestOrder: url = " + url);
            HttpHelper.getString(url, requestTimeout, res -> {
                logInfo("requestOrder: res = " + res);
                startPay(res, payInfo);
            });
        } catch (Exception e) {
            notifyPayError(false, "requestOrder error: ", e);
        }
    }

    static String getServerId() {
        return serverId;
    }

    /**
     * cid names the JS callback. Each branch of the response handler answers it once, with the QQ
     * or with "". With no serverId yet, the answer is "" and no request is made.
     */
    static void requestServerQq(String cid) {
        String currentServerId = getServerId();
        logInfo("requestServerQQ: cid = " + currentServerId);
        if (currentServerId == null) {
            sendToJs(cid, "");
            return;
        }
        String url = AppConfig.serverUrl + "/login/";
        url = HttpHelper.addParam(url, "module", "Notice");
        url = HttpHelper.addParam(url, "func", "getgameqq");
        url = HttpHelper.addParam(url, "gid", "302");
        url = HttpHelper.addParam(url, "platform", exParam);
        url = HttpHelper.addParam(url, "id", currentServerId);
        url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
        logInfo("requestServerQQ: url = " + url);
        HttpHelper.getJson(url, requestTimeout, object -> {
            if (Logger.debug) {
                logInfo("requestServerQQ: res = " + object.toString());
            }
            try {
                // Only code 1 with data.show true caches serverQq, so later sendServerQq calls
                // answer without a request. Every other response leaves the cache null.
                if (object.getInt("code") == 1) {
                    JSONObject jsonData = object.getJSONObject("data");
                    if (jsonData.getBoolean("show")) {
                        serverQq = jsonData.getString("qq");
                        logInfo("requestServerQQ: mServerQQ = " + serverQq);
                        sendToJs(cid, serverQq);
                    } else {
                        logInfo("requestServerQQ: res = " + object.toString());
                        sendToJs(cid, "");
                    }
                } else {
                    logInfo("requestServerQQ: fail = " + object.getString("msg"));
                    sendToJs(cid, "");
                }
            } catch (Exception e) {
                logError("requestServerQQ: error!", e);
                sendToJs(cid, "");
            }
        });
    }

    /**
     * Maps null to "" so callers always get a string.
     */
    static String getPendingInfo() {
        return pendingInfo == null ? "" : pendingInfo;
    }

    static void showAttention() {
    }

    /**
     * 退出sdk
     */
    static boolean exitSdk() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YaYaWan.getInstance().exit(activity, new YYWExitCallback() {
                    @Override
                    public void onExit() {
                        logInfo("退出");
                        exitApp();
                    }
                });
            }
        });
        return true;
    }

    /**
     * The order matters. activity and jsInterface are set first because requestGid uses activity
     * for toasts and configureSdk passes jsInterface into WebConfig and initialises it. SDK
     * onCreate is posted to the UI thread and so runs after this method returns.
     */
    static void initialize(AppActivity act, Bundle savedInstanceState) {
        logInfo("init: ");
        activity = act;
        jsInterface = new JsInterface();
        requestGid();
        configureSdk();
        playStartAnim(savedInstanceState);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YaYaWan.getInstance().onCreate(activity);
            }
        });
    }

    /**
     * 初始化sdk
     */
    static void initSdk() {
        logInfo("SDK初始化");
        YaYaWan.getInstance().initSdk(activity);
        sdkReady = true;
        // The returned oaid is not used here.
        getOaid();
        // permissionSize is assigned inside the condition. When the permission check is off,
        // requestPermissions is not called and permissionSize keeps its old value. Login starts at
        // once when the check is off or the helper reports no outstanding request (a result of 0
        // or less). A positive count is kept for onRequestPermissionsResult, and login is left
        // pending until that answer arrives.
        if (!AppConfig.checkPermissions || (permissionSize = PermissionHelper.requestPermissions(activity, permissionRequestCode)) <= 0) {
            loginSdk(activity);
        } else {
            loginPending = true;
        }
    }

    /**
     * 配置sdk
     */
    static void configureSdk() {
        ActivityHelper.refresh(activity);
        ActivityHelper.prepare(activity);

        WebConfig config = new WebConfig();
        config.launchSetting = AppConfig.launchSetting;
        config.activity = activity;
        config.debug = AppConfig.debug;
        config.optionFlag = false;
        config.jsInterface = jsInterface;
        config.webSetting = AppConfig.webSetting;

        config.gameName = "HANGUP_SANGUO";
        config.resFolder = "H5Res";
        config.commonFolder = "H5COM";
        config.gameUrl = "https://h5.studio.example//game/302/";

        config.optionSetting = AppConfig.optionSetting;
        config.extraSetting = AppConfig.extraSetting;

        config.closeCallback = SdkManager::closeFirstView;
        WebGame.init(config);
        jsInterface.init(activity, WebGame.getView());

        showFirstView();
        ActivityHelper.attach(activity);
        HttpHelper.init(activity);
    }

    /**
     * 调用sdk登录
     */
    static void loginSdk(AppActivity act) {
        loginPending = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YaYaWan.getInstance().login(activity, new YYWUserCallBack() {
                    @Override
                    public void onCancel() {
                        logInfo("登录取消");
                        reportLoginResult(false, "登录取消");
                    }

                    @Override
                    public void onLoginFailed(String s, Object o) {
                        logInfo("登录失败");
                        reportLoginResult(false, "登录失败");
                    }

                    @Override
                    public void onLoginSuccess(YYWUser user, Object o) {
                        logInfo("登录成功" + user);
                        checkLogin(user.uid, user.token);
                        // Runs alongside checkLogin's request. Its callbacks only log, so the
                        // verification result does not affect login.
                        YaYaWan.getInstance().doGetVerifiedInfo(activity, new YYWApiCallback() {
                            @Override
                            public void onVerifyCancel() {
                                logInfo("玩家取消实名认证");
                            }

                            @Override
                            public void onVerifySuccess(String s) {
                                logInfo("返回实名认证" + s);
                            }
                        });
                    }

                    @Override
                    public void onLogout(Object o) {
                        logInfo("登出成功");
                        // An SDK-side logout is reported to JS the same way as a local logout, and
                        // loggedIn is cleared.
                        onLogoutCallback("SDK 登出");
                    }
                });
            }
        });
    }

    /**
     * No JS callback is sent here. The onLogout handler given to the SDK in loginSdk is what
     * reports a logout.
     */
    static void logoutSdk() {
        YaYaWan.getInstance().logout(activity);
    }

    /**
     * 播放动画
     */
    static void playStartAnim(Bundle savedInstanceState) {
        if (!AppConfig.sdkEnabled) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YaYaWan.getInstance().anim(activity, new YYWAnimCallBack() {
                    @Override
                    public void onAnimSuccess(String s, Object o) {
                        logInfo("播放动画成功");
                    }

                    @Override
                    public void onAnimFailed(String s, Object o) {
                        logInfo("播放动画失败");
                    }

                    @Override
                    public void onAnimCancel(String s, Object o) {
                        logInfo("播放动画退出");
                    }
                });
            }
        });

        getOaid();
        logInfo("initSdk");
    }

    /**
     * 调用支付sdk
     */
    static void startPay(String orderResponse, JSONObject payInfoJSON) {
        logInfo("sdkPay: payInfo = " + orderResponse);
        try {
            JSONObject res = new JSONObject(orderResponse);
            if (res.getBoolean("result")) {

                payOrderJson = res.getJSONObject("data");
                logInfo("sdkPay ingo Json: "+payInfoJSON);
                String orderId = payOrderJson.getString("orderId");
                String productName = payOrderJson.getString("productName");
                Long price = payOrderJson.getLong("price");
                String productId = payOrderJson.getString("productId");

                logInfo("产品订单号:" + orderId);
                logInfo("产品名称:" + productName);
                logInfo("产品价格分:" + price);
                logInfo("产品id:" + productId);

                // The order gets "" as its fourth constructor argument, and the product id is set
                // separately through setGoods_id.
                final YYWOrder order = new YYWOrder(orderId, productName, price, "");
                order.setGoods_id(productId);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YaYaWan.getInstance().pay(activity, order, new YYWPayCallBack() {
                            @Override
                            public void onPaySuccess(YYWUser yywUser, YYWOrder yywOrder, Object o) {
                                logInfo("支付成功");
                                notifyPayResult(true, "sdk pay success");
                            }

                            @Override
                            public void onPayFailed(String s, Object o) {
                                logInfo("支付失败" + s);
                                notifyPayResult(false, "sdk pay fail");
                            }

                            @Override
                            public void onPayCancel(String s, Object o) {
                                logInfo("支付退出" + s);
                                notifyPayResult(false, "sdk cancle");
                            }
                        });
                    }
                });


            } else {
                notifyPayResult(false, "sdkPay fail: msg = " + res.getString("msg"));
            }
        } catch (Exception e) {
            notifyPayError(false, "sdkPay error00000: ", e);
        }
    }

    /**
     * 游戏信息上报
     */
    static void reportData(String info) {
        int type;
        try {
            reportJson = new JSONObject(info);
            String res = reportJson.getString("datatype");
            type = Integer.parseInt(res);
            logInfo("report: datatype = " + type);

            logOffRoleId = reportJson.getString("roleid");
            logInfo("report: logOffRoid = " + logOffRoleId);
            serverId = reportJson.getString("serverid");


            String title = "";
            // Maps game report types to SDK edit types: 2 goes to "2", 3 to "1", and 4 to "3". For
            // example, datatype "3" calls reportToSdk with "1". Types 1, 5 and 6 only log, and any
            // other value does nothing.
            switch (type) {
                case 1: {
                    title = "选服";
                    logInfo(title);
                    break;
                }
                case 2: {
                    title = "创角";
                    logInfo(title);
                    reportToSdk(reportJson, "2");
                    break;
                }
                case 3: {
                    title = "登录: 选择服务器进入时调用";
                    logInfo(title);
                    reportToSdk(reportJson, "1");
                    break;
                }
                case 4: {
                    title = "升级";
                    logInfo(title);
                    reportToSdk(reportJson, "3");
                    break;
                }
                case 5: {
                    title = "退出";
                    logInfo(title);
                    break;
                }
                case 6: {
                    title = "充值";
                    logInfo(title);
                    break;
                }
            }
        } catch (Exception e) {
            logError("report error: ", e);
        }
    }

    /**
     * SDK功能基础：角色数据统计埋点
     */
    static void reportToSdk(JSONObject res, String edittype) {
        try {
            logInfo("sdkReport: ReportInfo: " + res.toString());
            String roleId = res.getString("roleid");
            String roleName = res.getString("rolename");
            String level = res.getString("level");
            String zoneId = res.getString("serverid");
            String zoneName = res.getString("servername");
            JSONObject roledata = res.getJSONObject("roledata");
            String roleCreateTime = roledata.getString("createtime");

            YaYaWan.getInstance().setData(activity,
                    roleId,
                    roleName,
                    level,
                    zoneId,
                    zoneName,
                    roleCreateTime,
                    edittype);
            if (jsInterface != null) {
                jsInterface.onReport("");
            }
        } catch (Exception e) {
            logError("sdkReport: error: ", e);
        }
    }

    static void showShareMenu() {
    }

    static void createShortcut() {
    }

    static void switchAccountSdk() {
        logoutSdk();
    }

    static void openShareMenu() {
    }

    /**
     * Routes info messages through logError with no exception, so both kinds share Logger,
     * AppConfig.logTag and the "SdkInterface: " prefix.
     */
    static void logInfo(String info) {
        logError(info, null);
    }

    static void onExtraInfo(String key, String value) {
    }

    static void logError(String msg, Exception e) {
        Logger.log(AppConfig.logTag, logTag + ": " + msg, e);
    }

    static void showChildAgreement() {
        logInfo("childAagreement");
    }

    /**
     * 登录
     */
    static void handleLogin() {
        logInfo("login");
        if (AppConfig.sdkEnabled) {
            // This is an assignment, not a comparison: here loginPending becomes true only when the
            // SDK is not ready, and then the login is left waiting. Because sdkReady starts as true,
            // the first call normally goes straight on to initSdk.
            if (loginPending = !sdkReady) {
                return;
            }
            initSdk();
        } else {
            reportLoginResult(false, "close sdk login in!");
        }
    }

    static void handleShareMenu() {
        logInfo("shareMenu");
        if (AppConfig.sdkEnabled && sdkReady) {
            showShareMenu();
        }
    }

    /**
     * Login outcomes share logAndNotify with the error path, with no exception attached.
     */
    static void reportLoginResult(boolean flag, String msg) {
        logAndNotify(flag, msg, null);
    }

    static void handleShortcut() {
        logInfo("shortcut");
        if (AppConfig.sdkEnabled && sdkReady) {
            createShortcut();
        }
    }

    /**
     * The callback depends on the previous state. Two successes in a row give onLoginSuccess and
     * then onRelogin. A failure calls onLoginFail and resets loggedIn to false, so the next
     * success is reported as a first login again.
     */
    static void logAndNotify(boolean flag, String msg, Exception e) {
        logError(msg, e);
        if (flag) {
            if (loggedIn) {
                jsInterface.onRelogin(msg);
            } else {
                jsInterface.onLoginSuccess(msg);
            }
        } else {
            jsInterface.onLoginFail(msg);
        }
        loggedIn = flag;
    }

    /**
     * Calling this more than once adds at most one overlay while firstView is set, filling its
     * parent in both directions. INVISIBLE hides the panel but keeps its
     * layout space.
     */
    static void showFirstView() {
        logInfo("showFirstView");
        if (!AppConfig.showFirstView || firstView != null) {
            return;
        }
        // UiRes must be initialised before its layout, id and string references are read.
        UiRes.init(activity);
        logInfo("showFirstView");
        firstView = LayoutInflater.from(activity).inflate(UiRes.layout.first_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(firstView, layoutParams);
        LinearLayout panel = firstView.findViewById(UiRes.id.first_view_panel);
        // The panel and text lookups are null-checked, so a layout without these ids still shows
        // the overlay.
        if (panel != null) {
            panel.setVisibility(View.INVISIBLE);
        }
        TextView textView = firstView.findViewById(UiRes.id.first_view_text);
        if (textView != null) {
            textView.setText(UiRes.string.first_view_text);
        }
    }


    /**
     * When the SDK path cannot be used, JS still receives onLogout, with an empty message.
     */
    static void handleLogout() {
        logInfo("logout");
        if (AppConfig.sdkEnabled && sdkReady && loggedIn) {
            logoutSdk();
        } else {
            notifyLogout();
        }
    }

    /**
     * Switching account is carried out as an SDK logout. Without the SDK, or when not logged in,
     * it reports a logout to JS.
     */
    static void handleSwitchAccount() {
        logInfo("switchAccount");
        if (AppConfig.sdkEnabled && sdkReady && loggedIn) {
            switchAccountSdk();
        } else {
            notifyLogout();
        }
    }

    static void notifyLogout() {
        onLogoutCallback("");
    }

    static void showUserAgreement() {
        logInfo("userAagreement");
    }

    /**
     * Clearing loggedIn makes the next successful login report onLoginSuccess rather than
     * onRelogin.
     */
    static void onLogoutCallback(String msg) {
        logInfo(msg);
        loggedIn = false;
        jsInterface.onLogout(msg);
    }

    static void handleShareMenuOpen() {
        logInfo("shareMenu");
        if (AppConfig.sdkEnabled && sdkReady) {
            openShareMenu();
        }
    }

    static void onVisitorLoginInfo(String info) {
        logInfo("visitorLoginInfo info : " + info);
    }

    /**
     * The result is forwarded to the SDK before anything is logged.
     */
    static void onActivityResult(AppActivity act, int requestCode, int resultCode, Intent data) {
        logInfo("onActivityResult requestCode  = " + requestCode);
        logInfo("onActivityResult resultCode  = " + resultCode);
        YaYaWan.getInstance().onActivityResult(act, requestCode, resultCode, data);
        if (data != null && Logger.debug) {
            logInfo("onActivityResult resultData  = " + data.toString());
        }
        if (AppConfig.sdkEnabled) {
        }
    }

    static void onCustomInfo(String res) {
    }

    static void showChildAgreementPage() {
        logInfo("childAagreement");
    }

    static void openForum() {
        logInfo("打开社区");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YaYaWan.getInstance().oPenGameForum(activity);
            }
        });
    }

    /**
     * The null check and the reset to null make repeated calls harmless, and they let
     * showFirstView add the overlay again later. The cast assumes the overlay is still attached to
     * a ViewGroup parent.
     */
    static void closeFirstView() {
        if (firstView != null) {
            logInfo("closeFirstView");
            ((ViewGroup) firstView.getParent()).removeView(firstView);
            firstView = null;
        }
    }

    /**
     * With the SDK enabled and ready, the order request starts and the result comes later through
     * startPay. In every other case JS gets onPayFail at once, with a message saying whether the
     * SDK is closed or not ready.
     */
    static void pay(String info) {
        logInfo("pay: info = " + info);
        String msg;
        if (AppConfig.sdkEnabled) {
            if (sdkReady) {
                requestOrder(info);
                return;
            }
            msg = "pay sdk is not init!";
        } else {
            msg = "pay sdk is close!";
        }
        notifyPayResult(false, msg);
    }

    static void continuePay() {
        logInfo("continuePay");
    }

    static void notifyPayResult(boolean success, String msg) {
        notifyPayError(success, msg, null);
    }

    /**
     * Requests the activity finish and then ends the process at once with status 0.
     */
    static void exitApp() {
        logInfo("end");
        activity.finish();
        System.exit(0);
    }

    /**
     * Used for every pay outcome. It clears payPending, logs with the optional exception, and then
     * calls onPaySuccess or onPayFail.
     */
    static void notifyPayError(boolean success, String msg, Exception e) {
        payPending = false;
        logError(msg, e);
        if (success) {
            jsInterface.onPaySuccess(msg);
        } else {
            jsInterface.onPayFail(msg);
        }
    }

    /**
     * Confirm exits the app. Cancel has no listener, so the dialog just closes.
     */
    static void showExitDialog() {
        if (activity != null) {
            new AlertDialog.Builder(activity).setMessage(BaseRes.string.exit_message)
                    .setPositiveButton(BaseRes.string.exit_confirm, (dialog, which) -> exitApp())
                    .setNegativeButton(BaseRes.string.exit_cancel, null).show();
        }
    }

    static void showChildAgreementDialog() {
        logInfo("childAagreement");
    }

    static void logToSystem(String msg) {
        logErrorToSystem(msg, null);
    }

    /**
     * JS gets onAdVideoResult in both outcomes, with "playVideo error" or "playVideo gifts"
     * telling them apart.
     */
    static void playAdVideo() {
        logInfo("SDK playAdVideo");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YaYaWan.getInstance().loadAdmobRewardedAd(activity, "1", new YYWAdApiCallback() {
                    @Override
                    public void AdLoadFail(String s) {
                        logInfo("广告播放失败,发放奖励:" + s);
                        jsInterface.onAdVideoResult("playVideo error");
                    }

                    @Override
                    public void AdLoadSuccess(String s) {
                        logInfo("广告播放成功,发放奖励:" + s);
                        jsInterface.onAdVideoResult("playVideo gifts");
                    }
                });
            }
        });
    }

    /**
     * Writes straight to Android's Log at error level and bypasses Logger.
     */
    static void logErrorToSystem(String msg, Exception e) {
        Log.e(AppConfig.logTag, logTag + ": " + msg, e);
    }

    static void showPrivacyAgreement() {
        logInfo("privacyAgreement");
    }

    static void exitGame() {
        logInfo("exit");
        exitApp();
    }

    /**
     * Drops the answer when there is no callback name, which is how the default variants fetch or
     * cache without replying.
     */
    static void sendToJs(String cbName, String data) {
        if (cbName != null && jsInterface != null) {
            jsInterface.sendCallback(cbName, data);
        }
    }

    /**
     * @param orderId 订单唯一标识
     */
    static void checkPayCallback(String appId, String orderId) {
        logInfo("PayCallbackDetail: orderid = " + orderId);
        String url = AppConfig.publisherUrl + "api/pay/getPayCallbackDetail";
        url = HttpHelper.addParam(url, "appid", appId);
        url = HttpHelper.addParam(url, "orderId", orderId);
        url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
        logInfo("PayCallbackDetail: url = " + url);
        HttpHelper.getString(url, requestTimeout, res -> {
            logInfo("PayCallbackDetail: res = " + res);
            try {
                JSONObject resJSON = new JSONObject(res);
                boolean result = resJSON.getBoolean("code");
                if (result) {
                    JSONObject jsonData = resJSON.getJSONObject("data");
                    switch (jsonData.getInt("payMethod")) {
                        case 1: {
                            payChannel = "Alipay";
                            break;
                        }
                        case 2: {
                            payChannel = "Wechat";
                            break;
                        }
                        case 3: {
                            payChannel = "iOSpay";
                            break;
                        }
                    }
                } else {
                    notifyPayResult(false, resJSON.getString("msg"));
                }
            } catch (Exception e) {
                notifyPayError(false, "checkLogin error: ", e);
            }
        });
    }

    /**
     * Since exitSdk returns true, the local exit dialog appears only when the SDK is disabled.
     */
    static void onBackPressed() {
        logInfo("onBackPressed");
        if (!AppConfig.sdkEnabled || !exitSdk()) {
            showExitDialog();
        }
    }

    static boolean canExit(AppActivity activity) {
        return true;
    }

    static void onConfigurationChanged(AppActivity act, Configuration config) {
        if (config != null && Logger.debug) {
            logInfo("onConfigurationChanged " + config.toString());
        }
    }

    /**
     * Uses the uid saved by checkLogin and the role id saved by the last report, so both are null
     * before login and before the first report. Success is reported as a logout. Failure only
     * shows a toast and leaves loggedIn unchanged.
     */
    static void accountLogOff() {
        logInfo("注销账号");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logInfo("注销账号uid:" + uid);
                logInfo("注销账号:" + logOffRoleId);
                Kgame.getInstance().accountLogOff(activity, uid, logOffRoleId, new YYWAccountLogOffApiCallback() {
                    @Override
                    public void accountLogOffSuccess(String s) {
                        logInfo("注销账号成功");
                        onLogoutCallback("注销账号成功");
                    }

                    @Override
                    public void accountLogOffFail(String s) {
                        logInfo("注销账号失败");
                        ActivityHelper.showToast(activity, "注销账号失败");
                    }
                });
            }
        });


    }

    /**
     * Destroys the SDK and WebGame. The JS bridge gets no destroy callback.
     */
    static void onDestroy(AppActivity act) {
        logInfo("onDestroy");
        YaYaWan.getInstance().onDestroy(activity);
        WebGame.onDestroy();
        if (AppConfig.sdkEnabled) {
        }
    }

    static boolean checkAgeTips() {
        logInfo("ageTips");
        return false;
    }

    static void onNewIntent(AppActivity act, Intent intent) {
        YaYaWan.getInstance().onNewIntent(intent);
        if (intent != null && Logger.debug) {
            logInfo("onNewIntent intent = " + intent.toString());
        }
        if (AppConfig.sdkEnabled) {
        }
    }

    /**
     * Logger.debug is set first so that the following log calls respect the debug setting.
     * BaseRes, AppSetup and WebGame pre-init always run, while initOptional runs only when the SDK
     * is enabled.
     */
    static void appInit(Application app) {
        Logger.debug = AppConfig.debug;
        logInfo("WtApplication appInit");
        application = app;
        BaseRes.init(application);
        AppSetup.init(application);
        WebGame.preInit(application.getApplicationContext());
        if (!AppConfig.sdkEnabled) {
            return;
        }
        initOptional();
    }

    /**
     * Forwards to the SDK first, then JS, then WebGame. onStop, onResume and onRestart follow the
     * same order.
     */
    static void onPause(AppActivity act) {
        logInfo("onPause");
        YaYaWan.getInstance().onPause(activity);
        if (jsInterface != null) {
            jsInterface.onPause("");
        }
        WebGame.onPause();
        if (AppConfig.sdkEnabled) {
        }
    }

    static void initOptional() {
    }

    static void onRequestPermissionsResult(final AppActivity act, int requestCode, String[] permissions, int[] grantResults) {
        logInfo("onRequestPermissionsResult requestCode  = " + requestCode);
        YaYaWan.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && Logger.debug) {
            logInfo("onRequestPermissionsResult permissions  = " + Arrays.toString(permissions));
        }
        if (grantResults != null && Logger.debug) {
            logInfo("onRequestPermissionsResult grantResults = " + Arrays.toString(grantResults));
        }
        // This only acts on this class's own request code while a request is outstanding.
        // permissionSize is reset to 0 so a repeated result cannot trigger this twice. Login then
        // starts if initSdk left it pending.
        if (AppConfig.checkPermissions && permissionRequestCode == requestCode && permissionSize > 0) {
            logInfo("onRequestPermissionsResult mPermissionSize  = " + permissionSize);
            permissionSize = 0;
            logInfo("onRequestPermissionsResult mPermissionSize  = " + permissionSize);
            if (!AppConfig.sdkEnabled) {
                return;
            }
            // permissionSize was just set to 0, so this part always holds. Login starts only if a
            // login was left pending.
            if (sdkReady && loginPending && permissionSize <= 0) {
                loginSdk(act);
            }
        }
    }

    /**
     * Passing null caches the config without answering JS.
     */
    static void sendDefaultConfig() {
        sendConfig(null);
    }

    static void onRestart(AppActivity act) {
        logInfo("onRestart");
        YaYaWan.getInstance().onRestart(activity);
        if (jsInterface != null) {
            jsInterface.onRestart("");
        }
        WebGame.onRestart();
        ActivityHelper.refresh(act);
        if (AppConfig.sdkEnabled) {
        }
    }

    /**
     * The first call fetches the config and answers from the response. Later calls answer from
     * configCache. Calls made before the first response each start their own request.
     */
    static void sendConfig(String configCbName) {
        if (configCache == null) {
            requestConfig(configCbName);
            return;
        }
        if (configCbName != null && jsInterface != null) {
            jsInterface.sendCallback(configCbName, configCache);
        }
    }

    static void onRestoreInstanceState(AppActivity act, Bundle savedInstanceState) {
        if (savedInstanceState != null && Logger.debug) {
            logInfo("onRestoreInstanceState savedInstanceState  = " + savedInstanceState.toString());
        }
    }

    /**
     * Passing null fills the QQ cache without answering JS.
     */
    static void sendDefaultServerQq() {
        sendServerQq(null);
    }

    static void onResume(AppActivity act) {
        logInfo("onResume");
        YaYaWan.getInstance().onResume(activity);
        if (jsInterface != null) {
            jsInterface.onResume("");
        }
        WebGame.onResume();
        ActivityHelper.refresh(act);
        if (AppConfig.sdkEnabled) {
        }
    }

    /**
     * With the SDK disabled, JS gets "". With a cached value, JS gets it at once. Otherwise
     * requestServerQq answers later, after its request.
     */
    static void sendServerQq(String cid) {
        String qq;
        if (AppConfig.sdkEnabled) {
            if ((qq = serverQq) == null) {
                requestServerQq(cid);
                return;
            }
        } else {
            qq = "";
        }
        sendToJs(cid, qq);
    }

    static void onSaveInstanceState(AppActivity act, Bundle outState) {
        if (outState != null && Logger.debug) {
            logInfo("onSaveInstanceState outState  = " + outState.toString());
        }
    }

    static void handleAttention() {
        logInfo("attention");
        if (AppConfig.sdkEnabled && sdkReady) {
            showAttention();
        }
    }

    static void onStart(AppActivity act) {
        logInfo("onStart");
        if (jsInterface != null) {
            jsInterface.onStart("");
        }
        WebGame.onStart();
        ActivityHelper.refresh(act);
        if (AppConfig.sdkEnabled) {
        }
    }

    static void cancelPay() {
        logInfo("cancelPay");
    }

    static void onStop(AppActivity act) {
        logInfo("onStop");
        YaYaWan.getInstance().onStop(activity);
        if (jsInterface != null) {
            jsInterface.onStop("");
        }
        WebGame.onStop();
        if (AppConfig.sdkEnabled) {
        }
    }

    /**
     * uid and token are stored before the server answers. accountLogOff and checkRegister read
     * them even if the server later rejects the login. On success, exparam is kept for
     * requestServerQq's platform parameter, and JS is told before the registration check runs.
     */
    static void checkLogin(String uid, String token) {
        SdkManager.uid=uid;
        SdkManager.token = token;
        logInfo("checkLogin: token = " + lastToken);
        String url = AppConfig.serverUrl + "api/platform/gameLogin/gid/302";
        url = HttpHelper.addParam(url, "gid", "302");
        url = HttpHelper.addParam(url, "uid", SdkManager.uid);
        url = HttpHelper.addParam(url, "token", SdkManager.token);
        url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
        logInfo("checkLogin: url = " + url);
        HttpHelper.getString(url, requestTimeout, res -> {
            logInfo("checkLogin: res = " + res);
            try {
                JSONObject resJson = new JSONObject(res);
                boolean result = resJson.getBoolean("result");
                if (result) {
                    JSONObject jsonData = resJson.getJSONObject("data");
                    exParam = jsonData.getString("exparam");
                    // On success, JS receives the whole response JSON text as the login message.
                    reportLoginResult(true, resJson.toString());
                    checkRegister(gameId, SdkManager.uid);
                } else {
                    reportLoginResult(false, resJson.getString("msg"));
                }
            } catch (Exception e) {
                logAndNotify(false, "checkLogin error: ", e);
            }
        });
    }

    static void onWindowFocusChanged(AppActivity act, boolean hasFocus) {
        logInfo("onWindowFocusChanged: hasFocus = " + hasFocus);
    }

    static void showChildAgreementView() {
        logInfo("childAagreement");
    }

    static void showRealName() {
        logInfo("realName");
    }

    static String getCachedParam() {
        return cachedParam == null ? "" : cachedParam;
    }

    /**
     * Reports are dropped without any callback when the SDK is disabled or not ready.
     */
    static void handleReport(String info) {
        if (Logger.debug) {
            logInfo("report: info = " + info);
        }
        if (AppConfig.sdkEnabled && sdkReady) {
            reportData(info);
        }
    }

    /**
     * InstanceHolder is initialised on first use, so the instance is created lazily, and the JVM's
     * class initialisation makes that creation happen once.
     */
    public static SdkManager getInstance() {
        return SdkManager.InstanceHolder.instance;
    }

    /**
     * appId is sent as appid, and the uid query value comes from the static field. Code 0 only
     * updates registered. Nothing is reported to JS on any path.
     */
    static void checkRegister(String appId, String uid) {
        logInfo("getIsRegister: uid = " + SdkManager.uid);
        String url = AppConfig.publisherUrl + "api/game/getIsRegister";
        url = HttpHelper.addParam(url, "appid", appId);
        url = HttpHelper.addParam(url, "uid", SdkManager.uid);
        url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
        logInfo("getIsRegister: url = " + url);
        HttpHelper.getString(url, requestTimeout, res -> {
            logInfo("getIsRegister: res = " + res);
            try {
                JSONObject resJson = new JSONObject(res);
                String msg;

                // For example, code 0 with isRegister true returns with nothing further logged.
                // isRegister false logs "misRegister 进入". Any other code logs the server's msg.
                if (resJson.getInt("code") == 0) {
                    registered = resJson.getBoolean("isRegister");
                    logInfo("misRegister  登录成功");
                    if (registered) {
                        return;
                    }
                    msg = "misRegister 进入";
                } else {
                    msg = resJson.getString("msg");
                }
                logInfo(msg);
            } catch (Exception e) {
                logError("getIsRegister error: ", e);
            }
        });
    }

    /**
     * Stores whatever response string arrives, without parsing it, so later sendConfig calls
     * replay exactly that text.
     */
    static void requestConfig(String cid) {
        String url = AppConfig.serverUrl + "/login/";
        url = HttpHelper.addParam(url, "module", "Notice");
        url = HttpHelper.addParam(url, "func", "minigameparameter");
        url = HttpHelper.addParam(url, "gid", "302");
        url = HttpHelper.addParam(url, "v", String.valueOf(new Date().getTime()));
        logInfo("getConfigAsyn: url = " + url);
        HttpHelper.getString(url, requestTimeout, response -> {
            logInfo("getConfigAsyn: res = " + response);
            configCache = response;
            if (cid != null && jsInterface != null) {
                jsInterface.sendCallback(cid, response);
            }
        });
    }

    private static class InstanceHolder {
        static SdkManager instance = new SdkManager();
    }

    /**
     * Calls the library's static InitEntry(Context) by reflection. If the class or method cannot
     * be found, the exception is printed and initMdidSdk still runs, on the singleton rather than
     * on this instance.
     */
    public void loadMdidLibrary(Context context, int type) {
        try {
            Class<?> jlibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method initEntry = jlibrary.getDeclaredMethod("InitEntry", Context.class);
            if (initEntry == null)
                return;

            initEntry.invoke(null, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SdkManager.getInstance().initMdidSdk(context, type);
    }

    /**
     * Static, so a value stored through the instance method setOaid is visible to the static
     * getOaid.
     */
    private static String oaid;
    public void setOaid(String oaid) {
        SdkManager.oaid = oaid;
    }

    /**
     * type selects the listener interface name. Only OAID_TYPE is registered. A dynamic proxy
     * implements that interface, so this class has no compile-time dependency on the library, and
     * the proxy is passed to the static InitSdk(Context, boolean, listener).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initMdidSdk(Context context, int type) {
        mdidType = type;
        try {
            Class<?> idsdk = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> idlistener = Class.forName(idListenerClasses.get(mdidType));
            Method initSDK = idsdk.getDeclaredMethod("InitSdk", Context.class, boolean.class, idlistener);
            InvocationHandler invocationHandler = new OaidListener();
            Object oaidRemoteListener = Proxy.newProxyInstance(
                    idlistener.getClassLoader(),
                    new Class<?>[]{idlistener},
                    invocationHandler);

            initSDK.invoke(null, context, true, oaidRemoteListener);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it reads the enclosing instance's mdidType and calls its setOaid. For an
     * OnSupport call with a non-null supplier, it calls getOAID reflectively and stores
     * String.valueOf of the result, which turns a null into "null". All other calls return the
     * proxy.
     */
    class OaidListener implements InvocationHandler{
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String oaid = null;

            if (TextUtils.equals(method.getName(), "OnSupport")) {
                boolean isSupport = (boolean) args[0];
                Class<?> idsupplier = Class.forName(supplierClasses.get(mdidType));
                Object supplier = args[1];
                if (supplier != null) {
                    Method getOAID = idsupplier.getDeclaredMethod("getOAID");
                    oaid = String.valueOf(getOAID.invoke(supplier));
                    setOaid(oaid);
                    return null;
                }

            }
            return proxy;
        }
    }

    /**
     * Maps an identifier type to the listener interface name that initMdidSdk loads with
     * Class.forName.
     */
    private static SparseArray<String> idListenerClasses = new SparseArray<>();
    static {
        idListenerClasses.put(OAID_TYPE, "com.bun.miitmdid.interfaces.IIdentifierListener");
    }

    /**
     * Maps an identifier type to the supplier interface name whose getOAID method OaidListener
     * calls.
     */
    private static SparseArray<String> supplierClasses = new SparseArray<>();
    static {
        supplierClasses.put(OAID_TYPE, "com.bun.miitmdid.interfaces.IdSupplier");
    }
}
