/*
 * Forwards each Activity callback to a static SdkManager method, passing this activity. The
 * framework's own handling runs first, so SdkManager sees state the framework has already updated.
 * onDestroy reverses the order, letting SdkManager act before the activity's own teardown.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The launcher: shows the game and hands every lifecycle event to SdkManager.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a fresh launch and non-null when the activity is
        // recreated.
        SdkManager.initialize(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // Called before super, so SdkManager still works with a live activity while it tears down.
        SdkManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results of PermissionHelper.requestPermissions called on this activity arrive here, with
        // the requestCode given to it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SdkManager.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SdkManager.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkManager.onWindowFocusChanged(this, hasFocus);
    }

    /**
     * SdkManager runs the exit flow; the activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        // There is no super call, because skipping it is what keeps the framework from finishing
        // the activity on back.
        SdkManager.onBackPressed();
    }
}
