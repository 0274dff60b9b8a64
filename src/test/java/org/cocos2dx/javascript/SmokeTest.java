package org.cocos2dx.javascript;

import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        System.out.println("APP " + RuntimeEnvironment.getApplication().getClass());
        System.out.println("AID " + Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("OAID " + SdkManager.getOaid() + " view " + a.getWindow().getDecorView());
    }
}
