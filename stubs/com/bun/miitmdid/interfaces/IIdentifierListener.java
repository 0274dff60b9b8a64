/*
 * Stand-in for the device-id SDK that SdkManager reaches by reflection: a plain replacement that
 * answers this device's id. Written from the app's calls alone.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
