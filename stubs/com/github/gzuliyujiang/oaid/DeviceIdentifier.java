package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * STAND-IN for the OAID library, which no package registry here serves. A device's OAID is read
 * from the system property {@code xh.oaid}; a device without one (an unsupported phone) gives
 * null, as the real library does.
 */
public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    public static String getOAID(Context context) {
        return System.getProperty("xh.oaid");
    }
}
