/*
 * Stand-in for the Crashlytics kit, which no reachable registry serves: a plain kit for
 * Fabric.with. See README.md.
 */
package com.crashlytics.android;

public class Crashlytics {
}
