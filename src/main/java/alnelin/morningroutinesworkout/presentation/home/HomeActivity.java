/*
 * Hosts the main screen: a toolbar, tabs of video lists, a banner ad and an interstitial ad. It
 * reads the configuration and category JSON from the intent that started it, hands them to
 * HomeAdapter for the tabs, and receives row taps from CategoryAdapter. Videos with youtube in the
 * URL open PlayerActivity for a result. Each return from the player counts toward showing the rate
 * dialog or an interstitial, as the configuration dictates.
 */
package alnelin.morningroutinesworkout.presentation.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Configuration;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.presentation.player.PlayerActivity;
import alnelin.morningroutinesworkout.presentation.rate.RateDialog;
import alnelin.morningroutinesworkout.util.SocialUtil;

public class HomeActivity extends AppCompatActivity {

    private HomeAdapter mHomeAdapter;
    private String mAppCategoryJson;
    private Configuration mAppConfiguration;
    private String mAppConfigurationJson;
    private InterstitialAd mInterstitialAd;
    private int mPlayerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        handleToolbar();
        // Must run before setTabs, which passes the JSON strings stored here to HomeAdapter.
        getIntentData();
        setTabs();
        initializeAds();
    }

    private void handleToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.toolbar_icon);
        }
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.textview_toolbar_title);
        toolbarTitle.setText(getString(R.string.app_name));
    }

    private void getIntentData() {
        Gson gson = new Gson();
        mAppConfigurationJson = getIntent().getStringExtra("configuration");
        mAppConfiguration = gson.fromJson(mAppConfigurationJson, Configuration.class);

        mAppCategoryJson = getIntent().getStringExtra("category");
    }

    private void setTabs() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_category);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout_category);

        mHomeAdapter = new HomeAdapter(getSupportFragmentManager(), mAppCategoryJson, mAppConfigurationJson, this);
        // Setting the off-screen limit to the tab count keeps every tab's fragment alive while the
        // user swipes.
        viewPager.setOffscreenPageLimit(mHomeAdapter.getCount());
        viewPager.setAdapter(mHomeAdapter);
        tabLayout.setupWithViewPager(viewPager);
        mHomeAdapter.setCustomView(tabLayout);
        tabLayout.addOnTabSelectedListener(mHomeAdapter);
    }

    private void initializeAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each failed load or closed ad starts a new load, so isLoaded can be true by the next
        // return from the player.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void onVideoClick(Video clickedVideo) {
        // Anything without youtube in its URL goes to whatever app handles ACTION_VIEW for that
        // URI.
        if(!clickedVideo.getVideoUrl().contains("youtube")) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(clickedVideo.getVideoUrl())));
        } else {
            handleVideoPlayerIntent(clickedVideo);
        }
    }

    /**
     * Toggles the like. Only a new like is reported through handleUpdateVideo; an unlike is not.
     */
    public void onVideoLikeClick(Video clickedVideo) {
        if (SocialUtil.isVideoLiked(this, clickedVideo)) {
            SocialUtil.handleVideoUnlike(this, clickedVideo);
        } else {
            SocialUtil.handleVideoLike(this, clickedVideo);
            SocialUtil.handleUpdateVideo(getString(R.string.video_like), clickedVideo);
        }
    }

    /**
     * Reports the share before starting the share flow.
     */
    public void onVideoShareClick(Video clickedVideo) {
        SocialUtil.handleUpdateVideo(getString(R.string.video_share), clickedVideo);
        SocialUtil.handleShareVideo(this, clickedVideo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts every result delivered, without checking the request code or the result code.
        mPlayerCount++;
        if(mHomeAdapter != null) {
            mHomeAdapter.updateCategoryList();
        }
        // The rate dialog takes precedence over the interstitial. With rateCount 3 and listAdCount
        // 2, return 1 shows nothing, return 2 shows a loaded interstitial, return 3 shows the rate
        // dialog, and return 4 shows an interstitial again. Since the count only grows, the rate
        // check matches once per activity instance.
        if(mAppConfiguration != null && mAppConfiguration.isRateEnabled() && mPlayerCount == mAppConfiguration.getRateCount()) {
            showRateDialog();
        } else if(mAppConfiguration != null && mAppConfiguration.isListAdEnabled() &&
                (mPlayerCount % mAppConfiguration.getListAdCount()) == 0 &&
                mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void showRateDialog() {
        new RateDialog(this).show();
    }

    private void handleVideoPlayerIntent(Video clickedVideo) {
        Intent intent = new Intent(this, PlayerActivity.class);
        Gson gson = new Gson();
        String clickedVideoJson = gson.toJson(clickedVideo);
        intent.putExtra("video", clickedVideoJson);
        // The request code makes onActivityResult run when the player finishes. The video travels
        // as Gson JSON under the video key.
        startActivityForResult(intent, 200);
    }

    public void handleRateIntent() {
        // Builds the store link by formatting the gplay_url string with this package name.
        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(getString(R.string.gplay_url),
                        getPackageName())));
        startActivity(goToMarketIntent);
    }

}
