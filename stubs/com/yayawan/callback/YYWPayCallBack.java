/*
 * Stand-in for the channel SDK (sign-in, billing, ads): a plain replacement that lets the app's
 * code run. Written from the app's calls alone.
 */
package com.yayawan.callback;

import com.yayawan.domain.YYWOrder;
import com.yayawan.domain.YYWUser;

public interface YYWPayCallBack {
    void onPaySuccess(YYWUser user, YYWOrder order, Object o);

    void onPayFailed(String s, Object o);

    void onPayCancel(String s, Object o);
}
