/*
 * Stand-in for the push notification client, whose service can't be had here. It keeps what a
 * device keeps: this device's tags, in the app's SharedPreferences so they last from one launch to
 * the next, and the app's handler for opened notifications. deliverNotificationOpened plays the
 * push service's part. See README.md.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private static SharedPreferences sPreferences;
    private static NotificationOpenedHandler sNotificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private NotificationOpenedHandler mNotificationOpenedHandler;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mNotificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            sPreferences = mContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            sNotificationOpenedHandler = mNotificationOpenedHandler;
        }
    }

    /**
     * Answers at once, where OneSignal fetches tags from its server first.
     */
    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(readTags());
    }

    /**
     * Kept on this device only; OneSignal also sends tags to its server.
     */
    public static void sendTag(String key, String value) {
        try {
            JSONObject tags = readTags();
            tags.put(key, value);
            sPreferences.edit().putString("tags", tags.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The push service's part: a tap on a notification of this device reaches the app's handler.
     */
    public static void deliverNotificationOpened(OSNotificationOpenResult result) {
        if (sNotificationOpenedHandler != null) {
            sNotificationOpenedHandler.notificationOpened(result);
        }
    }

    private static JSONObject readTags() {
        try {
            return new JSONObject(sPreferences.getString("tags", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
