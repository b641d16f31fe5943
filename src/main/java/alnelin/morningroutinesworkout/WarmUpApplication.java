/*
 * Sets up app-wide services when the process starts: crash reporting and analytics through Fabric,
 * then OneSignal push with a handler for opened notifications. A tag check marks the device for
 * broadcasts when OneSignal reports that it has no tags yet. The nested handler reacts only to the
 * notification button whose action ID is id0. For that button it records that the user went to
 * rate the app and opens the store page.
 */
package alnelin.morningroutinesworkout;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

import alnelin.morningroutinesworkout.util.PreferencesUtil;

public class WarmUpApplication extends Application {

    private static WarmUpApplication sInstance;

    /**
     * Stores each constructed instance in the static field; Android creates one Application object
     * per process.
     */
    public WarmUpApplication() {
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();

        // The callback runs asynchronously. The tag is sent only when none exist, so later
        // launches, which see the broadcast tag, skip sending it.
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(final JSONObject tags) {
                if (tags == null || tags.length() == 0) {
                    OneSignal.sendTag("broadcast", "yes");
                }
            }
        });
    }

    public class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        private final Application application;

        public NotificationHandler(Application application) {
            this.application = application;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                // A null action or actionID makes equals throw NullPointerException, which is
                // caught below, so such opens do nothing.
                if(result.action.actionID.equals("id0")) {
                    PreferencesUtil.getInstance(application).setHasOpenRate(true);
                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(application.getString(R.string.gplay_url),
                                    application.getPackageName())));
                    // Required because startActivity is called on an Application context rather
                    // than an Activity.
                    goToMarketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(goToMarketIntent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }
}
