/*
 * Stand-in for the YouTube player fragment, which no reachable registry serves. It renders
 * nothing, as no video renderer can run here: once attached it hands its listener a new Player
 * that keeps the video id it was asked to load and its fullscreen state. See README.md.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayer.OnInitializedListener mOnInitializedListener;

    /**
     * The key is ignored and success always follows on attach; the real player can report
     * onInitializationFailure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mOnInitializedListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mOnInitializedListener != null) {
            mOnInitializedListener.onInitializationSuccess(this, new Player(), false);
        }
    }

    public static class Player implements YouTubePlayer {
        private String mVideoId;
        private boolean mFullscreen = false;
        private OnFullscreenListener mOnFullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            mVideoId = videoId;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            mFullscreen = fullscreen;
            if (mOnFullscreenListener != null) {
                mOnFullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mOnFullscreenListener = listener;
        }

        public String getVideoId() {
            return mVideoId;
        }

        public boolean isFullscreen() {
            return mFullscreen;
        }
    }
}
