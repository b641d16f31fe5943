/*
 * Groups helpers that act on a Video: sharing it, reporting an action to the server, opening the
 * YouTube store page and keeping a liked list. The liked list is one JSON array string kept in
 * PreferencesUtil, holding Gson-serialized videos. handleVideoLike appends to it,
 * handleVideoUnlike rewrites it without matching entries, and isVideoLiked and getVideoLikeList
 * read it. Entries are matched by video URL. Each of these methods parses the whole string, and
 * the writers commit the whole string back.
 */
package alnelin.morningroutinesworkout.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import alnelin.morningroutinesworkout.R;
import alnelin.morningroutinesworkout.domain.model.Video;
import alnelin.morningroutinesworkout.restclient.RestClient;

public class SocialUtil {

    /**
     * Builds the text as the URL, the title, a blank line, then share_message formatted with the
     * app name and a store link made from this package name.
     */
    public static void handleShareVideo(Context context, Video video) {
        StringBuilder shareText = new StringBuilder("");
        shareText.append(video.getVideoUrl())
                .append("\n")
                .append(video.getVideoTitle())
                .append("\n")
                .append("\n")
                .append(context.getString(R.string.share_message,
                        context.getString(R.string.share_app_name),
                        context.getString(R.string.gplay_url, context.getPackageName())));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }

    /**
     * The type string becomes the action path segment. The outcome is only logged, so callers get
     * no result.
     */
    public static void handleUpdateVideo(String type, Video video) {
        RestClient.getRestClient().updateVideo(video.getVideoId(), type, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Log.e("UPDATE", "SUCCESS");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("UPDATE", "FAILURE");
            }
        });
    }

    /**
     * Opens the store listing for the YouTube app. Any exception from starting it, such as no app
     * handling market links, is swallowed.
     */
    public static void handleYoutubeDownload(Context context) {
        try {
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.youtube"));
            context.startActivity(viewIntent);
        } catch(Exception e) {

        }
    }

    /**
     * Scans the stored array for an entry whose url equals the video's URL. Entries without a url
     * are skipped, and an unparsable string prints the error and returns false.
     */
    public static boolean isVideoLiked(Context context, Video video) {
        String list = PreferencesUtil.getInstance(context).getLikedList();

        if (!list.equals("")) {
            try {
                JSONArray likedJSONArray = new JSONArray(list);

                for (int i = 0; i < likedJSONArray.length(); i++) {
                    JSONObject likedJSONObject = likedJSONArray.getJSONObject(i);

                    if (likedJSONObject.has("url")) {
                        if (likedJSONObject.get("url").equals(video.getVideoUrl())) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static void handleVideoUnlike(Context context, Video video) {
        String list = PreferencesUtil.getInstance(context).getLikedList();

        if (!list.equals("")) {
            try {
                JSONArray likedJSONArray = new JSONArray(list);
                JSONArray updatedJSONArray = new JSONArray();

                // Kept entries go into a new array, so every copy with the matching URL is
                // dropped. For example, a video liked twice loses both entries.
                for (int i = 0; i < likedJSONArray.length(); i++) {
                    JSONObject likedJSONObject = likedJSONArray.getJSONObject(i);

                    // There is no has check here, so an entry without a url throws JSONException;
                    // the catch then skips the save and the stored list stays as it was.
                    if (!likedJSONObject.get("url").equals(video.getVideoUrl())) {
                        updatedJSONArray.put(likedJSONObject);
                    }
                }
                PreferencesUtil.getInstance(context).setLikedList(updatedJSONArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends without looking for an existing entry, so two calls for the same video store it
     * twice.
     */
    public static void handleVideoLike(Context context, Video video) {
        String list = PreferencesUtil.getInstance(context).getLikedList();

        try {
            JSONArray likedJSONArray;
            if (list.equals("")) {
                // With nothing stored yet, the method starts a fresh array.
                likedJSONArray = new JSONArray();
            } else {
                likedJSONArray = new JSONArray(list);
            }

            Gson gson = new Gson();
            String videoString = gson.toJson(video);
            // Passing through Gson and then org.json stores exactly the fields Gson will read back
            // in getVideoLikeList.
            JSONObject videoJSONObject = new JSONObject(videoString);

            likedJSONArray.put(videoJSONObject);
            PreferencesUtil.getInstance(context).setLikedList(likedJSONArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds Video objects with Gson in the order they were liked. If there is nothing stored,
     * the list is empty. A JSON error stops the loop, and the videos read before it are still
     * returned.
     */
    public static List<Video> getVideoLikeList(Context context){
        String list = PreferencesUtil.getInstance(context).getLikedList();
        List<Video> videoList = new ArrayList<>();

        if(!list.equals("")) {
            try {
                JSONArray likedJSONArray = new JSONArray(list);

                for (int i = 0; i < likedJSONArray.length(); i++) {
                    JSONObject likedJSONObject = likedJSONArray.getJSONObject(i);
                    Gson gson = new Gson();

                    Video video = gson.fromJson(likedJSONObject.toString(), Video.class);
                    videoList.add(video);
                }
            } catch (JSONException e) {
               e.printStackTrace();
            }
        }
        return videoList;
    }
}
