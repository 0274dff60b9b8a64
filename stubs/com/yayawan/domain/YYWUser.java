/*
 * Stand-in for the channel SDK (sign-in, billing, ads): a plain replacement that lets the app's
 * code run. Written from the app's calls alone.
 */
package com.yayawan.domain;

public class YYWUser {
    public String uid;
    public String token;

    @Override
    public String toString() {
        return "YYWUser{uid=" + uid + "}";
    }
}
