/*
 * Splash screen that fetches the app configuration and then the video category list from the REST
 * client, and only after both succeed reveals the start button. Tapping start shows an
 * interstitial ad when the configuration enables it and the ad has not failed; otherwise it goes
 * straight to the home screen, and closing the ad also leads there. The configuration and the list
 * are turned into JSON and passed to HomeActivity as the "configuration" and "category" extras. If
 * the open-rate preference flag is set, the activity clears it and closes without loading
 * anything.
 */
package alnelin.morningroutinesworkout.presentation.loading;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Configuration;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.presentation.home.HomeActivity;
import alnelin.morningroutinesworkout.presentation.privacy_policy.PrivacyPolicyDialog;
import alnelin.morningroutinesworkout.restclient.RestClient;
import alnelin.morningroutinesworkout.util.PreferencesUtil;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Both stay null until their request succeeds; handleHomeIntent serialises whatever they hold.
     */
    private List<Video> mAppCategory;
    private Configuration mAppConfiguration;

    private InterstitialAd mInterstitialAd;
    /**
     * Set when start is tapped before the ad has loaded, so that onAdLoaded shows the ad as soon
     * as it arrives.
     */
    private boolean mIsWaitingAd = false;
    /**
     * Once set, later start taps skip the ad and go home directly.
     */
    private boolean mHasAdFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // The flag works once: it is cleared here, so the next launch loads normally.
        if (PreferencesUtil.getInstance(this).getHasOpenRate()) {
            PreferencesUtil.getInstance(this).setHasOpenRate(false);
            finish();
        } else {
            initializeAds();
            getAppConfiguration();
        }
    }

    private void initializeAds() {
        MobileAds.initialize(this, getString(R.string.app_admob_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An ad that loads before the user taps start is not shown here;
                // onStartButtonClick shows it instead.
                if (mIsWaitingAd && mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(final int errorCode) {
                mHasAdFailed = true;
            }

            @Override
            public void onAdClosed() {
                // The home screen opens only after the ad is dismissed.
                handleHomeIntent();
            }
        });
    }

    private void getAppConfiguration() {
        RestClient.getRestClient().getAppConfiguration(getString(R.string.app_number), new Callback<Configuration>() {
            @Override
            public void success(Configuration configuration, Response response) {
                mAppConfiguration = configuration;
                // The category request starts only after the configuration arrives, so the two
                // calls always run in this order.
                getAppCategory();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged; the category list is never requested and the start
                // button is never revealed.
                Log.e("ERROR", "CONFIG");
            }
        });
    }

    private void getAppCategory() {
        RestClient.getRestClient().getAppCategory(getString(R.string.app_category), new Callback<List<Video>>() {
            @Override
            public void success(List<Video> videoList, Response response) {
                mAppCategory = videoList;
                // Posted on the button's view, so it runs on the UI thread, 1000 ms after the list
                // arrives.
                findViewById(R.id.button_start).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.button_start).setVisibility(View.VISIBLE);
                        // The privacy dialog appears only while the preference says it has not
                        // been seen.
                        if (!PreferencesUtil.getInstance(LoadingActivity.this).getHasSeenPP()) {
                            showPPDialog();
                        }
                    }
                }, 1000);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERROR", "LIST APPS");
            }
        });
    }

    public void onStartButtonClick(final View view) {
        // Three conditions must all hold for an ad: the configuration enables it, loading has not
        // failed, and the ad object exists.
        if (mAppConfiguration.isSplashAdEnabled() && !mHasAdFailed && mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // No ad is shown yet; onAdLoaded shows it later because this flag is now set.
                mIsWaitingAd = true;
            }
        } else {
            handleHomeIntent();
        }
    }

    private void showPPDialog() {
        new PrivacyPolicyDialog(LoadingActivity.this).show();
    }

    public void handleViewPPIntent() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the privacy policy address in whatever app handles ACTION_VIEW.
        viewIntent.setData(Uri.parse(getString(R.string.pp_url)));
        startActivity(viewIntent);
    }
    
    private void handleHomeIntent() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        Gson gson = new Gson();
        String appConfigurationJson = gson.toJson(mAppConfiguration);
        homeIntent.putExtra("configuration", appConfigurationJson);

        // The TypeToken keeps the generic List<Video> type so Gson serialises each element as a
        // Video.
        Type listType = new TypeToken<List<Video>>() {}.getType();
        String appCategoryJson = gson.toJson(mAppCategory, listType);
        homeIntent.putExtra("category", appCategoryJson);

        // The loading screen is finished, so pressing back from home does not return to it.
        finish();
        startActivity(homeIntent);
    }
}
