package alnelin.morningroutinesworkout.restclient;

import retrofit.RestAdapter;

/**
 * Lazily built shared Retrofit interface; the unsynchronized null check can build twice under
 * concurrent first calls. The system property api.endpoint points it at another server.
 */
public class RestClient {

    private static RestInterface sRestClient;

    public static RestInterface getRestClient() {
        if(sRestClient == null) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("api.endpoint", "https://apps-api.example/")).build();
            sRestClient = restAdapter.create(RestInterface.class);
        }

        return sRestClient;
    }
}
