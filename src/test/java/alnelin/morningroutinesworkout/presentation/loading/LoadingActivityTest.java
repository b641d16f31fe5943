/*
 * Tests the splash screen. It fetches the configuration and the category from the test server and
 * shows the privacy notice until it is agreed to. The start button appears once the data has
 * arrived. Pressing start goes to HomeActivity with both values passed as Gson JSON extras,
 * through the splash interstitial unless the server's settings turn it off. A failed fetch logs
 * under the ERROR tag and leaves the button hidden.
 */
package alnelin.morningroutinesworkout.presentation.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.ServerTestCase;
import alnelin.morningroutinesworkout.domain.model.Configuration;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.presentation.home.HomeActivity;
import alnelin.morningroutinesworkout.presentation.privacy_policy.PrivacyPolicyDialog;
import alnelin.morningroutinesworkout.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends ServerTestCase {

    /**
     * Each way home must start HomeActivity and finish the splash activity, so it does not stay on
     * the back stack.
     */
    private Intent nextStartedHome(LoadingActivity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return home;
    }

    @Test
    public void splashLoadsFromTheApiAndGoesHomeThroughTheAdOnceTheNoticeIsAgreed() throws Exception {
        LoadingActivity activity = startSplashUntilButtonShows();

        // The notice is the latest dialog shown. View more opens the policy url from resources,
        // and Agree closes the notice and records it as seen.
        PrivacyPolicyDialog notice = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.button_view_more).performClick();
        Intent privacyPolicy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacyPolicy.getAction());
        assertEquals(activity.getString(R.string.pp_url), privacyPolicy.getDataString());
        notice.findViewById(R.id.button_agree).performClick();
        assertFalse(notice.isShowing());
        assertTrue(PreferencesUtil.getInstance(activity).getHasSeenPP());

        // The stand-in interstitial loaded meanwhile; shown, it closes at once and home opens.
        activity.findViewById(R.id.button_start).performClick();
        // The configuration and the category travel as JSON strings under "configuration" and
        // "category". Decoded, they give the promoted app's title and five videos, with "102"
        // first.
        Intent home = nextStartedHome(activity);
        Gson gson = new Gson();
        Configuration configuration = gson.fromJson(home.getStringExtra("configuration"), Configuration.class);
        assertEquals("Evening Stretch", configuration.getCrossPromotionApp().getVideoTitle());
        Video[] category = gson.fromJson(home.getStringExtra("category"), Video[].class);
        assertEquals(5, category.length);
        assertEquals("102", category[0].getVideoId());
    }

    @Test
    public void noticeOpensNoMoreOnceAgreed() throws Exception {
        // With the seen flag set before launch, no dialog is shown at all.
        PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setHasSeenPP(true);
        startSplashUntilButtonShows();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void splashAdOffGoesStraightHome() throws Exception {
        // Sets showSplashAd to false in the server's settings under "27" before the splash screen
        // fetches them, so start goes home without the ad.
        mServer.getSettings("27").addProperty("showSplashAd", false);
        LoadingActivity activity = startSplashUntilButtonShows();
        activity.findViewById(R.id.button_start).performClick();
        nextStartedHome(activity);
    }

    @Test
    public void failedFetchLeavesTheStartButtonHidden() throws Exception {
        // With the server stopped the fetch fails, and the first message logged under ERROR must
        // be CONFIG.
        mServer.stop();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntil(() -> !ShadowLog.getLogsForTag("ERROR").isEmpty());
        assertEquals("CONFIG", ShadowLog.getLogsForTag("ERROR").get(0).msg);
        // The button must still be hidden after the clock moves on two more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.button_start).getVisibility());
    }
}
