/*
 * Stand-in for the channel SDK (sign-in, billing, ads): a plain replacement that lets the app's
 * code run. Written from the app's calls alone.
 */
package com.yayawan.main;

import android.app.Activity;
import android.text.TextUtils;

import com.yayawan.callback.YYWAccountLogOffApiCallback;

/**
 * Account log-off succeeds for a signed-in uid and fails without one.
 */
public class Kgame {
    private static final Kgame INSTANCE = new Kgame();

    public static Kgame getInstance() {
        return INSTANCE;
    }

    public void accountLogOff(Activity activity, String uid, String roleId, YYWAccountLogOffApiCallback callback) {
        if (TextUtils.isEmpty(uid)) {
            callback.accountLogOffFail("no account");
        } else {
            callback.accountLogOffSuccess(uid);
        }
    }
}
