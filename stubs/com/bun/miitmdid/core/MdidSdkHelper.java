/*
 * Stand-in for the device-id SDK that SdkManager reaches by reflection: a plain replacement that
 * answers this device's id. Written from the app's calls alone.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Answers the listener at once with this device's id: made once, then kept. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        SharedPreferences ids = context.getSharedPreferences("mdid", Context.MODE_PRIVATE);
        if (!ids.contains("oaid")) {
            ids.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        String id = ids.getString("oaid", null);
        IdSupplier supplier = () -> id;
        listener.OnSupport(true, supplier);
        return 0;
    }
}
