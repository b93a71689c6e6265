package com.dalroren.app.NetworkRequestInterface;

import org.json.JSONObject;

/**
 * Result of an ApiHandler request, on the main thread. endpoint is the endpoint string the
 * request was made with, unchanged, so one listener can tell its requests apart.
 */
public interface ApiResponseListener {

    void onSuccess(JSONObject response, String endpoint);

    /**
     * errorMessage is ready to show to the user.
     */
    void onFailure(String errorMessage, String endpoint);
}
