package alnelin.morningroutinesworkout.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * One list entry mapped by Gson: a YouTube video from the web API, or the promoted app built by
 * Configuration. Liked videos are stored with these same keys, so the url stays under "url".
 */
public class Video {
    /**
     * Changing a key string breaks reading both the API list and likes saved earlier under the old
     * key. Renaming the field itself is harmless.
     */
    @SerializedName("id")
    private String videoId;
    @SerializedName("title")
    private String videoTitle;
    @SerializedName("url")
    private String videoUrl;
    @SerializedName("thumbnail")
    private String videoThumbnail;

    /**
     * Nothing is checked here. A link-only entry may have a null id and thumbnail.
     */
    public Video(String videoId, String videoTitle, String videoUrl, String videoThumbnail) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoUrl = videoUrl;
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }
}
