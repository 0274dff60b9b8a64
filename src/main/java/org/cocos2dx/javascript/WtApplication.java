/*
 * Runs once per process, before any activity starts, and makes three calls in a fixed order:
 * x.Ext.init, then SdkManager.appInit, then the load of the Mdid library with
 * SdkManager.OAID_TYPE.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import org.xutils.x;

/**
 * Sets up the shell, the request kit's HTTP library and the device-id SDK before any activity
 * starts.
 */
public class WtApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        SdkManager.appInit(this);
        SdkManager.getInstance().loadMdidLibrary(this, SdkManager.OAID_TYPE);
    }
}
