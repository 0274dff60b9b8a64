/*
 * Stand-in for the channel SDK (sign-in, billing, ads): a plain replacement that lets the app's
 * code run. Written from the app's calls alone.
 */
package com.yayawan.main;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;

import com.yayawan.callback.YYWAdApiCallback;
import com.yayawan.callback.YYWAnimCallBack;
import com.yayawan.callback.YYWApiCallback;
import com.yayawan.callback.YYWExitCallback;
import com.yayawan.callback.YYWPayCallBack;
import com.yayawan.callback.YYWUserCallBack;
import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

import java.util.UUID;

/**
 * Sign-in signs in this device's guest account. Pay answers unpaid and the ad answers that none
 * was shown, unless a test's own call says otherwise. The lifecycle calls do nothing.
 */
public class YaYaWan {
    private static final YaYaWan INSTANCE = new YaYaWan();
    private boolean paidForTest;
    private boolean adShownForTest;
    private YYWUserCallBack userCallBack;
    private YYWUser user;
    /** The last role data handed to setData, in its order. */
    public String[] roleData;

    public static YaYaWan getInstance() {
        return INSTANCE;
    }

    /** For tests only: pay answers paid (true) or unpaid (false, the default). */
    public void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** For tests only: the ad answers shown (true) or not shown (false, the default). */
    public void setAdShownForTest(boolean shown) {
        adShownForTest = shown;
    }

    public void onCreate(Activity activity) {
    }

    public void initSdk(Activity activity) {
    }

    /** No animation: it ends at once. */
    public void anim(Activity activity, YYWAnimCallBack callBack) {
        callBack.onAnimSuccess("", null);
    }

    /** The guest account's uid is made once on this device and kept; every sign-in gets a new token. */
    public void login(Activity activity, YYWUserCallBack callBack) {
        userCallBack = callBack;
        user = new YYWUser();
        SharedPreferences guest = activity.getSharedPreferences("yyw_guest", Context.MODE_PRIVATE);
        if (!guest.contains("uid")) {
            guest.edit().putString("uid", "g" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        user.uid = guest.getString("uid", null);
        user.token = UUID.randomUUID().toString();
        callBack.onLoginSuccess(user, null);
    }

    /** A guest has no real-name record. */
    public void doGetVerifiedInfo(Activity activity, YYWApiCallback callback) {
        callback.onVerifyCancel();
    }

    /** Reports through the last sign-in's callback. */
    public void logout(Activity activity) {
        user = null;
        if (userCallBack != null) {
            userCallBack.onLogout(null);
        }
    }

    public void pay(Activity activity, YYWOrder order, YYWPayCallBack callBack) {
        if (paidForTest) {
            callBack.onPaySuccess(user, order, null);
        } else {
            callBack.onPayFailed("unpaid", null);
        }
    }

    public void setData(Activity activity, String roleId, String roleName, String level, String serverId,
                        String zoneName, String roleCreateTime, String type) {
        roleData = new String[]{roleId, roleName, level, serverId, zoneName, roleCreateTime, type};
    }

    public void exit(Activity activity, YYWExitCallback callback) {
        callback.onExit();
    }

    public void loadAdmobRewardedAd(Activity activity, String adId, YYWAdApiCallback callback) {
        if (adShownForTest) {
            callback.AdLoadSuccess(adId);
        } else {
            callback.AdLoadFail("no ad");
        }
    }

    /** There is no forum here. */
    public void oPenGameForum(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
