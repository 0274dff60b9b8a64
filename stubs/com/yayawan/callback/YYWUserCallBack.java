/*
 * Stand-in for the channel SDK (sign-in, billing, ads): a plain replacement that lets the app's
 * code run. Written from the app's calls alone.
 */
package com.yayawan.callback;

import com.yayawan.domain.YYWUser;

public interface YYWUserCallBack {
    void onCancel();

    void onLoginFailed(String s, Object o);

    void onLoginSuccess(YYWUser user, Object o);

    void onLogout(Object o);
}
