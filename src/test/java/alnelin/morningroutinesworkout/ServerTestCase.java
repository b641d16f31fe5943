package alnelin.morningroutinesworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import alnelin.morningroutinesworkout.presentation.home.HomeActivity;
import alnelin.morningroutinesworkout.presentation.loading.LoadingActivity;
import alnelin.morningroutinesworkout.restclient.RestClient;
import alnelin.morningroutinesworkout.stubs.ApiServer;
import alnelin.morningroutinesworkout.util.PreferencesUtil;

/**
 * Starts the web API stand-in on a free port of 127.0.0.1 and points the app at it. Robolectric
 * keeps one class loader from test to test, so the app's static singletons are cleared here.
 */
public abstract class ServerTestCase {

    protected ApiServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated runs never clash on a
        // fixed one.
        mServer = new ApiServer(0);
        // The endpoint takes effect only because the cached client is cleared next. A client left
        // from an earlier test would keep the old port.
        System.setProperty("api.endpoint", mServer.getEndpoint());
        ReflectionHelpers.setStaticField(RestClient.class, "sRestClient", null);
        // Both names must match the private static fields. After a rename there, these calls fail
        // at run time.
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "sPreferencesUtil", null);
    }

    @After
    public void stopServer() {
        // LoadingActivityTest stops the server early, so in that test stop() runs twice.
        mServer.stop();
    }

    /** Starts the splash screen and waits for the start button that shows once the list arrived. */
    protected static LoadingActivity startSplashUntilButtonShows() throws InterruptedException {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View startButton = activity.findViewById(R.id.button_start);
        // The answer comes from another thread, so the looper is run in turns until it arrives,
        // rather than idled once.
        idleUntil(() -> startButton.getVisibility() == View.VISIBLE);
        // idleUntil gives up silently after ten seconds, and this assert turns that timeout into a
        // failure.
        assertEquals(View.VISIBLE, startButton.getVisibility());
        return activity;
    }

    /** Home, built with the intent that the splash screen hands on, holding what the stand-in sent. */
    protected static ActivityController<HomeActivity> homeFromSplash() throws InterruptedException {
        LoadingActivity splash = startSplashUntilButtonShows();
        splash.findViewById(R.id.button_start).performClick();
        // The intent the splash screen started carries the configuration and category extras, so
        // home gets exactly what the server sent.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Home from the splash screen, once its pages are laid out. */
    protected static HomeActivity startHomeFromSplash() throws InterruptedException {
        HomeActivity home = homeFromSplash().get();
        // The pager builds its pages in later looper messages, and without this idle the lists do
        // not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The drawable resource behind the like button within the view. */
    protected static int likeBackground(View view) {
        // Drawables have no value equality, so the resource id they were created from is compared
        // instead.
        return shadowOf(view.findViewById(R.id.button_like).getBackground()).getCreatedFromResId();
    }

    /** Runs the main looper, its clock moving on, until the condition holds or ten seconds pass. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Looper time runs ahead of real time, 100 ms per turn against a 10 ms sleep, so delayed
        // posts fire quickly.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
