/*
 * Carries remote app settings parsed by Gson. They cover whether the splash and list ads show, how
 * many player returns pass between list ads, when the rate prompt appears, and an optional
 * cross-promoted app. HomeActivity and CategoryListFragment each parse it from the same JSON
 * string, passed in an intent extra and in fragment arguments. The three cross-promotion fields
 * and the flag combine into a single list entry through getCrossPromotionApp.
 */
package alnelin.morningroutinesworkout.domain.model;

import com.google.gson.annotations.SerializedName;

public class Configuration {
    /**
     * SerializedName maps each field to its JSON key. Because the class has a no-argument
     * constructor, Gson keeps these initial values for keys missing from the JSON.
     */
    @SerializedName("showSplashAd")
    private boolean splashAdEnabled = true;
    @SerializedName("showListAd")
    private boolean listAdEnabled   = true;
    @SerializedName("listAdViews")
    private int     listAdCount     = 1;
    @SerializedName("showAppirater")
    private boolean rateEnabled     = true;
    @SerializedName("appiraterViews")
    private int     rateCount       = 3;
    @SerializedName("showRefCruzada")
    private boolean crossPromotionEnabled       = false;
    @SerializedName("promotedAppName")
    private String  crossPromotionAppName       = null;
    @SerializedName("promotedAppThumb")
    private String  crossPromotionAppThumbnail  = null;
    @SerializedName("promotedAppLink")
    private String  crossPromotionAppLink       = null;

    public boolean isSplashAdEnabled() {
        return splashAdEnabled;
    }

    public void setSplashAdEnabled(boolean splashAdEnabled) {
        this.splashAdEnabled = splashAdEnabled;
    }

    public boolean isListAdEnabled() {
        return listAdEnabled;
    }

    public void setListAdEnabled(boolean listAdEnabled) {
        this.listAdEnabled = listAdEnabled;
    }

    public int getListAdCount() {
        return listAdCount;
    }

    public void setListAdCount(int listAdCount) {
        this.listAdCount = listAdCount;
    }

    public boolean isRateEnabled() {
        return rateEnabled;
    }

    public void setRateEnabled(boolean rateEnabled) {
        this.rateEnabled = rateEnabled;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public boolean isCrossPromotionEnabled() {
        return crossPromotionEnabled;
    }

    public void setCrossPromotionEnabled(boolean crossPromotionEnabled) {
        this.crossPromotionEnabled = crossPromotionEnabled;
    }

    public String getCrossPromotionAppName() {
        return crossPromotionAppName;
    }

    public void setCrossPromotionAppName(String crossPromotionAppName) {
        this.crossPromotionAppName = crossPromotionAppName;
    }

    public String getCrossPromotionAppThumbnail() {
        return crossPromotionAppThumbnail;
    }

    public void setCrossPromotionAppThumbnail(String crossPromotionAppThumbnail) {
        this.crossPromotionAppThumbnail = crossPromotionAppThumbnail;
    }

    public String getCrossPromotionAppLink() {
        return crossPromotionAppLink;
    }

    public void setCrossPromotionAppLink(String crossPromotionAppLink) {
        this.crossPromotionAppLink = crossPromotionAppLink;
    }

    /**
     * Returns null unless the flag is on and the name, link and thumbnail are all set. Otherwise
     * it passes null first, then the name, link and thumbnail in that order, to the Video
     * constructor.
     */
    public Video getCrossPromotionApp() {
        if(crossPromotionEnabled && crossPromotionAppName != null && crossPromotionAppLink != null && crossPromotionAppThumbnail != null) {
            return new Video(null,
                    crossPromotionAppName,
                    crossPromotionAppLink,
                    crossPromotionAppThumbnail);
        } else {
            return null;
        }
    }
}
