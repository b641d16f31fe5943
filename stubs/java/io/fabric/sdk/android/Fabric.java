/*
 * Stand-in for the Fabric SDK, which no reachable registry serves: it starts nothing and reports
 * nothing. See README.md.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Starts no kits, unlike Fabric, which initializes each one given.
     */
    public static void with(Context context, Object... kits) {
    }
}
