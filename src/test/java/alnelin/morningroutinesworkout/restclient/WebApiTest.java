/*
 * Calls the app's Retrofit interface from RestClient against the test server. Each asynchronous
 * callback becomes a plain value by idling the main looper until an answer arrives. Likes must
 * change the category's order, an unknown video id must be answered with 404, and an unknown
 * action with 400.
 */
package alnelin.morningroutinesworkout.restclient;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import alnelin.morningroutinesworkout.ServerTestCase;
import alnelin.morningroutinesworkout.domain.model.Video;

/**
 * The web API stand-in's rules, asked through the app's own RestInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest extends ServerTestCase {

    /**
     * Holds whichever of the two callbacks Retrofit calls. await polls these fields to tell that a
     * call has finished.
     */
    private static class Answer<T> implements Callback<T> {
        T value;
        RetrofitError error;

        @Override
        public void success(T value, Response response) {
            this.value = value;
        }

        @Override
        public void failure(RetrofitError error) {
            this.error = error;
        }
    }

    /**
     * Waits at most ten seconds through idleUntil. If neither field is set by then, the caller
     * gets an answer with both fields null and fails when it uses them.
     */
    private static <T> Answer<T> await(Answer<T> answer) throws InterruptedException {
        idleUntil(() -> answer.value != null || answer.error != null);
        return answer;
    }

    private static List<Video> category(RestInterface api) throws InterruptedException {
        // The double-brace anonymous subclass sends the request from its initializer and passes
        // itself as the callback.
        return await(new Answer<List<Video>>() {{ api.getAppCategory("warm-up", this); }}).value;
    }

    @Test
    public void likesReorderTheCategoryAndUnknownVideosOrActionsAreRefused() throws Exception {
        RestInterface api = RestClient.getRestClient();
        // Before any like, video "101" is fourth in the list.
        assertEquals("101", category(api).get(3).getVideoId());

        // 14 likes become 18, more than the 17 of the video ranked above.
        for (int i = 0; i < 4; i++) {
            // Each like is awaited before the next one is sent, so all four have been counted
            // before the list is fetched again.
            await(new Answer<Response>() {{ api.updateVideo("101", "like", this); }});
        }
        // "101" moves up to third and "105", the video it passed, drops to fourth.
        assertEquals("101", category(api).get(2).getVideoId());
        assertEquals("105", category(api).get(3).getVideoId());

        // Refused calls reach failure as a RetrofitError that carries the HTTP response, so the
        // status is read from that error.
        assertEquals(404, await(new Answer<Response>() {{ api.updateVideo("999", "like", this); }}).error.getResponse().getStatus());
        assertEquals(400, await(new Answer<Response>() {{ api.updateVideo("101", "dance", this); }}).error.getResponse().getStatus());
    }
}
