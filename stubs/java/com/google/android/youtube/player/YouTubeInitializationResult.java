/*
 * Stand-in for the YouTube player's initialization error: the stand-in player never fails.
 * See README.md.
 */
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
