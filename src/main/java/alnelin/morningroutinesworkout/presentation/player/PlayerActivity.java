/*
 * Plays one video passed in as JSON under the "video" extra, shows its title and lets the user
 * share it or toggle a like. When the YouTube app is installed, a YouTube player fragment is
 * added, loads the id cut from the video URL, and a view is reported; otherwise the title and
 * action buttons are hidden and a snackbar offers to get the app. A field fed by the player's
 * fullscreen listener tracks fullscreen state, so back leaves fullscreen before closing, and a
 * switch to portrait clears the flag. The like state is read once at start and then flipped
 * locally on each tap.
 */
package alnelin.morningroutinesworkout.presentation.player;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.util.SocialUtil;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Parsed from the intent in getIntentData; the layout and player setup both read it
     * afterwards.
     */
    private Video mCurrentVideo;
    /**
     * Local copy of the like state, read once in setLayoutData and then toggled on each like tap.
     */
    private boolean mIsCurrentVideoFavourite = false;

    /**
     * Set only on a fresh player initialisation; it stays null otherwise.
     */
    protected YouTubePlayer mYoutubePlayer;
    protected boolean mIsYoutubeFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Toolbar toolbar = handleToolbar();

        // Must run before setLayoutData and setYoutubeVideo, which both dereference mCurrentVideo.
        getIntentData();
        setLayoutData(toolbar);

        if (isYoutubeAvailable()) {
            setYoutubeVideo();
            // A view is reported only when the YouTube app is present.
            SocialUtil.handleUpdateVideo(getString(R.string.video_view), mCurrentVideo);
        } else {
            showYoutubeError();
        }
    }

    private Toolbar handleToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            // The up arrow's clicks arrive as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        return toolbar;
    }

    private void getIntentData() {
        String clickedVideoJson = getIntent().getStringExtra("video");

        Gson gson = new Gson();
        mCurrentVideo = gson.fromJson(clickedVideoJson, Video.class);
    }

    private void setLayoutData(Toolbar toolbar) {
        ((TextView) findViewById(R.id.textview_title)).setText(mCurrentVideo.getVideoTitle());
        ((TextView) toolbar.findViewById(R.id.textview_toolbar_title)).setText(mCurrentVideo.getVideoTitle());

        // Read once here; later changes come only from onLikeButtonClick.
        mIsCurrentVideoFavourite = SocialUtil.isVideoLiked(this, mCurrentVideo);
        updateLikeButtonStatus();
    }

    private void setYoutubeVideo() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        YouTubePlayerSupportFragment youtubeFrag = new YouTubePlayerSupportFragment();
        fragmentTransaction.add(R.id.layout_player, youtubeFrag);
        fragmentTransaction.commit();
        // Initialisation is asynchronous; the listener below receives the player or the failure.
        youtubeFrag.initialize(getString(R.string.app_youtube_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, final boolean wasRestored) {
                // A restored player keeps its earlier state, so the video is loaded only on a
                // fresh start.
                if (!wasRestored) {
                    mYoutubePlayer = youTubePlayer;
                    mYoutubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean fullscreen) {
                            mIsYoutubeFullscreen = fullscreen;
                        }
                    });

                    // Takes everything after the first "?v="; for example "watch?v=abc123" gives
                    // "abc123".
                    String videoId = mCurrentVideo.getVideoUrl().substring(mCurrentVideo.getVideoUrl().indexOf("?v=") + "?v=".length());
                    mYoutubePlayer.loadVideo(videoId);
                }
            }

            @Override
            public void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult result) {
                // Failure is only logged; the player area stays empty.
                Log.e("ERROR", "INITIALIZE");
            }
        });
    }

    private boolean isYoutubeAvailable() {
        boolean appInstalled;
        try {
            // Throws NameNotFoundException when the YouTube package is not installed, which
            // selects false.
            getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
            appInstalled =  true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    private void showYoutubeError() {
        findViewById(R.id.button_share).setVisibility(View.GONE);
        findViewById(R.id.button_like).setVisibility(View.GONE);
        findViewById(R.id.textview_title).setVisibility(View.GONE);

        // The indefinite snackbar stays until it is dismissed or its action is tapped.
        Snackbar.make(findViewById(R.id.layout_parent), R.string.youtube_download_message, Snackbar.LENGTH_INDEFINITE)
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.youtube_download_button, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SocialUtil.handleYoutubeDownload(PlayerActivity.this);
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.colorSnackbarButton))
                .show();
    }

    public void onShareButtonClick(final View view) {
        // A share is reported before the share flow starts.
        SocialUtil.handleUpdateVideo(getString(R.string.video_share), mCurrentVideo);
        SocialUtil.handleShareVideo(this, mCurrentVideo);
    }

    private void updateLikeButtonStatus() {
        if (mIsCurrentVideoFavourite) {
            findViewById(R.id.button_like).setBackgroundResource(R.drawable.action_button_primary_color);
        } else {
            findViewById(R.id.button_like).setBackgroundResource(R.drawable.action_button_grey);
        }
    }

    public void onLikeButtonClick(final View view) {
        // Only liking is reported as a video update; unliking is not.
        if (mIsCurrentVideoFavourite) {
            SocialUtil.handleVideoUnlike(this, mCurrentVideo);
        } else {
            SocialUtil.handleVideoLike(this, mCurrentVideo);
            SocialUtil.handleUpdateVideo(getString(R.string.video_like), mCurrentVideo);
        }

        // Flipped after the SocialUtil call, then the button is recoloured to match.
        mIsCurrentVideoFavourite = !mIsCurrentVideoFavourite;
        updateLikeButtonStatus();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass back handling directly, so the up arrow skips the fullscreen
            // check in this class's onBackPressed.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen and keeps the activity open.
        if (mIsYoutubeFullscreen) {
            mYoutubePlayer.setFullscreen(false);
            mIsYoutubeFullscreen = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to portrait is treated as leaving fullscreen, so the next back closes the
        // activity.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsYoutubeFullscreen = false;
        }
    }
}
