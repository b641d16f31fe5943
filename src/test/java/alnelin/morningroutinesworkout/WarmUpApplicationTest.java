/*
 * Tests what WarmUpApplication does through OneSignal: the tags it sets when the device first
 * starts the app, and how it handles a notification being opened. It also tests what
 * LoadingActivity does when launched after the rate action. Tags are read back through OneSignal's
 * callback. Other effects are checked through PreferencesUtil flags and the shadow application's
 * queue of started activities.
 */
package alnelin.morningroutinesworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import alnelin.morningroutinesworkout.presentation.loading.LoadingActivity;
import alnelin.morningroutinesworkout.restclient.RestClient;
import alnelin.morningroutinesworkout.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class WarmUpApplicationTest extends ServerTestCase {

    /**
     * The lambda can't assign a local variable, so it writes into a one-element array. The array
     * is read right after getTags returns, so this only works if the callback has already run;
     * otherwise it returns null.
     */
    private static JSONObject deviceTags() {
        JSONObject[] tags = new JSONObject[1];
        OneSignal.getTags(available -> tags[0] = available);
        return tags[0];
    }

    @Test
    public void firstStartTagsTheDeviceForBroadcastsAndLaterStartsKeepItsTags() throws Exception {
        WarmUpApplication application = (WarmUpApplication) RuntimeEnvironment.getApplication();
        // The runner created the application before the test body ran, so this reads the tags set
        // on that first start.
        assertEquals("yes", deviceTags().getString("broadcast"));

        // Stores tags under the "tags" key of the "onesignal" preferences and runs onCreate again.
        // The tags must come back exactly as stored, with no broadcast tag added to them.
        application.getSharedPreferences("onesignal", 0).edit().putString("tags", "{\"topic\":\"stretch\"}").commit();
        application.onCreate();
        assertEquals("{\"topic\":\"stretch\"}", deviceTags().toString());
    }

    @Test
    public void rateActionOfANotificationOpensTheStorePageAndAPlainTapDoesNothing() {
        WarmUpApplication application = (WarmUpApplication) RuntimeEnvironment.getApplication();

        // A result built with null must leave the rate flag false and start no activity.
        OneSignal.deliverNotificationOpened(new OSNotificationOpenResult(null));
        assertFalse(PreferencesUtil.getInstance(application).getHasOpenRate());
        assertNull(shadowOf(application).getNextStartedActivity());

        // A result carrying an action id must set the rate flag and open the store page. The flags
        // are masked because only NEW_TASK is required, which Android needs when an activity is
        // started from an application context.
        OneSignal.deliverNotificationOpened(new OSNotificationOpenResult("id0"));
        assertTrue(PreferencesUtil.getInstance(application).getHasOpenRate());
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=alnelin.morningroutinesworkout", store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void launchAfterTheRateActionClearsTheFlagAndFinishesWithoutFetching() {
        // The flag is set before launch, so LoadingActivity must clear it and finish at once.
        // ServerTestCase resets sRestClient to null before each test, so finding it still null
        // shows the activity never built a REST client.
        PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setHasOpenRate(true);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(PreferencesUtil.getInstance(activity).getHasOpenRate());
        assertNull(ReflectionHelpers.getStaticField(RestClient.class, "sRestClient"));
    }
}
