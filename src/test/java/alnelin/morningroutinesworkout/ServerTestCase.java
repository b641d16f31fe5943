package alnelin.morningroutinesworkout;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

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
        mServer = new ApiServer(0);
        System.setProperty("api.endpoint", mServer.getEndpoint());
        ReflectionHelpers.setStaticField(RestClient.class, "sRestClient", null);
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "sPreferencesUtil", null);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Runs the main looper, its clock moving on, until the condition holds or ten seconds pass. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
