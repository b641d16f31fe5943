/*
 * Stand-in for the Answers analytics kit, which no reachable registry serves: a plain kit for
 * Fabric.with. See README.md.
 */
package com.crashlytics.android.answers;

public class Answers {
}
