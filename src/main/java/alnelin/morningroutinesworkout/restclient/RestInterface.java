/*
 * Declares three asynchronous Retrofit calls, each returning void and delivering its result to the
 * given Callback, with URL segments filled from the @Path arguments.
 */
package alnelin.morningroutinesworkout.restclient;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import alnelin.morningroutinesworkout.domain.model.Configuration;
import alnelin.morningroutinesworkout.domain.model.Video;

public interface RestInterface {

    /**
     * Every category request has sortby=likes fixed in its query string.
     */
    @GET("/categories/{app_category}?sortby=likes")
    void getAppCategory(@Path("app_category") String category, Callback<List<Video>> responseCallback);

    /**
     * The action is the last path segment; SocialUtil.handleUpdateVideo passes its type string
     * here.
     */
    @POST("/items/{video}/{action}")
    void updateVideo(@Path("video") String videoId, @Path("action") String action, Callback<Response> responseCallback);

    @GET("/apps/{app_number}")
    void getAppConfiguration(@Path("app_number") String appId, Callback<Configuration> responseCallback);
}
